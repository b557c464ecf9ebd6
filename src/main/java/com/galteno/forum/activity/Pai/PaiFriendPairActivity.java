package com.galteno.forum.activity.Pai;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 交友配对成功
 */
public class PaiFriendPairActivity extends BaseActivity {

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
        if (getIntent() != null) {
            uid = getIntent().getIntExtra("uid", 0);
            userName = getIntent().getStringExtra("user_name");
            userAvatar = getIntent().getStringExtra("user_avater");
            isJoin = getIntent().getIntExtra("is_join", 0);
            age = getIntent().getStringExtra("age");
            distance = getIntent().getStringExtra("distance");
            height = getIntent().getStringExtra("height");
        }
    }
}
