/*
 * Shows a mutual match. It loads both avatars, sets a title with the other user's name, and fills
 * in one line joining age, height and distance from the intent. The chat button opens ChatActivity
 * and closes this screen. The home button opens PersonHomeActivity and keeps this screen open. Any
 * other click, the continue button included, closes the screen.
 */
package com.galteno.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;
import com.wangjing.dbhelper.session.UserSession;

/**
 * 交友配对成功：两人互相喜欢。可以给对方发消息、看对方主页，或继续遇见。
 */
public class PaiFriendPairActivity extends BaseActivity implements View.OnClickListener {

    private int uid;
    private String userName;
    private String userAvatar;
    private int isJoin;
    private String age;
    private String distance;
    private String height;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_friend_pair);
        if (getIntent() != null) {
            uid = getIntent().getIntExtra("uid", 0);
            userName = getIntent().getStringExtra("user_name");
            userAvatar = getIntent().getStringExtra("user_avater");
            isJoin = getIntent().getIntExtra("is_join", 0);
            age = getIntent().getStringExtra("age");
            distance = getIntent().getStringExtra("distance");
            height = getIntent().getStringExtra("height");
        }
        // The left avatar comes from the current UserSession, not from the intent.
        ImageUtils.loadAvatar(this, (SimpleDraweeView) findViewById(R.id.sdv_mine), UserSession.getInstance().getFaceUrl());
        ImageUtils.loadAvatar(this, (SimpleDraweeView) findViewById(R.id.sdv_other), userAvatar);
        ((TextView) findViewById(R.id.tv_pair_title)).setText(getString(R.string.pai_friend_pair_title, userName));
        StringBuilder info = new StringBuilder();
        // Parts are joined in the order age, height, distance, and null or empty parts are
        // skipped. The separator goes only between parts that are present. For example, age "25",
        // height null and distance "2km" give "25 · 2km", and three empty parts leave the text
        // empty.
        for (String part : new String[]{age, height, distance}) {
            if (!StringUtils.isEmpty(part)) {
                info.append(info.length() > 0 ? " · " : "").append(part);
            }
        }
        ((TextView) findViewById(R.id.tv_pair_info)).setText(info);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chat:
                Intent chat = new Intent(this, ChatActivity.class);
                // The uid is sent as a String both here and to PersonHomeActivity, although it is
                // read from the intent as an int.
                chat.putExtra("uid", String.valueOf(uid));
                chat.putExtra("nickname", userName);
                chat.putExtra("headimagename", userAvatar);
                startActivity(chat);
                // Finishing here means back from the chat skips this match screen.
                finish();
                break;
            case R.id.btn_home:
                Intent home = new Intent(this, PersonHomeActivity.class);
                home.putExtra("uid", String.valueOf(uid));
                startActivity(home);
                break;
            // Only btn_chat, btn_home and btn_continue get this listener, so the default case is
            // reached only from btn_continue.
            default:
                finish();
                break;
        }
    }
}
