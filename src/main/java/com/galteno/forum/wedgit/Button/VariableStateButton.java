/*
 * Makes a button reflect its clickable state: each call to setClickable sets full opacity when
 * clickable and half opacity when not.
 */
package com.galteno.forum.wedgit.Button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 按可点击状态改变外观的按钮：不可点击时半透明（如登录条件未满足）。
 */
public class VariableStateButton extends AppCompatButton {

    public VariableStateButton(Context context) {
        super(context);
    }

    public VariableStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VariableStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Only clickability drives the alpha; setEnabled leaves it unchanged.
        setAlpha(clickable ? 1f : 0.5f);
    }
}
