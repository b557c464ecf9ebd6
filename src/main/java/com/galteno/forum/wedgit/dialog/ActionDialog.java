/*
 * A bottom sheet with two options, preset to picking from the album and taking a photo, plus a
 * cancel row that only dismisses. The caller attaches click handling through the two getters. The
 * window is pinned to the bottom at full width and uses the AnimBottom window animation.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 底部两项操作的选择框（换头像：从相册选择 / 拍照），调用方给两项设置点击。
 */
public class ActionDialog extends Dialog {

    private TextView firstOption;
    private TextView secondOption;

    public ActionDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_action);
        firstOption = findViewById(R.id.tv_first_option);
        secondOption = findViewById(R.id.tv_second_option);
        // The labels are only defaults; a caller can replace them through the getters after
        // construction.
        firstOption.setText("从相册选择");
        secondOption.setText("拍照");
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // getWindow can return null, so the bottom placement and full-width layout are applied
        // only when a window exists.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Option clicks are not wired here, so the caller's listener must call dismiss itself if the
     * sheet should close.
     */
    public TextView getFirstOption() {
        return firstOption;
    }

    public TextView getSecondOption() {
        return secondOption;
    }
}
