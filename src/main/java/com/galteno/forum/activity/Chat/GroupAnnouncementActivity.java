/*
 * Shows a group's announcement and a record line, both read from intent extras, and shows an edit
 * button only to admins. The edit button opens GroupAnnouncementEditActivity with the shown text
 * and the group id. While it is alive, this screen stays registered on the application bus and
 * closes itself when a GroupAnnouncementEvent arrives; the edit screen posts that event after a
 * successful update.
 */
package com.galteno.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.event.chat.GroupAnnouncementEvent;
import com.galteno.forum.util.AtUserUtil;

public class GroupAnnouncementActivity extends BaseActivity implements View.OnClickListener {
    private int groupId;
    private Toolbar toolbar;
    private TextView noticeText;
    private TextView editButton;
    private TextView recordText;
    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_announcement);

        setSlidrCanBack();
        // Registration is paired with unregister in onDestroy, so the bus does not keep delivering
        // events to a destroyed activity.
        MyApplication.getBus().register(this);
        findViews();

        if(getIntent()!=null){
            // A missing extra gives 0, and 0 is then forwarded to the edit screen as the group id.
            groupId = getIntent().getIntExtra("groupId",0);
            String announcement= getIntent().getStringExtra("announcement");
            String recordString = getIntent().getStringExtra("noticeAt");
            int isAdmin = getIntent().getIntExtra("is_admin",0);
            if(!TextUtils.isEmpty(announcement)){
                // Runs the text through AtUserUtil.formatContent before display, not as raw text;
                // an empty or missing announcement leaves the view unchanged.
                noticeText.setText(AtUserUtil.formatContent(context,noticeText,announcement));
            }
            if(!TextUtils.isEmpty(recordString)){
                recordText.setText(recordString);
            }
            // Only is_admin equal to 1 shows the button; a missing extra counts as 0 and hides it.
            if (isAdmin==1){
                editButton.setVisibility(View.VISIBLE);
            }else {
                editButton.setVisibility(View.GONE);
            }
        }

        initViews();

        initData();


    }

    // 绑定控件
    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        editButton = (TextView) findViewById(R.id.btn_edit);
        recordText = (TextView) findViewById(R.id.tv_record);
    }

    /**
     * 设置标题栏和点击监听
     */
    private void initViews() {
        setupToolbar(toolbar,"群公告");
        editButton.setOnClickListener(this);
    }


    private void initData() {
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_edit:{
                Intent intent = new Intent(GroupAnnouncementActivity.this,GroupAnnouncementEditActivity.class);
                // Sends the displayed text, that is the formatted result converted back to a
                // String, as the starting content for the editor.
                intent.putExtra("announcement",noticeText.getText().toString());
                intent.putExtra("groupId",groupId);
                startActivity(intent);
                break;
            }
        }
    }
    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Closes on any GroupAnnouncementEvent, without checking its groupId against this screen's.
     */
    public void onEvent(GroupAnnouncementEvent event){
     finish();
    }

}
