/*
 * Shows a paged feed of classified modules in a RecyclerView, with pull-to-refresh and loading of
 * more pages when the list is scrolled to its end. initData reads the page type, styles the
 * toolbar for it, builds the adapter and request object, makes the first request and then attaches
 * the listeners. Each loadFeed call sends the current lastStatus and cursor. Its success path
 * replaces the list when cursor is 0 and appends otherwise, then stores the next lastStatus and
 * cursor from the response. Bus events refresh the avatar or collect ids that are handed to the
 * adapter on each pull-to-refresh.
 */
package com.galteno.forum.classify.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.activity.Setting.ManagerAccountActivity;
import com.galteno.forum.base.AdFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.activity.SelectClassifyActivity;
import com.galteno.forum.classify.adapter.ClassifyDelegateAdapter;
import com.galteno.forum.classify.dialog.RewardRefreshDialog;
import com.galteno.forum.classify.event.Position;
import com.galteno.forum.entity.cmd.UpdateUserInfoEvent;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.DrawableTintUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.wedgit.AppConfig;
import com.galteno.forum.wedgit.DoubleTapSimpleDraweeView;
import com.galteno.forum.wedgit.QFSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/*********************************************************************************************
 *
 *  * 分类首页
 *  *
 *
 */
public class ClassifyHomeFragment extends AdFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.srf_refresh)
    QFSwipeRefreshLayout srf_refresh;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.v_divide)
    View v_divide;
    @BindView(R.id.sdv_avatar)
    SimpleDraweeView sdv_avatar;
    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    @BindView(R.id.imv_title)
    DoubleTapSimpleDraweeView imv_title;
    @BindView(R.id.iv_publish)
    ImageView iv_publish;
    @BindView(R.id.v_status_bar)
    View v_status_bar;
    @BindView(R.id.iv_finish)
    ImageView iv_finish;
    @BindView(R.id.iv_f_publish)
    FloatingActionButton iv_f_publish;

    private ClassifyDelegateAdapter adapter;
    private VirtualLayoutManager layoutManager;
    /**
     * Reused for every page request; created in initData, so loadFeed must not run before that.
     */
    private ApiRequest2<ModuleDataEntity> feedLoader;
    /**
     * Last vertical delta from onScrolled; load-more only fires when this is positive, meaning the
     * last movement was downward.
     */
    private int scrollDy;
    /**
     * Paging state echoed to the server on each request. Both are reset to 0 before any first-page
     * load, and 0 in cursor is what makes the success handler replace rather than append.
     */
    private int lastStatus;
    private int cursor;
    /**
     * Set just before a load-more request and cleared in onAfter, so repeated idle scroll events
     * cannot start overlapping requests.
     */
    private boolean loadingMore = false;
    private RewardRefreshDialog congratulateDialog;
    /**
     * Values gathered from Position events. The same list is handed to the adapter on each
     * pull-to-refresh and is emptied in initData and onDestroy.
     */
    private List<Integer> clickedIds = new ArrayList<>();
    /**
     * Taken from the latest successful response; when non-zero it triggers the congratulation
     * text.
     */
    private int newRefreshNum;

    //页面类型 1: 显示头像 3: 隐藏标题栏 其他: 显示返回按钮
    private int type = 2;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_home;
    }


    /**
     * The bundle is read for an int "type" (2 when there are no arguments) and a String
     * "top_tab_name" used as the toolbar title.
     */
    public static ClassifyHomeFragment newInstance(Bundle b) {
        ClassifyHomeFragment fragment = new ClassifyHomeFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * type must be read before applyTypeLayout, which styles the toolbar from it. The isRegistered
     * check stops a second registration if initData runs again for the same instance.
     */
    @Override
    protected void initData() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        applyTypeLayout();
        updateTitle();
        clickedIds.clear();
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        toolbar.setContentInsetsAbsolute(0, 0);
        layoutManager = new VirtualLayoutManager(context);
        adapter = new ClassifyDelegateAdapter(context, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
        feedLoader = new ApiRequest2<>();
        // The three stored floats start at 0 each time the page is built and are zeroed again in
        // onDestroy.
        SpUtils.getInstance().putFloat("classify_browse", 0.0F);
        SpUtils.getInstance().putFloat("classify_publish", 0.0F);
        SpUtils.getInstance().putFloat("classify_share", 0.0F);
        loadFeed();
        bindListeners();
    }

    /**
     * When isPrepared holds, the title is either an image or the app name, depending on a string
     * resource flag. Otherwise the "top_tab_name" argument is used, and if it is missing or empty
     * the text view keeps its current text.
     */
    private void updateTitle() {
        if (isPrepared()) {
            if (DensityUtil.isTrue(R.string.has_home_imagetitle)) {
                tv_toolbar_title.setVisibility(View.GONE);
                imv_title.setVisibility(View.VISIBLE);
                imv_title.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.ic_quanzi_contest));
            } else {
                tv_toolbar_title.setVisibility(View.VISIBLE);
                imv_title.setVisibility(View.GONE);
                tv_toolbar_title.setText(R.string.app_name);
            }
        } else {
            if (getArguments() != null) {
                String title = getArguments().getString("top_tab_name", "");
                if (!TextUtils.isEmpty(title)) {
                    tv_toolbar_title.setText(title);
                }
            }
            tv_toolbar_title.setVisibility(View.VISIBLE);
            imv_title.setVisibility(View.GONE);
        }
    }

    /**
     * Type 1 gives a transparent toolbar with the avatar; type 3 hides the toolbar, status bar
     * spacer and divider; any other value gives a white toolbar with a back arrow and black icons.
     */
    private void applyTypeLayout() {
        if (type == 1) {
            if (loadingView != null) {
                loadingView.setPaddingTop(DensityUtil.dp2px(context, 50.0F));
                loadingView.showLoading(false);
            }
            sdv_avatar.setVisibility(View.VISIBLE);
            rl_finish.setVisibility(View.GONE);
            v_status_bar.setVisibility(View.GONE);
            iv_publish.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.icon_classify_publish), ContextCompat.getColor(context, R.color.color_top_icon_tint)));
            toolbar.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            v_divide.setVisibility(View.GONE);
            tv_toolbar_title.setTextColor(getResources().getColor(R.color.color_top_title));
            // Returning true consumes the long press in both branches. The account screen opens
            // only for a logged-in user.
            sdv_avatar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (UserSession.getInstance().isLogin()) {
                        context.startActivity(new Intent(context, ManagerAccountActivity.class));
                    }
                    return true;
                }
            });
        } else if(type == 3){
            v_status_bar.setVisibility(View.GONE);
            v_divide.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
        } else{
            v_status_bar.setVisibility(View.VISIBLE);
            // -1 is MATCH_PARENT, so the spacer spans the width and is exactly one status bar
            // tall, keeping the toolbar below the system status bar.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, DensityUtil.getStatusBarHeight(getActivity()));
            v_status_bar.setLayoutParams(params);

            loadingView.setFitsSystemWindows(false);
            loadingView.showLoading();
            sdv_avatar.setVisibility(View.GONE);
            rl_finish.setVisibility(View.VISIBLE);
            iv_publish.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.icon_classify_publish), ContextCompat.getColor(context, R.color.black)));
            iv_finish.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.icon_arrow_left), ContextCompat.getColor(context, R.color.black)));
            toolbar.setBackgroundColor(context.getResources().getColor(R.color.white));
            v_divide.setVisibility(View.VISIBLE);
            tv_toolbar_title.setTextColor(Color.BLACK);
        }
    }

    /**
     * Callbacks update the shared paging fields, so a later call continues from wherever the
     * previous response left off.
     */
    private void loadFeed() {
        feedLoader.getModuleData(lastStatus, cursor, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            // Stops the pull-to-refresh spinner and frees loadingMore so the next scroll to the
            // bottom can request again; the try guards against views that are already torn down.
            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (srf_refresh != null && srf_refresh.isRefreshing()) {
                        srf_refresh.setRefreshing(false);
                    }
                    loadingMore = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
                // Only the default type 2 passes true to showFailed and showLoading; types 1 and 3
                // pass false.
                if (type == 2) {
                    loadingView.showFailed(true, errCode);
                } else {
                    loadingView.showFailed(false, errCode);
                }
                // Retrying resets paging, so the retry always reloads the first page.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lastStatus = 0;
                        cursor = 0;
                        if (type == 2) {
                            loadingView.showLoading(true);
                        } else {
                            loadingView.showLoading(false);
                        }
                        loadFeed();
                    }
                });

            }

            // A response counts as successful only when it is non-null and getRet() is 0. Example:
            // the first call sends cursor 0, so setData replaces the list. If the response then
            // returns cursor 20, the next load-more sends 20 and its feed is appended.
            public void handleSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                srf_refresh.setRefreshing(false);
                if (response != null && response.getRet() == 0) {
                    loadingView.dismissLoadingView();
                    if (response.getData() != null) {
                        //设置列表底部加载状态
                        if (response.getData().getFeed() != null && response.getData().getFeed().size() > 0) {
                            adapter.setState(1104);
                        } else {
                            adapter.setState(1105);
                        }
                        if (cursor == 0) {
                            adapter.setData(response.getData());
                        } else {
                            adapter.appendItems(response.getData().getFeed());
                        }
                        // These three values come from the same response and are stored after the
                        // adapter update, so the next request uses this page's position.
                        lastStatus = response.getData().getExt().getLastStatus();
                        cursor = response.getData().getCursor();
                        newRefreshNum = response.getData().getExt().getNew_refresh_num();
                        showCongratulation();
                    } else {
                        loadingView.showEmpty();
                    }
                } else {
                    // On the first page (cursor 0) the whole view shows the failure with a retry.
                    // For later pages the footer is set to 1106 instead, which leaves the items
                    // already loaded in place.
                    adapter.setState(3);
                    if (cursor == 0) {
                        // A null response is reported with code 0.
                        loadingView.showFailed(false, response == null ? 0 : response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lastStatus = 0;
                                cursor = 0;
                                loadingView.showLoading(true);
                                loadFeed();
                            }
                        });
                    } else {
                        adapter.setState(1106);
                    }
                }
            }
        });
    }

    /**
     * The dialog is created once and reused. Text is set only when newRefreshNum is non-zero, 500
     * ms later and only if the fragment still has an activity. The button listener is reattached
     * on every call and dismisses the dialog.
     */
    private void showCongratulation() {
        if (congratulateDialog == null) {
            congratulateDialog = new RewardRefreshDialog(context);
        }
        if (newRefreshNum != 0) {
            final String title = getResources().getString(R.string.congratulate_title);
            final String content = getResources().getString(R.string.congratulate_content, newRefreshNum + "");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) congratulateDialog.setTitles(title, content);
                }
            }, 500);

        }
        congratulateDialog.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                congratulateDialog.dismiss();
            }
        });
    }

    /**
     * Left empty; loading is driven by initData, pull-to-refresh, onLazyInit, onReload and the
     * retry listeners.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void fetchData() {

    }

    private void bindListeners() {
        // A refresh restarts paging from the first page, clears scrollDy and passes the collected
        // clicked ids to the adapter before the request.
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lastStatus = 0;
                cursor = 0;
                scrollDy = 0;
                adapter.setClickedIds(clickedIds);
                loadFeed();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // All five conditions must hold. Example: with 21 items, a last visible position
                // of 20 gives 20 + 1 == 21, so it loads only if the adapter is in its load-more
                // state, the last scroll was downward and no load is already running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() &&
                        adapter.isLoadMoreState() && scrollDy > 0 && !loadingMore) {
                    // The flag and footer state 1103 are set before the request, so a second idle
                    // event arriving before the response is ignored.
                    loadingMore = true;
                    adapter.setState(1103);
                    loadFeed();
                }
                // The publish button reappears whenever scrolling stops, even if a downward scroll
                // hid it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && iv_f_publish!=null) {
                    iv_f_publish.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                scrollDy = dy;
                // Movements between -5 and 5 pixels leave the button as it is; a larger downward
                // scroll hides it and a larger upward scroll shows it.
                if (dy > 5) {
                    if (iv_f_publish != null){
                        iv_f_publish.hide();
                    }
                } else if(dy<-5){
                    if (iv_f_publish != null) {
                        iv_f_publish.show();
                    }
                }
            }
        });
    }

    /**
     * Unregisters from the bus that initData registered with, and zeros the same three stored
     * floats.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clickedIds.clear();
        MyApplication.getBus().unregister(this);
        SpUtils.getInstance().putFloat("classify_publish", 0.0F);
        SpUtils.getInstance().putFloat("classify_browse", 0.0F);
        SpUtils.getInstance().putFloat("classify_share", 0.0F);
    }

    /**
     * With the avatar hidden by AppConfig, the view is simply gone. A logged-in user gets their
     * face image with the tint removed so the photo keeps its colors. Otherwise a default header
     * icon is shown, tinted with the top icon color. Runs on resume and on UpdateUserInfoEvent.
     */
    private void refreshAvatar() {
        if (!AppConfig.hideAvatar) {
            if (UserSession.getInstance().isLogin()) {
                if (sdv_avatar == null) {
                    Logger.d("ChatFragment_setIcon", "setIcon is null");
                } else {
                    Logger.d("ChatFragment_setIcon", "setIcon not null");
                    try {
                        ImageUtils.loadImage(sdv_avatar, Uri.parse("" + UserSession.getInstance().getFaceUrl()));
                        sdv_avatar.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if (sdv_avatar != null) {
                        String imageUri = "res://" + getActivity().getPackageName() + "/" + R.mipmap.ic_classify_default_header_icon;
                        ImageUtils.loadImage(sdv_avatar, Uri.parse(imageUri));
                        sdv_avatar.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (sdv_avatar != null) {
                sdv_avatar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scrolls to the top and shows the spinner, then reloads the first page 300 ms later. Nothing
     * happens if a refresh is already showing, which keeps a second request from starting.
     */
    @Override
    public void onLazyInit() {
        if(rv_content!=null){
            rv_content.scrollToPosition(0);
            if(!srf_refresh.isRefreshing()){
                srf_refresh.setRefreshing(true);
                srf_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastStatus = 0;
                        cursor = 0;
                        loadFeed();
                    }
                },300);
            }
        }
    }

    /**
     * Both publish controls share one path, which checks for a fast repeated tap and for login
     * before opening the category picker.
     */
    @OnClick({R.id.rl_finish, R.id.rl_publish, R.id.sdv_avatar, R.id.iv_f_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                getActivity().finish();
                break;
            case R.id.sdv_avatar:
                showMainShadow();
                break;
            case R.id.iv_f_publish:
            case R.id.rl_publish:
                if(!DensityUtil.isFastClick()){
                    if((DensityUtil.checkLogin(context))) {
                        startActivity(new Intent(context, SelectClassifyActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * The avatar tap opens the drawer of the host MainTabActivity; the null check covers a
     * fragment with no activity.
     */
    private void showMainShadow() {
        MainTabActivity topTabActivity = (MainTabActivity) getActivity();
        if (topTabActivity != null) {
            topTabActivity.openDrawer();
        }
    }

    /**
     * Same steps as onLazyInit: back to the top, spinner on, and a first-page reload after 300 ms
     * unless a refresh is already running.
     */
    @Override
    public void onReload() {
        if(rv_content!=null){
            rv_content.scrollToPosition(0);
            if(!srf_refresh.isRefreshing()){
                srf_refresh.setRefreshing(true);
                srf_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastStatus = 0;
                        cursor = 0;
                        loadFeed();
                    }
                },300);
            }
        }
    }

    public void onEvent(UpdateUserInfoEvent event) {
        refreshAvatar();
    }

    /**
     * Ids pile up in arrival order, duplicates included, until cleared in initData or onDestroy.
     */
    public void onEvent(Position event) {
        clickedIds.add(event.getValue());
    }

    /**
     * The avatar is reloaded on each resume, so a login or logout done on another screen shows
     * when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshAvatar();
    }


}
