package com.galteno.forum.activity.redpacket;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.packet.SendPacketEntity;

/**
 * 发红包
 */
public class SendRedPacketActivity extends BaseActivity {

    private SendPacketEntity redPacket;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            redPacket = (SendPacketEntity) getIntent().getSerializableExtra("red_packet_entity");
        }
    }
}
