/*
 * Single-button notice that reuses the shared confirm dialog layout with its cancel button and
 * divider hidden. No click handler is set here; callers attach one through getConfirmButton and
 * fill the texts with setContent.
 */
package com.galteno.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 站点关闭提示（基础设置 open_site == 0）：只有一个按钮，由调用方设置点击后退出应用。
 */
public class SiteClosedDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;

    public SiteClosedDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_ok);
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        findViewById(R.id.v_button_divider).setVisibility(View.GONE);
        // Long content scrolls inside the text view instead of growing the dialog.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    /** 空的标题 / 按钮文字用默认的“站点已关闭”“确定” */
    public void setContent(String title, String content, String buttonText) {
        titleView.setText(TextUtils.isEmpty(title) ? "站点已关闭" : title);
        // Content is shown as given; only the title and button text have defaults.
        contentView.setText(content);
        confirmButton.setText(TextUtils.isEmpty(buttonText) ? getContext().getString(R.string.ok) : buttonText);
    }

    public Button getConfirmButton() {
        return confirmButton;
    }
}
