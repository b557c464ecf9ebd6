/*
 * A single-button message dialog that reuses the confirm layout. The cancel button and divider are
 * hidden, and the title stays hidden until a non-empty title is set. Instances come from create;
 * every setter returns this for chaining, and the caller calls show at the end. The default
 * confirm click only dismisses, and setOnConfirmClickListener replaces that.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 只有一个确定按钮的提示框，链式设置：
 * MessageDialog.create(ctx).setTitleText(..).setContent(..).setConfirmText(..)
 */
public class MessageDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;

    private MessageDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_ok);
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        findViewById(R.id.v_button_divider).setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        // The default label comes from R.string.ok until setConfirmText replaces it.
        confirmButton.setText(R.string.ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static MessageDialog create(Context context) {
        return new MessageDialog(context);
    }

    public MessageDialog setTitleText(String title) {
        // A null or empty title hides the view again, so calling setTitleText(null) after a real
        // title returns the dialog to having no title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public MessageDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public MessageDialog setContentColor(int color) {
        contentView.setTextColor(color);
        return this;
    }

    public MessageDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public MessageDialog setConfirmColor(int color) {
        confirmButton.setTextColor(color);
        return this;
    }

    /** 替换默认的“关闭弹窗” */
    public MessageDialog setOnConfirmClickListener(View.OnClickListener listener) {
        // The new listener replaces the dismissing one, so it must call dismiss itself if the
        // dialog should close.
        confirmButton.setOnClickListener(listener);
        return this;
    }
}
