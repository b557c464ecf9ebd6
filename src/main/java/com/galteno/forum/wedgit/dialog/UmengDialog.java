/*
 * Shows a pushed message in the shared confirm layout. Call setContent and setButtons before show.
 * Both buttons dismiss the dialog first and only then report to the optional listener.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 应用在前台时收到的友盟推送：显示标题和内容，“查看”打开推送目标。
 */
public class UmengDialog extends Dialog {

    public interface OnButtonClickListener {
        void onConfirm(View view);

        void onCancel(View view);
    }

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;

    public UmengDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        // Lets long content be scrolled within the text view's bounds.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setContent(String title, String content) {
        // An empty title hides the row. The text is still set, so a null title simply clears it.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        contentView.setText(content);
    }

    /** 按钮文字为空时用“查看”“忽略”；点击后关闭弹窗再回调 */
    public void setButtons(String confirmText, String cancelText, final OnButtonClickListener listener) {
        confirmButton.setText(TextUtils.isEmpty(confirmText) ? "查看" : confirmText);
        cancelButton.setText(TextUtils.isEmpty(cancelText) ? "忽略" : cancelText);
        // Each call replaces both click listeners, so only the last listener passed gets
        // callbacks. With a null listener, both buttons just close the dialog.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(v);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel(v);
                }
            }
        });
    }
}
