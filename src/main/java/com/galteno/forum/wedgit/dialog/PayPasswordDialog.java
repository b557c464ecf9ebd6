/*
 * Shows the amount to pay above a password input in a themed dialog, with a close icon that only
 * dismisses it. Callers reach the input through getPwdEditText to react to entry, and every show
 * clears and focuses it, so a reopened dialog starts blank.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.wedgit.PayPwdEditText;

import java.util.Locale;

/**
 * 余额支付时输入 6 位支付密码的弹窗，显示支付金额。
 */
public class PayPasswordDialog extends Dialog {

    private TextView priceView;
    private PayPwdEditText pwdEditText;

    public PayPasswordDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_pay_password);
        priceView = findViewById(R.id.tv_price);
        pwdEditText = findViewById(R.id.et_pay_password);
        findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Keeps the keyboard visible whenever the window is shown, so the user can type at once;
        // skipped when there is no window.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /** 支付金额（元） */
    public void setPrice(float price) {
        // Two decimals are always shown, e.g. 12.5 becomes ¥12.50.
        priceView.setText(String.format(Locale.getDefault(), "¥%.2f", price));
    }

    public PayPwdEditText getPwdEditText() {
        return pwdEditText;
    }

    @Override
    public void show() {
        pwdEditText.setText("");
        pwdEditText.requestFocus();
        super.show();
    }
}
