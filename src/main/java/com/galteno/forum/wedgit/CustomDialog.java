/*
 * Shows a themed message dialog built from the dialog_custom layout, with a scrollable message and
 * one or two buttons. Each constructor inflates the layout and caches the three views.
 * showTwoButtons or showOneButton then fills those views and shows the dialog. The class sets no
 * click listeners of its own, so callers attach them through the getters.
 */
package com.galteno.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 定制dialog弹框
 */
public class CustomDialog extends Dialog{

    private TextView contentText;
    private Button okButton;
    private Button cancelButton;

    public CustomDialog(Context context) {
        this(context, R.style.DialogTheme);
        this.initView();
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.initView();
    }

    private void initView() {

        this.setContentView(R.layout.dialog_custom);

        contentText = findViewById(R.id.content);
        okButton = findViewById(R.id.ok);
        cancelButton = findViewById(R.id.cancel);
    }

    /**
     * 两个button的dialog
     */
    public void showTwoButtons(String msg, String okBtn, String calcelBtn){
        contentText.setText(msg);
        // Lets a long message scroll inside the text view instead of being cut off.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        okButton.setText(okBtn);
        cancelButton.setText(calcelBtn);
        // Both buttons are made visible again because an earlier showOneButton call on the same
        // dialog may have hidden the cancel button.
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        this.show();
    }

    /**
     * 一个button的dialog
     */
    public void showOneButton( String msg,String okBtn){
        contentText.setText(msg);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        okButton.setText(okBtn);
        okButton.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the hidden cancel button takes no space in the layout.
        cancelButton.setVisibility(View.GONE);
        this.show();
    }

    public Button getOkButton() {
        return okButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public TextView getContentText() {
        return contentText;
    }
}
