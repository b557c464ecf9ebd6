/*
 * A confirmation dialog that shows a phone number; the call button dismisses and opens the system
 * dialer prefilled with that number, while cancel only dismisses. showPhone stores the trimmed
 * number that the click handler reads later, so it is the entry point for showing the dialog.
 * ACTION_DIAL only fills in the dialer and does not place the call.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.R;

/**
 * 确认拨打电话：显示号码，“呼叫”打开拨号盘。
 */
public class CallDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private Button callButton;
    private Button cancelButton;
    /**
     * Set only by showPhone and read when the call button is tapped.
     */
    private String phone;

    public CallDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        callButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        titleView.setText("拨打电话");
        callButton.setText("呼叫");
        cancelButton.setText(R.string.cancel);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The stored number is appended after the tel: scheme, e.g. " 12345 " becomes
                // tel:12345 after the trim in showPhone.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // FLAG_ACTIVITY_NEW_TASK lets the dialer start even when the dialog's context is
                // not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no app handles the dial intent, startActivity throws; the exception is caught
                // and a short toast is shown instead.
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "无法打开拨号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showPhone(String phone) {
        // A null or empty number returns without showing the dialog and keeps the previously
        // stored number.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        this.phone = phone.trim();
        contentView.setText(this.phone);
        show();
    }
}
