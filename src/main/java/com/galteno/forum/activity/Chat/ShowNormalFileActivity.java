/*
 * Shows the name and formatted size of a chat file message body, passed in as the serializable
 * extra msgbody. Tapping the open button opens the file from its local path when a file exists
 * there.
 */
package com.galteno.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.util.FileUtils;
import com.hyphenate.util.TextFormater;

import java.io.File;

/**
 * 聊天里收到的文件：文件名、大小，本地有文件时可打开
 */
public class ShowNormalFileActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_normal_file);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "文件");
        // The extra is cast without a check, so the caller must put an EMNormalFileMessageBody
        // under msgbody.
        final EMNormalFileMessageBody body = (EMNormalFileMessageBody) getIntent().getSerializableExtra("msgbody");
        ((TextView) findViewById(R.id.tv_file_name)).setText(body.getFileName());
        ((TextView) findViewById(R.id.tv_file_size)).setText(TextFormater.getDataSize(body.getFileSize()));
        findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local path is read at tap time. If no file exists there, the tap does
                // nothing.
                File file = new File(body.getLocalUrl());
                if (file.exists()) {
                    FileUtils.openFile(file, ShowNormalFileActivity.this);
                }
            }
        });
    }
}
