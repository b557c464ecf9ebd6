/*
 * Hosts GroupRedPacketFragment for the target given in the red_packet_entity extra and listens on
 * the app bus. When a PayResultEvent arrives with code 9000, it posts a RedPacketSentEvent for
 * that target's type and id and then closes. Without the extra, the activity finishes before any
 * layout is set.
 */
package com.galteno.forum.activity.redpacket;

import android.os.Bundle;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.packet.SendPacketEntity;
import com.galteno.forum.event.RedPacketSentEvent;
import com.galteno.forum.event.pay.PayResultEvent;
import com.galteno.forum.fragment.chat.GroupRedPacketFragment;

/**
 * 发红包（extra "red_packet_entity"：发给谁）：拼手气红包与普通红包两个 tab，塞钱后去支付页，支付成功后关闭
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
        if (redPacket == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_send_red_packet);
        MyApplication.getBus().register(this);
        // After recreation the fragment manager restores the fragment, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putSerializable("red_packet_entity", redPacket);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, GroupRedPacketFragment.newInstance(args)).commit();
        }
    }

    /**
     * 红包支付成功
     */
    public void onEventMainThread(PayResultEvent event) {
        // Any other code leaves the screen open.
        if (event.getCode() == 9000) {
            MyApplication.getBus().post(new RedPacketSentEvent(redPacket.getTargetType(), redPacket.getTargetId()));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so that no bus event is delivered to the activity after it is
        // destroyed.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }
}
