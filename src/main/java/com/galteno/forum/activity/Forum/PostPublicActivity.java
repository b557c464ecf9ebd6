/*
 * Collects reply text for a thread or one of its floors and hands it to UpLoadService as a type 1
 * request carrying a ForumReplyEntity. Thread, floor and forum ids come from the t_id, p_id and
 * fid extras, and the hint names the person or post being replied to. The screen closes as soon as
 * the service is started and does not wait for the upload result.
 */
package com.galteno.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.forum.ForumReplyEntity;
import com.galteno.forum.service.UpLoadService;

/**
 * 回复帖子或某一楼：写好内容后交给上传服务（type 1）发出，回帖成功后帖子页收到 ForumReplySuccessEvent
 */
public class PostPublicActivity extends BaseActivity {

    private String tid;
    private String pid;
    private String fid;
    private EditText contentView;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post_public);
        tid = getIntent().getStringExtra("t_id");
        pid = getIntent().getStringExtra("p_id");
        fid = getIntent().getStringExtra("fid");
        String hintName = getIntent().getStringExtra("r_hint_Name");
        // r_Name is used when r_hint_Name is missing or empty.
        if (TextUtils.isEmpty(hintName)) {
            hintName = getIntent().getStringExtra("r_Name");
        }
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("threadtitle"));
        contentView = (EditText) findViewById(R.id.et_content);
        contentView.setHint("回复 " + hintName);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // The text is trimmed, so input made only of whitespace is rejected by the empty check.
        String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入回复内容", Toast.LENGTH_SHORT).show();
            return;
        }
        ForumReplyEntity reply = new ForumReplyEntity();
        reply.setTid(tid);
        // An empty or missing p_id is sent as "0"; any other value is passed through unchanged.
        reply.setPid(TextUtils.isEmpty(pid) ? "0" : pid);
        reply.setFid(fid);
        reply.setContent(content);
        Intent intent = new Intent(this, UpLoadService.class);
        // type 1 together with the reply_content extra is the request the service reads for this
        // reply.
        intent.putExtra("type", 1);
        intent.putExtra("reply_content", reply);
        startService(intent);
        // Finishing right after startService means no result or error comes back to this screen.
        finish();
    }
}
