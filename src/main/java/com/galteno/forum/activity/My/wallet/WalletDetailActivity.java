/*
 * Shows the wallet balance and a paged list of wallet entries, with a link to CashDetailActivity.
 * Paging follows the cash list: the first page loads at setup, and more pages load when the last
 * item becomes visible, guarded by the loading and hasMore flags. Each successful page refreshes
 * the balance text and appends its rows. The adapter is given the handler, and a 1103 message from
 * it runs loadDetail again.
 */
package com.galteno.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.adapter.WalletDetailAdapter;
import com.galteno.forum.api.AccountApiClient;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.chat.WalletEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 我的钱包：余额与钱包明细（每笔收支），进入现金明细
 */
public class WalletDetailActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    private WalletDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView balanceView;
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    /**
     * Passed to the adapter so that it can ask for a reload. Every message is marked as handled,
     * but only what 1103 triggers loadDetail.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1103) { // 加载失败后点击重试
                loadDetail();
            }
            return true;
        }
    });

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wallet_detail);
        setSlidrCanBack();
        balanceView = (TextView) findViewById(R.id.tv_balance);
        findViewById(R.id.tv_cash_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CashDetailActivity.class));
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new WalletDetailAdapter(this, new ArrayList<WalletEntity.WalletDetailData.WalletMessageData>(), handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loading && hasMore && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadDetail();
                }
            }
        });
        loadDetail();
    }

    private void loadDetail() {
        loading = true;
        // Footer codes set here: 1103 when a request starts, 1104 when another page is expected,
        // 1105 when it is not, and 1106 on any failure.
        adapter.setFooterState(1103);
        new AccountApiClient<WalletEntity>().getWalletDetail(page, new ResponseCallback<WalletEntity>() {
            @Override
            public void onSuccess(WalletEntity response) {
                loading = false;
                if (response.getRet() != 0 || response.getData() == null) {
                    adapter.setFooterState(1106);
                    return;
                }
                // The balance is taken from every successful page, so the latest response's value
                // is the one shown.
                balanceView.setText(getString(R.string.wallet_balance, response.getData().getBalance()));
                // Every page is appended, including page 1; the adapter starts from an empty list
                // built in initViewsAndData.
                adapter.addMessages(response.getData().getList());
                // Same rule as the cash list: 20 rows keeps paging on, and 7 rows turns it off.
                hasMore = response.getData().getList().size() >= PAGE_SIZE;
                adapter.setFooterState(hasMore ? 1104 : 1105);
                page++;
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                loading = false;
                adapter.setFooterState(1106);
            }
        });
    }
}
