/*
 * A single-line input dialog; the caller reads the text through getEditText and attaches its own
 * handler to the confirm view, while cancel only dismisses. The soft keyboard is requested visible
 * so it opens along with the dialog.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 输入一行文字的弹窗（改昵称），调用方给“确定”设置点击并读取输入框。
 */
public class InputDialog extends Dialog {

    private EditText editText;
    private TextView confirmView;

    public InputDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_input);
        editText = findViewById(R.id.et_input);
        confirmView = findViewById(R.id.tv_confirm);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (getWindow() != null) {
            // SOFT_INPUT_STATE_VISIBLE asks the system to show the keyboard when the window gets
            // focus; it is skipped if there is no window.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Confirm has no listener until the caller sets one, and that listener must dismiss the dialog
     * itself.
     */
    public View getConfirmView() {
        return confirmView;
    }
}
