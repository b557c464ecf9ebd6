/*
 * Shows a message with OK and cancel buttons. The title is hidden when empty, and empty button
 * labels fall back to string resources. showInfo fills the views and then shows the dialog, and
 * callers attach click handling through the exposed buttons.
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
 * 两个按钮的确认框，标题可省略。
 */
public class ConfirmDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private Button okButton;
    private Button cancelButton;

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        // Lets long content scroll inside its text view instead of growing the dialog.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /** 无标题 */
    public void showInfo(String content, String okText, String cancelText) {
        showInfo(null, content, okText, cancelText);
    }

    public void showInfo(String title, String content, String okText, String cancelText) {
        // The title is hidden when empty but its text is still set, so old text does not linger.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        contentView.setText(content);
        okButton.setText(TextUtils.isEmpty(okText) ? getContext().getString(R.string.ok) : okText);
        cancelButton.setText(TextUtils.isEmpty(cancelText) ? getContext().getString(R.string.cancel) : cancelText);
        show();
    }

    /**
     * No listener is set here, so the caller's handlers decide whether the dialog is dismissed.
     */
    public Button getOkButton() {
        return okButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
