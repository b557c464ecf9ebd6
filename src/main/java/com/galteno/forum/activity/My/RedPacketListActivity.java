/*
 * Lists the user's received red packets in pages of up to 20, loading the next page when the last
 * row scrolls into view. loadPackets is the single entry point for loading: the first call, the
 * scroll listener and a retry message from the adapter all go through it. It uses the shared page
 * and loading fields to decide what to request and whether another load may start. Bus events for
 * opened packets and confirmed prizes update rows already shown. The activity registers on the bus
 * during setup and unregisters in onDestroy.
 */
package com.galteno.forum.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.My.adapter.RedPacketAdapter;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.my.OpenRedPacketEntity;
import com.galteno.forum.entity.my.RedPacketListEntity;
import com.galteno.forum.event.RedPacketStatusEvent;
import com.squareup.okhttp.Request;

/**
 * 我的红包：收到的红包，待领取的可以拆开，奖品可以确认领取
 */
public class RedPacketListActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    /**
     * From the isGoToMain extra; onBackPressed uses it to choose between finishToMain and a plain
     * finish.
     */
    private boolean goToMain;
    private RedPacketAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * 1-based page to request next. It only advances after a successful response, so a failed page
     * is requested again on retry.
     */
    private int page = 1;
    /**
     * True while a request is in flight; it keeps scroll events from starting a second,
     * overlapping request.
     */
    private boolean loading;

    /**
     * Passed to the adapter, which can post message 1103 here; other message codes are consumed
     * without action.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1103) { // 加载失败后点击重试
                loadPackets();
            }
            return true;
        }
    });

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }
        setContentView(R.layout.activity_red_packet_list);
        MyApplication.getBus().register(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new RedPacketAdapter(this, handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads more only when idle, when the footer is in state 1104, which loadPackets
                // sets after a full page, and when the last visible position is the adapter's last
                // item.
                if (!loading && adapter.getFooterStatus() == 1104
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadPackets();
                }
            }
        });
        loadPackets();
    }

    private void loadPackets() {
        loading = true;
        // Setting the footer to 1103 before the request also takes it out of the 1104 state the
        // scroll listener waits for.
        adapter.setFooterStatus(1103);
        new ApiPresenter<RedPacketListEntity>().getRedPacketRecord(page, new ResponseCallback<RedPacketListEntity>() {
            @Override
            public void onSuccess(RedPacketListEntity response) {
                loading = false;
                // A nonzero ret or missing data leaves page unchanged and sets footer status 1106,
                // the same as a transport error.
                if (response.getRet() != 0 || response.getData() == null) {
                    adapter.setFooterStatus(1106);
                    return;
                }
                // Page 1 replaces whatever is shown; later pages append to it.
                if (page == 1) {
                    adapter.replaceData(response.getData());
                } else {
                    adapter.appendData(response.getData());
                }
                // A short page ends paging. With PAGE_SIZE 20, a response of 20 rows sets 1104 so
                // scrolling can load again, while 7 rows sets 1105 and the scroll check no longer
                // matches.
                adapter.setFooterStatus(response.getData().size() < PAGE_SIZE ? 1105 : 1104);
                page++;
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                loading = false;
                adapter.setFooterStatus(1106);
            }
        });
    }

    /**
     * 拆开了一个红包
     */
    public void onEventMainThread(OpenRedPacketEntity.RedPacketContentEntity content) {
        // Runs on a bus event for an opened packet; the adapter updates the matching row with the
        // opened content.
        adapter.updateOpenedPacket(content);
    }

    /**
     * 确认领取了奖品
     */
    public void onEventMainThread(RedPacketStatusEvent event) {
        // The adapter finds the row by user envelope id and applies the new status.
        adapter.updateStatusById(event.getUserEnvelopeId(), event.getStatus());
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            finishToMain();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }
}
