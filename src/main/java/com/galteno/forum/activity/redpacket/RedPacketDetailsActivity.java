package com.galteno.forum.activity.redpacket;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 红包详情（extra "pid"：红包 id）
 */
public class RedPacketDetailsActivity extends BaseActivity {

    private int packetId;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            packetId = getIntent().getIntExtra("pid", 0);
        }
    }
}
