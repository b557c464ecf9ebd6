/*
 * Shows a paged list of cash detail rows. The first page loads during setup. Another page loads
 * when the list is scrolled so its last item is visible, provided no request is in flight and the
 * previous page was full. Page 1 replaces the adapter's data and later pages are appended, and the
 * page counter advances only after a good response. The footer state is set to 1 before each
 * request, 3 on any failure, and 4 or 2 depending on whether another page is expected.
 */
package com.galteno.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galteno.forum.R;
import com.galteno.forum.activity.My.adapter.CashDetailAdapter;
import com.galteno.forum.api.AccountApiClient;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.gift.GiftCashDetailEntity;
import com.squareup.okhttp.Request;

/**
 * 现金明细：每笔余额变动的金额与时间
 */
public class CashDetailActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    private CashDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Next page to request. A failed request leaves it unchanged, so the next scroll to the end
     * asks for the same page again.
     */
    private int page = 1;
    /**
     * Set before each request and cleared in both callbacks. This stops repeated scroll events
     * from starting overlapping requests.
     */
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cash_detail);
        setSlidrCanBack();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new CashDetailAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled runs for every scroll step, so this check, and not the listener
                // itself, limits loading to one request at a time.
                if (!loading && hasMore && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadDetail();
                }
            }
        });
        loadDetail();
    }

    private void loadDetail() {
        loading = true;
        adapter.setFooterState(1);
        new AccountApiClient<GiftCashDetailEntity>().getCashDetail(page, new ResponseCallback<GiftCashDetailEntity>() {
            @Override
            public void onSuccess(GiftCashDetailEntity response) {
                loading = false;
                // A non-zero ret or missing data counts as a failure, and hasMore stays as it was
                // so a later scroll can retry.
                if (response.getRet() != 0 || response.getData() == null) {
                    adapter.setFooterState(3);
                    return;
                }
                if (page == 1) {
                    adapter.setData(response.getData().getList());
                } else {
                    adapter.addData(response.getData().getList());
                }
                // A short page ends paging: 20 rows gives hasMore true, 13 rows gives false. When
                // the last page holds exactly 20 rows, one more request is made, and paging stops
                // only after a later response holds fewer.
                hasMore = response.getData().getList().size() >= PAGE_SIZE;
                adapter.setFooterState(hasMore ? 4 : 2);
                page++;
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                // Clearing the flag here lets the next scroll to the end retry the same page.
                loading = false;
                adapter.setFooterState(3);
            }
        });
    }
}
