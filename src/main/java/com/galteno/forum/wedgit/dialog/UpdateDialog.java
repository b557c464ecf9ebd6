/*
 * Update prompt in the shared confirm layout, with a fixed title and a cancel button that only
 * closes it. showInstallDialog and showDownloadDialog each fill the body, then relabel and rewire
 * the same OK button and show the dialog. Whichever of them ran last therefore decides what OK
 * does. Install hands a local package file to the system installer, and download opens the URL
 * with ACTION_VIEW.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.R;

import java.io.File;

/**
 * 新版本提示：安装包已下载好时提示安装，否则提示去下载。
 */
public class UpdateDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private Button okButton;
    private Button cancelButton;

    public UpdateDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleView.setText("发现新版本");
        cancelButton.setText("以后再说");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** 安装包已在本地：安装 apkPath */
    public void showInstallDialog(String content, final String apkPath) {
        contentView.setText(content);
        okButton.setText("立即安装");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                install(getContext(), apkPath);
            }
        });
        show();
    }

    /** 安装包不在本地：交给系统（浏览器）下载 url */
    public void showDownloadDialog(String content, final String url) {
        contentView.setText(content);
        okButton.setText("立即更新");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // An empty URL just closes the dialog. If no app can open the URL, startActivity
                // throws and the catch shows a toast.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is required when starting an activity from a context that may not be an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "无法打开下载地址", Toast.LENGTH_SHORT).show();
                }
            }
        });
        show();
    }

    private static void install(Context context, String apkPath) {
        // An empty path returns silently, while a path to a missing file shows a toast.
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        File apk = new File(apkPath);
        if (!apk.exists()) {
            Toast.makeText(context, "安装包不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24, file URIs can't be passed to other apps. The file is therefore shared
        // through a FileProvider whose authority is the package name plus .fileprovider, and the
        // installer gets temporary read permission.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        // The package MIME type routes the intent to the system installer; a failure to start it
        // is only logged.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
