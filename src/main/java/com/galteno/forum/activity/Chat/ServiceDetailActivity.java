/*
 * Shows one service account's detail as a paged message list with a header row and a footer row,
 * plus an action menu about its owner. The service id comes either from the sid query parameter of
 * a VIEW deep link or from the service_id extra. initViewsAndData binds the views, builds the list
 * and asks for page 1. loadPage is the single fetch path: the first page stores the detail entity
 * in the adapter and fills the list, and later pages append to it. The loading, hasMore and page
 * fields gate the scroll listener's load-more calls, and menu actions edit the adapter's detail
 * and redraw row 0.
 */
package com.galteno.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.activity.Chat.adapter.ServiceDetailAdapter;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.chat.service.ServiceDetailEntity;
import com.galteno.forum.entity.chat.service.ServiceItemEntity;
import com.galteno.forum.entity.chat.service.ServiceMessageEntity;
import com.galteno.forum.entity.chat.service.ServiceNoticeStatusEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.wedgit.BottomListDialog;
import com.galteno.forum.wedgit.loadmore.LoadMoreCallback;
import com.galteno.forum.wedgit.loadmore.LoadMoreScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.rl_expand)
    RelativeLayout rlExpand;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private ProgressDialog progressDialog;

    /**
     * Created lazily in loadPage and reused for every page request.
     */
    private ApiRequest<ServiceDetailEntity> detailRequest;

    private ServiceDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private BottomListDialog actionDialog;

    private ApiPresenter<SimpleReplyEntity> followRequest;
    private ApiPresenter<ServiceNoticeStatusEntity> noticeRequest;

    private int serviceId;
    /**
     * Uid of the service's owner, taken from the first page's data; used to open the person home
     * page and as the target of unfollow.
     */
    private int ownerUid;

    /**
     * Next page to request. It starts at 1, is reset by refresh and grows only when a page returns
     * messages: after page 1 returns messages it becomes 2, so the next load-more asks for page 2.
     */
    private int page = 1;

    /**
     * True between a request's onBefore and onAfter; the load-more listener reads it so a second
     * page request is not started while one is running.
     */
    private boolean loading = false;
    /**
     * Cleared when a page comes back empty, which stops further load-more calls until a non-empty
     * first page sets it again.
     */
    private boolean hasMore = true;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_detail);
        // A VIEW intent carries the id in the sid query parameter of its data URI; any other
        // launch passes it as the service_id int extra, defaulting to -1.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    String from = uri.getQueryParameter("sid");
                    // parseInt throws NumberFormatException for both null and non-numeric text, so
                    // a missing or bad sid leaves serviceId at its default 0.
                    serviceId = Integer.parseInt(from);
                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                }
            }
        } else {
            serviceId = getIntent().getIntExtra("service_id", -1);
        }

        setSlidrCanBack();
        // Binding must follow setContentView so the annotated views exist; initViews and
        // loadFirstPage below depend on them.
        ButterKnife.bind(this);

        toolbar.setContentInsetsAbsolute(0, 0);

        initViews();

        loadFirstPage();
    }

    private void initViews() {

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes false so the full-screen loading view stays hidden while
                // the swipe spinner shows; onAfter stops the spinner.
                refresh(false);
            }
        });

        layoutManager = new LinearLayoutManager(context);
        // The handler is handed to the adapter so the adapter can ask the activity to reload; see
        // handler below.
        adapter = new ServiceDetailAdapter(context, handler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Row spacing and separators both come from DividerDecoration, keyed on the divider type
        // that buildItems assigns.
        recyclerView.addItemDecoration(new DividerDecoration(context));

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(new LoadMoreCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean hasMore() {
                return hasMore;
            }

            @Override
            public boolean isLoadDisabled() {
                return false;
            }

            @Override
            public void onLoadMore() {
                // The footer state is changed and the last row, the footer, is redrawn before the
                // request starts; page already holds the next page number.
                adapter.setFooterState(1103);
                adapter.notifyItemChanged(adapter.getItemCount() - 1);

                loadPage(page);
            }

            @Override
            public int getPreloadOffset() {
                return 0;
            }
        }));

        // Retrying from the failure view restarts at page 1 with the full-screen loading view.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
    }

    private void loadFirstPage() {
        refresh(true);
    }

    /**
     * Clears the adapter and starts again at page 1; isFirst only decides whether the full-screen
     * loading view is shown.
     */
    private void refresh(boolean isFirst) {
        if (isFirst) {
            loadingView.showLoading(true);
        }
        adapter.reset();
        page = 1;
        loadPage(page);
    }

    private void loadPage(int p) {
        if (detailRequest == null) {
            detailRequest = new ApiRequest<>();
        }

        // p is captured by the callback, so onSuccess knows whether this response is the first
        // page or one to append.
        detailRequest.requestServiceDetail(serviceId, p, new ResponseCallback<ServiceDetailEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loading = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs when the request ends, so the swipe spinner and the loading flag are reset
                // after success and after error alike.
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onSuccess(ServiceDetailEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    if (p == 1) {

                        // The first page decides hasMore from the raw message list, while later
                        // pages check the flattened item list.
                        if (entity.getData().getMessage() == null || entity.getData().getMessage().size() == 0) {
                            // no more
                            adapter.setFooterState(1107);
                            hasMore = false;
                        } else {
                            adapter.setFooterState(1104);
                            page++;
                            hasMore = true;
                        }
                        loadingView.dismissLoadingView();

                        // The menu button becomes visible only now because its click handler reads
                        // adapter.getServiceDetail(), which is set just below.
                        rlExpand.setVisibility(View.VISIBLE);

                        ownerUid = entity.getData().getUid();
                        adapter.setServiceDetail(entity.getData());
                        // The header detail is set before the items are added so the single
                        // notifyDataSetChanged draws both together.
                        adapter.addItems(buildItems(entity.getData().getMessage()));
                        adapter.notifyDataSetChanged();
                    } else {
                        List<ServiceItemEntity> messages = buildItems(entity.getData().getMessage());
                        if (messages == null || messages.size() == 0) {
                            // no more
                            adapter.setFooterState(1105);
                            hasMore = false;
                            adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        } else {
                            adapter.setFooterState(1104);
                            page++;
                            hasMore = true;

                            adapter.addItems(messages);
                            // The start of the inserted range is derived from the new count: 3 new
                            // items that bring the count to 12 give 12 - 1 - 3 = 8, with the
                            // trailing footer as the last row.
                            adapter.notifyItemRangeInserted(adapter.getItemCount() - 1 - messages.size(), messages.size());
                        }
                    }
                } else {
                    // A failed ret on any page, including a load-more page, switches to the full
                    // failure view and passes the ret code.
                    loadingView.showFailed(true, entity.getRet());
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);

                // For request errors the callback's id is what the failure view receives.
                loadingView.showFailed(true, id);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what == 1103 is handled; it reloads everything from page 1 with the loading
            // view, the same path as the retry button.
            if (msg.what == 1103) {
                loadFirstPage();
            }
        }
    };

    // flattens the messages into items; the last item of each message gets the wide divider (type 0)
    private List<ServiceItemEntity> buildItems(List<ServiceMessageEntity> messages) {

        List<ServiceItemEntity> list = new ArrayList<>();
        if (messages == null) {
            return list;
        }
        // Each item also takes its message's type and push time, so the flat list keeps
        // per-message data without the message wrapper. For example, messages with 2 items and 1
        // item give three items with divider types 1, 0, 0.
        for (ServiceMessageEntity messageEntity : messages) {
            for (ServiceItemEntity itemEntity: messageEntity.getItems()) {
                if (messageEntity.getItems().indexOf(itemEntity) == messageEntity.getItems().size() - 1) {
                    itemEntity.setDividerType(0);
                } else {
                    itemEntity.setDividerType(1);
                }
                itemEntity.setType(messageEntity.getType());
                itemEntity.setPushAt(messageEntity.getPushAt());
                list.add(itemEntity);
            }
        }
        return list;
    }

    @OnClick({R.id.rl_finish, R.id.rl_expand})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_expand:
                // The menu is rebuilt on every tap from the current detail, so the notice label
                // and the unfollow entry match the latest known state.
                final List<String> menuItems = new ArrayList<>();
                menuItems.add(getString(R.string.view_person_home));
                if (adapter.getServiceDetail().getIgnoreNotice() == 0) {
                    menuItems.add(getString(R.string.close_service_notice));
                } else {
                    menuItems.add(getString(R.string.open_service_notice));
                }
                // Unfollow is offered only while the user follows the service.
                if (adapter.getServiceDetail().getIsFollow() == 1) {
                    menuItems.add(getString(R.string.cancel_follow));
                }

                // The dialog is created once and reused; setItems below replaces its entries on
                // each tap.
                if (actionDialog == null) {
                    actionDialog = new BottomListDialog(context, menuItems);
                }

                actionDialog.setItems(menuItems);
                actionDialog.setOnItemSelectedListener(new BottomListDialog.OnBottomItemSelectListener() {
                    @Override
                    public void onItemSelect(int position) {
                        // Choices are matched by label text rather than by position, because the
                        // menu holds either two or three entries.
                        if (menuItems.get(position).equals(getString(R.string.view_person_home))) {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            intent.putExtra("uid", "" + ownerUid);
                            context.startActivity(intent);
                        } else if (menuItems.get(position).equals(getString(R.string.close_service_notice))) {
                            // Both notice labels call the same toggle, because the request flips
                            // the setting and the response carries the new value.
                            toggleNotice();
                        } else if (menuItems.get(position).equals(getString(R.string.open_service_notice))) {
                            toggleNotice();
                        } else if (menuItems.get(position).equals(getString(R.string.cancel_follow))) {
                            unfollowService();
                        }
                        actionDialog.dismiss();
                    }
                });

                actionDialog.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void showProgressDialog(String title) {
        // Created lazily once and reused; each call only swaps the title and shows the dialog
        // again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, 0);
        }
        progressDialog.setTitle(title);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void unfollowService() {
        if (followRequest == null) {
            followRequest = new ApiPresenter<SimpleReplyEntity>();
        }
        // Follow state is changed by the owner's uid, sent as a string with the value 0, not by
        // the service id.
        followRequest.changeFollow("" + ownerUid, 0, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                showProgressDialog("取消中...");
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                dismissProgressDialog();
                super.onAfter();
            }

            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    // On success the local copy is updated instead of refetched: isFollow becomes
                    // 0 and followers drops by one, for example from 10 to 9, then row 0, the
                    // header, is redrawn.
                    ServiceDetailEntity.DataEntity detailEntity = adapter.getServiceDetail();
                    detailEntity.setIsFollow(0);
                    int followers = detailEntity.getFollowers() - 1;
                    adapter.getServiceDetail().setFollowers(followers);
                    adapter.notifyItemChanged(0);
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // Errors only reach the base callback; the local follow state stays as it was.
                super.onError(request, e, id);
            }
        });
    }

    private void toggleNotice() {
        if (noticeRequest == null) {
            noticeRequest = new ApiPresenter<>();
        }

        // No target state is sent; the request toggles the notice setting for this service id.
        noticeRequest.switchServiceNotice(serviceId, new ResponseCallback<ServiceNoticeStatusEntity>() {
            @Override
            public void onBefore(Request request) {
                showProgressDialog("加载中...");
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                dismissProgressDialog();
                super.onAfter();
            }

            @Override
            public void onSuccess(ServiceNoticeStatusEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    // The new ignoreNotice value comes from the response rather than being flipped
                    // locally, so the next menu shows the label the server reports.
                    adapter.getServiceDetail().setIgnoreNotice(entity.getData().getIgnoreNotice());
                    adapter.notifyItemChanged(0);
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
            }
        });
    }

    /**
     * Each row between the header and the footer gets a band below it. After the last item of a
     * message (divider type 0) it is a full-width 5dp section gap; after any other item it is a
     * one-pixel line inset 20dp from the left.
     */
    class DividerDecoration extends RecyclerView.ItemDecoration {

        private int dividerColor;
        private int sectionColor;
        private Paint paint;
        private int dividerHeight;
        private int sectionHeight;
        private int dividerMarginLeft;

        public DividerDecoration(Context context) {
            this.dividerColor = Color.parseColor("#E5E5E5");
            this.sectionColor = Color.parseColor("#F7F7F7");
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setColor(sectionColor);
            // One raw pixel, not converted from dp like the two sizes below.
            this.dividerHeight = 1;
            this.sectionHeight = DensityUtil.dp2px(context, 5);
            this.dividerMarginLeft = DensityUtil.dp2px(context, 20);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                // Adapter position p maps to getItems() index p - 1 because row 0 is the header.
                int position = recyclerView.getChildAdapterPosition(view);

                // the header (first) and the footer (last) get no divider
                if (position <= 0 || position >= adapter.getItemCount() - 1) {
                    continue;
                }

                boolean color = adapter.getItems().get(position - 1).getDividerType() == 0;

                int top;
                int bottom;
                int left;
                int right;

                if (!color) {
                    top = view.getBottom();
                    bottom = top + dividerHeight;
                    left = dividerMarginLeft;
                    right = parent.getWidth();
                    // The color is set on every draw because one Paint serves both kinds of
                    // separator.
                    paint.setColor(dividerColor);
                    c.drawRect(left, top, right, bottom, paint);
                } else {
                    top = view.getBottom();
                    bottom = top + sectionHeight;
                    left = 0;
                    right = parent.getWidth();
                    paint.setColor(sectionColor);
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // getItemOffsets reserves exactly the height that onDraw paints below the view, so
            // both methods must keep the same rules for header, footer and divider type.
            int position = recyclerView.getChildAdapterPosition(view);

            // the header (first) and the footer (last) get no divider
            if (position <= 0 || position >= adapter.getItemCount() - 1) {
                return;
            }

            boolean color = adapter.getItems().get(position - 1).getDividerType() == 0;

            if (!color) {
                outRect.bottom = dividerHeight;
            } else {
                outRect.bottom = sectionHeight;
            }
        }
    }
}
