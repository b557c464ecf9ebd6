/*
 * Loads one red packet's details by the id in the pid extra and fills the screen. loadDetail
 * fetches through ApiPresenter and hands good data to showDetail, which writes the header, the
 * caller's own amount and a received summary, then rebuilds one row per receiver. Failures show on
 * loadingView, and network errors offer a retry that calls loadDetail again.
 */
package com.galteno.forum.activity.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.packet.RedPacketDetailEntity;
import com.galteno.forum.util.StringUtils;
import com.squareup.okhttp.Request;

/**
 * 红包详情（extra "pid"：红包 id）：谁发的、祝福语、我领到的金额，已领取的个数与金额，每个人领了多少
 */
public class RedPacketDetailsActivity extends BaseActivity {

    private int packetId;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // A missing extra falls back to 0, which is still sent in the request.
            packetId = getIntent().getIntExtra("pid", 0);
        }
        setContentView(R.layout.activity_red_packet_details);
        setSlidrCanBack();
        loadDetail();
    }

    private void loadDetail() {
        loadingView.showLoading();
        new ApiPresenter<RedPacketDetailEntity>().getRedPacketDetail(packetId, new ResponseCallback<RedPacketDetailEntity>() {
            @Override
            public void onSuccess(RedPacketDetailEntity response) {
                // A non-zero ret or missing data counts as failure and shows the server's text.
                if (response.getRet() != 0 || response.getData() == null) {
                    loadingView.showFailed(false, response.getText());
                    return;
                }
                loadingView.dismissLoadingView();
                showDetail(response.getData());
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                loadingView.showFailed(httpCode);
                // Retry re-runs the whole request, including showLoading.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDetail();
                    }
                });
            }
        });
    }

    private void showDetail(RedPacketDetailEntity.DataEntity packet) {
        ((TextView) findViewById(R.id.tv_name)).setText(getString(R.string.red_packet_whose, packet.getUsername()));
        ((TextView) findViewById(R.id.tv_msg)).setText(packet.getMsg());
        TextView myMoney = (TextView) findViewById(R.id.tv_money);
        // The view is hidden when my_money is empty.
        myMoney.setVisibility(StringUtils.isEmpty(packet.getMy_money()) ? View.GONE : View.VISIBLE);
        myMoney.setText(getString(R.string.red_packet_yuan, packet.getMy_money()));
        ((TextView) findViewById(R.id.tv_summary)).setText(getString(R.string.red_packet_received_summary,
                packet.getReceived_num(), packet.getNum(), packet.getReceived_money(), packet.getMoney()));
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_list);
        // Cleared first so a repeated load replaces the rows instead of appending to them; a null
        // list leaves the section empty.
        list.removeAllViews();
        if (packet.getList() == null) {
            return;
        }
        for (RedPacketDetailEntity.DataEntity.ReceiverEntity receiver : packet.getList()) {
            // Inflated against the list as parent but not attached, so the row's layout params fit
            // the list before addView.
            View row = getLayoutInflater().inflate(R.layout.item_red_packet_receiver, list, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(receiver.getUsername());
            ((TextView) row.findViewById(R.id.tv_time)).setText(receiver.getTime());
            ((TextView) row.findViewById(R.id.tv_money)).setText(getString(R.string.red_packet_yuan, receiver.getMoney()));
            list.addView(row);
        }
    }
}
