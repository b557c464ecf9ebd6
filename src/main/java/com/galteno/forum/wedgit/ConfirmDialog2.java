/*
 * Fills a title, message and buttons in the dialog_confirm layout, with either two buttons or OK
 * only. setContent only fills the views, and the showInfo forms fill and then show. Because
 * setContent always makes cancel and the divider visible again, a dialog reused after the
 * one-button form shows two buttons on the next two-button call.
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
 * 带标题的确认框：标题、内容、确定 / 取消两个按钮（或只有确定）。
 * 按钮文字为空时用“确定”“取消”。
 */
public class ConfirmDialog2 extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private Button okButton;
    private Button cancelButton;
    private View buttonDivider;

    public ConfirmDialog2(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        // The divider is hidden together with the cancel button so no stray line remains in the
        // one-button form.
        buttonDivider = findViewById(R.id.v_button_divider);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /** 设置两个按钮的内容，不显示 */
    public void setContent(String title, String content, String okText, String cancelText) {
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        contentView.setText(content);
        okButton.setText(TextUtils.isEmpty(okText) ? getContext().getString(R.string.ok) : okText);
        cancelButton.setText(TextUtils.isEmpty(cancelText) ? getContext().getString(R.string.cancel) : cancelText);
        // Both are restored on every call, undoing an earlier one-button showInfo.
        cancelButton.setVisibility(View.VISIBLE);
        buttonDivider.setVisibility(View.VISIBLE);
    }

    /** 两个按钮，显示 */
    public void showInfo(String title, String content, String okText, String cancelText) {
        setContent(title, content, okText, cancelText);
        show();
    }

    /** 只有确定按钮，显示 */
    public void showInfo(String title, String content, String okText) {
        // The cancel label is still filled, with its default, before the button is hidden.
        setContent(title, content, okText, null);
        cancelButton.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        show();
    }

    public Button getOkButton() {
        return okButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    /**
     * Gives callers the content view for changes beyond plain text.
     */
    public TextView getContentTextView() {
        return contentView;
    }
}
