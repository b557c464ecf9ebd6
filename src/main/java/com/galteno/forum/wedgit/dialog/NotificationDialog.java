/*
 * A prompt on the shared confirm layout. The enable button dismisses the dialog and opens this
 * app's notification settings, and the later button only dismisses. openNotificationSettings picks
 * the settings screen by API level.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 通知权限未开启时的提示，“去开启”打开本应用的通知设置。
 */
public class NotificationDialog extends Dialog {

    public NotificationDialog(final Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_confirm);
        TextView titleView = findViewById(R.id.tv_title);
        TextView contentView = findViewById(R.id.tv_content);
        Button okButton = findViewById(R.id.btn_ok);
        Button cancelButton = findViewById(R.id.btn_cancel);
        titleView.setText("开启通知");
        contentView.setText("开启通知后，可第一时间收到消息和回复提醒");
        okButton.setText("去开启");
        cancelButton.setText("以后再说");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                openNotificationSettings(context);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static void openNotificationSettings(Context context) {
        Intent intent;
        // From API 26 there is a per-app notification settings screen selected by
        // EXTRA_APP_PACKAGE; older versions fall back to the app details screen, addressed by a
        // package: URI.
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // FLAG_ACTIVITY_NEW_TASK allows the launch when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity handles the intent, the exception is only logged and the dialog is
        // already gone.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
