/*
 * Shows a gift ranking for one target: a horizontal strip of gift items, a vertically paged
 * ranking list, and a section about the current user's own standing. Intent extras choose the
 * target, source type and author, and initViews reads them before loadGiftList sends the first
 * request. The fields page and noMoreData are shared by the pull-to-refresh, scroll-to-bottom,
 * retry and login-event paths. Each path either resets page to 1 or advances it, then calls
 * loadGiftList. The support button opens login, returns RESULT_OK to the caller, or refuses with a
 * toast when the viewer is the author.
 */
package com.galteno.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.imageloader.ImageLoader;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.activity.adapter.GiftAdapter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.entity.gift.GiftHotListEntity;
import com.galteno.forum.entity.gift.GiftListEntity;
import com.galteno.forum.fragment.adapter.GiftListAdapter;

public class GiftListActivity extends BaseActivity {
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    @BindView(R.id.rv_gift)
    RecyclerView rv_gift;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.ll_go_support)
    LinearLayout ll_go_support;
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.imv_vip)
    ImageView imv_vip;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_nologin_text)
    TextView tv_nologin_text;
    private GiftAdapter rankAdapter;
    private GiftListAdapter giftAdapter;

    private LinearLayoutManager contentLayoutManager;
    /**
     * Starts at 1; page 1 replaces the ranking list, and any higher page appends to it.
     */
    private int page = 1;
    private int targetId;
    private int fromType;
    private int authorId;
    /**
     * Stops scroll loading. It is set true when a response held fewer than 10 ranking entries, and
     * also while a next-page request is waiting for its response.
     */
    private boolean noMoreData = false;
    private ApiPresenter<GiftListEntity> giftRequest;
    /**
     * The current user's own entry from the latest successful response, used to fill the user
     * section.
     */
    private GiftHotListEntity mySendInfo;
    public static final String TARGET_ID = "target_id";
    public static final String FROM_TYPE = "from_type";
    public static final String AUTHOR_ID = "author_id";

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gift_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initViews();
        loadGiftList();
        setListeners();
    }

    private void initViews() {
        // The check stops a second registration of the same activity on the bus; onDestroy
        // unregisters it.
        if(!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);

        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        giftRequest = new ApiPresenter<>();
        // The item strip scrolls horizontally, while the ranking list below uses the default
        // vertical manager kept in contentLayoutManager for scroll checks.
        LinearLayoutManager protocolLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rankAdapter = new GiftAdapter(this);
        rv_gift.setLayoutManager(protocolLayoutManager);
        rv_gift.setAdapter(rankAdapter);

        giftAdapter = new GiftListAdapter(this);
        contentLayoutManager = new LinearLayoutManager(this);
        rv_content.setLayoutManager(contentLayoutManager);
        rv_content.setAdapter(giftAdapter);

        // Stays up until a response dismisses it or replaces it with the failed or empty state.
        loadingView.showLoading();

        // Missing extras leave each id or type at 0.
        if (getIntent() != null) {
            targetId = getIntent().getIntExtra(TARGET_ID, 0);
            fromType = getIntent().getIntExtra(FROM_TYPE, 0);
            authorId = getIntent().getIntExtra(AUTHOR_ID, 0);
        }
    }

    private void loadGiftList() {
        // Sends the current value of page, so every caller sets page before calling this.
        giftRequest.getGiftList(fromType, targetId, page, new ResponseCallback<GiftListEntity>() {
            @Override
            public void onSuccess(GiftListEntity response) {
                handleGiftList(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                // On failure the refresh spinner stops, and the retry tap reloads from page 1
                // rather than repeating the failed page.
                srf_refresh.setRefreshing(false);
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page = 1;
                        loadGiftList();
                    }
                });
            }

            public void handleGiftList(GiftListEntity entity) {
                super.onSuccess(entity);
                try {
                    srf_refresh.setRefreshing(false);
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        loadingView.dismissLoadingView();
                        // The item strip is replaced on every page, not appended.
                        rankAdapter.setGifts(entity.getData().getItems());
                        // On page 1, an empty ranking shows the empty view on a white background;
                        // later pages append without that check.
                        if (page == 1) {
                            if (entity.getData() != null && entity.getData().getRank().size() > 0) {
                                giftAdapter.setData(entity.getData().getRank());
                            } else {
                                loadingView.showEmpty(true);
                                loadingView.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            giftAdapter.addData(entity.getData().getRank());
                        }
                        // A null ranking list counts as 0. For example, 10 entries set footer
                        // state 4 and clear noMoreData, while 7 entries set footer state 2 and set
                        // noMoreData.
                        int mItemCount = entity.getData().getRank() != null ? entity.getData().getRank().size() : 0;
                        updateLoadState(mItemCount);
                        // fewer than 10 items means this was the last page
                        if (mItemCount < 10) {
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }
                        mySendInfo = entity.getData().getUser_send();
                        // A signed-out viewer sees only the hot text and a fixed placeholder
                        // avatar. A signed-in viewer sees rank, avatar, hot text and a fixed name,
                        // with the VIP icon only when is_vip is 1. A null user_send leaves this
                        // section unchanged.
                        if (!UserSession.getInstance().isLogin()) {
                            if (mySendInfo != null) {
                                tv_num.setVisibility(View.GONE);
                                tv_content.setVisibility(View.GONE);
                                tv_name.setVisibility(View.GONE);
                                imv_vip.setVisibility(View.GONE);
                                tv_nologin_text.setVisibility(View.VISIBLE);
                                tv_nologin_text.setText(mySendInfo.getHot());
                                ImageLoader.load(img_head, "res:///2131559295", 100, 100);
                            }
                        } else {
                            if (mySendInfo != null) {
                                tv_num.setVisibility(View.VISIBLE);
                                tv_content.setVisibility(View.VISIBLE);
                                tv_name.setVisibility(View.VISIBLE);
                                imv_vip.setVisibility(View.VISIBLE);
                                tv_nologin_text.setVisibility(View.GONE);
                                tv_num.setText(mySendInfo.getRank());
                                ImageLoader.load(img_head, mySendInfo.getAvatar() + "", 100, 100);
                                tv_content.setText(mySendInfo.getHot());
                                tv_name.setText("我");
                                if (mySendInfo.getIs_vip() == 1) {
                                    imv_vip.setVisibility(View.VISIBLE);
                                } else {
                                    imv_vip.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // A non-zero ret or missing data shows the empty view on any page, not
                        // only the first.
                        loadingView.showEmpty(true);
                        loadingView.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                } catch (Exception e) {
                    // Any exception while filling the views is printed and swallowed, leaving
                    // whatever was updated before it.
                    e.printStackTrace();
                }
            }
        });
    }

    private void setListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1.
                page = 1;
                loadGiftList();
            }
        });

        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled and read when scrolling stops, so the bottom check uses the
            // last recorded position.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //当屏幕停止滚动，加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    if (lastVisiblePosition + 1 == giftAdapter.getItemCount()) {
                        if (!noMoreData) {
                            // Setting the flag before the request stops more idle events from
                            // sending duplicate loads; the response then sets it again from the
                            // page size.
                            noMoreData = true;
                            page++;
                            loadGiftList();
                            Logger.d("onScrollStateChanged==》", "到底啦");
                        }
                    }
                }
            }

            //滑动事件监听
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获得最后一个可见View的位置
                lastVisiblePosition = contentLayoutManager.findLastVisibleItemPosition();
            }
        });


        ll_go_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A viewer who is the author gets a toast. Anyone else is sent to login if signed
                // out, or, if signed in, finishes with RESULT_OK so the caller can continue.
                if (authorId != UserSession.getInstance().getUid()) {
                    if (!UserSession.getInstance().isLogin()) {
                        Intent intent = new Intent(GiftListActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    Toast.makeText(GiftListActivity.this, getResources().getString(R.string.send_self_gift), Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    /**
     * Uses the same threshold of 10 as noMoreData: 10 or more entries give footer state 4, and 0
     * to 9 give state 2.
     */
    private void updateLoadState(int count) {
        if (count >= 10) {
            giftAdapter.setFooterState(4);
        } else if (count >= 0 && count < 10) {
            giftAdapter.setFooterState(2);
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * After a login, the list reloads from page 1, so the user section switches to the signed-in
     * view.
     */
    public void onEvent(LoginEvent event){
        page = 1;
        loadGiftList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in initViews, so the bus drops this activity when it
        // is destroyed.
        MyApplication.getBus().unregister(this);
    }
}
