/*
 * A GLSurfaceView preview that turns off clicking and long-clicking in both constructors, so the
 * view itself takes no taps or long presses and gestures are left to a touch listener set by the
 * page.
 */
package com.galteno.forum.wedgit.camera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 拍摄、编辑的预览画面。自身不可点击、长按，触摸全部交给页面设置的 OnTouchListener
 * （对焦、滤镜、缩放、亮度手势）
 */
public class UnClickGLSurfaceView extends GLSurfaceView {

    public UnClickGLSurfaceView(Context context) {
        this(context, null);
    }

    public UnClickGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        setLongClickable(false);
    }
}
