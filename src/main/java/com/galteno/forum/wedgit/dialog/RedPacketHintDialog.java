/*
 * Confirm-style dialog used for a share-red-packet hint; showInfo fills the texts with fallbacks
 * and shows the dialog in one call. The buttons do nothing until setConfirmListener and
 * setCancelListener are called. Neither button closes the dialog by itself, so the listeners must
 * call dismiss.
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
 * 发布成功后提示“可以设置分享红包”：确定去看红包说明，取消关闭。
 */
public class RedPacketHintDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;

    public RedPacketHintDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
    }

    /** 空的标题 / 按钮文字用默认的“分享红包”“去看看”“知道了”，并显示 */
    public void showInfo(String title, String content, String confirmText, String cancelText) {
        // The title is forced visible on every call, whatever state callers of getTitleView left
        // it in.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(TextUtils.isEmpty(title) ? "分享红包" : title);
        // Content has no fallback, so null or empty leaves the body blank.
        contentView.setText(content);
        confirmButton.setText(TextUtils.isEmpty(confirmText) ? "去看看" : confirmText);
        cancelButton.setText(TextUtils.isEmpty(cancelText) ? "知道了" : cancelText);
        show();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
