/*
 * Hint that grows into view and then fades away, run by two chained ViewPropertyAnimator steps
 * that playAnim starts.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 视频播放一会儿后的“双击点赞”提示：弹出后淡出隐藏。
 */
public class VideoLikeHintView extends TextView {

    public VideoLikeHintView(Context context) {
        super(context);
    }

    public VideoLikeHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAnim() {
        // State is reset first, so a replay starts from half size and full opacity even after an
        // earlier fade left it hidden.
        setVisibility(View.VISIBLE);
        setScaleX(0.5f);
        setScaleY(0.5f);
        setAlpha(1f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                // After the 300 ms grow it stays for 1500 ms, fades over 300 ms and is then set
                // GONE, about 2.1 s in total.
                animate().alpha(0f).setStartDelay(1500).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.GONE);
                    }
                }).start();
            }
        }).start();
    }
}
