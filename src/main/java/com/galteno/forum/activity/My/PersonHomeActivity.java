/*
 * Shows a user's home page. It reads the target uid from a VIEW deep link or from intent extras,
 * requests that user's home data, and fills the header list, title bar, tab pager and action
 * buttons from the response. loadUserInfo is the one entry point for loading and reloading; its
 * success handler runs bindExtInfo before bindHeaderData, because the tab and button logic reads
 * the fields that bindExtInfo sets. The follow, blacklist, say-hi, gift, chat and share actions
 * each send their own request and then update shared fields such as followState, refresh views or
 * reload. The activity subscribes to the app event bus in initData, leaves it in onDestroy, and
 * reacts to posted events by refreshing parts of the header or reloading.
 */
package com.galteno.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.My.adapter.ModuleDelegateAdapter;
import com.galteno.forum.activity.adapter.TabPagerAdapter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.ActiveEvent;
import com.galteno.forum.event.AlbumSortEvent;
import com.galteno.forum.event.NameChangedEvent;
import com.galteno.forum.event.RefreshBlacklistEvent;
import com.galteno.forum.event.RefreshHeaderEvent;
import com.galteno.forum.event.UserChangedEvent;
import com.galteno.forum.event.gift.GiftSendEvent;
import com.galteno.forum.event.pai.PaiGreetEvent;
import com.galteno.forum.event.remark.RemarkChangedEvent;
import com.galteno.forum.easemob.utils.ChatMessageUtils;
import com.galteno.forum.entity.PrivacyEntity;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.chat.Chat_BadManEntity;
import com.galteno.forum.entity.gift.GiftSourceEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.entity.my.CompanyActivityEntity;
import com.galteno.forum.entity.my.NoDataEntity;
import com.galteno.forum.entity.pai.PaiChatEntity;
import com.galteno.forum.entity.pai.PaiHiEntity;
import com.galteno.forum.entity.webview.LocalShareEntity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.fragment.person.AlbumFragment;
import com.galteno.forum.fragment.person.BlendFragment;
import com.galteno.forum.fragment.person.DataListFragment;
import com.galteno.forum.myscrolllayout.ScrollableLayout;
import com.galteno.forum.myscrolllayout.helper.ScrollableContainer;
import com.galteno.forum.util.BlackListCache;
import com.galteno.forum.util.ColorUtil;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.DrawableTintUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.webviewlibrary.SystemWebViewFragment;
import com.galteno.forum.wedgit.ConfirmDialog;
import com.galteno.forum.wedgit.PagerSlidingTabStrip;
import com.galteno.forum.wedgit.dialog.RecommendDialog;
import com.galteno.forum.wedgit.dialog.ShareDialog;
import com.galteno.forum.wedgit.dialog.gift.GiftDialog;
import com.galteno.forum.wedgit.share.ShareDialogCallback;

import java.util.ArrayList;
import java.util.List;

public class PersonHomeActivity extends BaseActivity {

    private static final String TAG = PersonHomeActivity.class.getSimpleName();

    @BindView(R.id.cl_root)
    RelativeLayout cl_root;

    @BindView(R.id.divider_bottom)
    View divider_bottom;

    @BindView(R.id.icon_arrow_left)
    ImageView icon_arrow_left;

    @BindView(R.id.icon_more)
    ImageView icon_more;

    @BindView(R.id.iv_edit)
    ImageView iv_edit;

    @BindView(R.id.iv_sayhi)
    ImageView iv_sayhi;

    @BindView(R.id.ll_follow_operation)
    LinearLayout ll_follow_operation;

    @BindView(R.id.ll_unfollow_operation)
    LinearLayout ll_unfollow_operation;

    @BindView(R.id.ll_userinfo_edit)
    LinearLayout ll_userinfo_edit;

    @BindView(R.id.ll_userinfo_operation)
    LinearLayout ll_userinfo_operation;

    @BindView(R.id.ll_sayhi)
    LinearLayout ll_sayhi;

    @BindView(R.id.ll_blacklist)
    LinearLayout ll_blacklist;

    @BindView(R.id.mPagerSlidingTabStrip)
    PagerSlidingTabStrip mPagerSlidingTabStrip;

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    @BindView(R.id.rl_share)
    RelativeLayout rl_share;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.rv_header)
    RecyclerView rv_header;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;

    @BindView(R.id.tvChat)
    TextView tvChat;

    @BindView(R.id.tv_black_msg)
    TextView tv_black_msg;

    @BindView(R.id.tv_distance)
    TextView tv_distance;

    @BindView(R.id.tv_edit)
    TextView tv_edit;

    @BindView(R.id.tv_title_bakname)
    TextView tv_title_bakname;

    @BindView(R.id.tv_title_username)
    TextView tv_title_username;

    /**
     * Avatar URL from the last response's user block; it is passed to the chat screen and to the
     * share entity.
     */
    private String avatar;

    /**
     * Whether the viewed user follows the logged-in user, as the server reports it. It is
     * forwarded to AlbumFragment and into the album and active events posted after a follow
     * change.
     */
    private int beFollowed;
    private RecommendDialog greetDialog;
    private GiftDialog giftDialog;
    private VirtualLayoutManager layoutManager;
    private ModuleDelegateAdapter headerAdapter;
    private TabPagerAdapter pagerAdapter;
    private ShareDialog shareDialog;

    /**
     * 0 shows the follow button; any other value shows the unfollow button. It is set from each
     * response, and requestFollow overwrites it with the requested state once the server accepts
     * the change.
     */
    private int followState;
    /**
     * Value 1 selects the dark page with a transparent title bar that fades in on scroll; any
     * other value uses a white page with a fixed title bar. It also picks the default share title
     * and the report type.
     */
    private int userType;
    /**
     * Uid of the profile being shown. It is 0 when no usable uid arrived; initViewsAndData then
     * skips the request and shows the empty view.
     */
    private int userId;
    private int loginUserId;
    /**
     * 1 marks the profile as blacklisted by the logged-in user; shareUser passes it into the local
     * share entity so the share menu can offer the matching blacklist action.
     */
    private int inBlacklist;
    /**
     * 1 routes the edit action to EditPersonInfoActivity with type 3; any other value opens
     * PersonDetailActivity.
     */
    private int isJoinMeet;

    private UserDataEntity currentUser;
    /**
     * Request helpers are created on first use and reused for every later call of the same kind.
     */
    private ApiPresenter<CompanyActivityEntity> userInfoRequest;
    private PopupWindow unfollowPopup;
    private ProgressDialog blacklistProgress;
    private ProgressDialog sayHiDialog;
    private ProgressDialog followDialog;
    private ApiRequest<Chat_BadManEntity> blacklistRequest;
    private NoticeRequest<PaiHiEntity> sayHiRequest;
    private NoticeRequest<PaiChatEntity> greetRequest;
    private String username;
    private String remarkName;
    private CompanyActivityEntity.ExtItemEntity.ShareBean shareInfo;
    /**
     * Set by changeBlacklist just before each request and read in its callback to build the
     * success or failure toast, for example the remove text followed by the success word.
     */
    private String actionText = "";
    private ConfirmDialog blacklistConfirmDialog;

    /**
     * Intent extra key for the uid. initData reads it with getStringExtra, so callers must pass
     * the uid as a String.
     */
    public static final String USER_ID = "uid";

    /**
     * With RESULT_OK, onActivityResult sets hasEdited and reloads the home data.
     */
    public static final int REQUEST_ALBUM_CODE = 1000;

    public static final int REQUEST_CODE_LIST = 291;
    private ApiPresenter<SimpleReplyEntity> followRequest;


    /**
     * Replaced by the response's tab list in bindExtInfo. It may be null or empty, which switches
     * the page to the blacklist panel.
     */
    private List<CompanyActivityEntity.ExtItemEntity.TabsBean> tabs = new ArrayList<>();
    private View unfollowView;
    private boolean fromType = false;
    /**
     * 0 gives the chat button one label and any other value gives it the other label (see
     * updateActionButtons).
     */
    private int isServiceAccount;
    /**
     * 1 means the viewed user has blacklisted the logged-in user; followUser then shows a refusal
     * toast instead of sending a request.
     */
    private int inHerBlacklist = 0;

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, and initData uses the bound views,
        // so these three steps must keep this order.
        setContentView(R.layout.activity_company);
        ButterKnife.bind(this);
        initData();
        // A uid of 0 means initData found no usable uid, so no request is sent.
        if (userId != 0) {
            loadingView.showLoading(false);
            loadUserInfo();
        } else {
            loadingView.showEmpty(false);
        }
        setScrollListener();
    }

    @Override
    protected void initPreOnCreate() {

    }

    private void setScrollListener() {
        // ScrollableLayout reports the current collapse offset and its maximum; the title bar is
        // restyled on every change.
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int currentY, int maxY) {
                // Example: currentY 75 and maxY 150 give alpha 0.5, so the title background and
                // title text are both drawn at half opacity over the dark page.
                if (userType == 1) {
                    float alpha = (float) currentY / maxY;
                    rl_title.setBackgroundColor(ColorUtil.applyAlpha(ContextCompat.getColor(context, R.color.white), alpha));
                    updateTitleAlpha(alpha);
                    // The divider and grey icons appear only when the header is fully collapsed
                    // (currentY equal to maxY); at any partial offset the icons stay white for
                    // contrast on the dark header.
                    if (alpha == 1) {
                        divider_bottom.setVisibility(View.VISIBLE);
                        setTitleIconsStyle(0);
                    } else {
                        divider_bottom.setVisibility(View.GONE);
                        setTitleIconsStyle(1);
                    }
                } else {
                    // For other pages the title text fades in over the first 200 px. For example,
                    // currentY 50 gives alpha 0.25. Past 200 no further update is made, so the
                    // last applied alpha stays.
                    if (currentY <= 200) {
                        updateTitleAlpha(currentY / 200.0f);
                    }
                }
            }
        });
    }

    private void initData() {
        // Registers only if not yet registered; the matching unregister is in onDestroy.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        String shareUserID = null;
        // Deep-link path: the uid comes from the uid query parameter. If that is missing, the
        // logged-in user's own uid is used. If no one is logged in, login opens and the activity
        // finishes; shareUserID stays null, so userId becomes 0 and the rest of initData still
        // runs.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = null;
            try {
                uri = getIntent().getData();
                if (null != uri) {
                    shareUserID = uri.getQueryParameter("uid");
                    if (null == shareUserID) {
                        if (UserSession.getInstance().isLogin()) {
                            shareUserID = "" + UserSession.getInstance().getUid();
                        } else {
                            startActivity(new Intent(context, LoginActivity.class));
                            finish();
                        }
                    }
                    // Records whether this activity is the root of its task; the extras path fills
                    // the same field from isGoToMain.
                    if (isTaskRoot()) {
                        isTaskRoot = true;
                    } else {
                        isTaskRoot = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure reading the link falls back to uid "0", which leads to the empty
                // view.
                shareUserID = "0";
            }
        } else {
            if (null != getIntent()) {
                // The uid extra is read only when extras exist; otherwise shareUserID stays null
                // and becomes 0 below.
                if(null != getIntent().getExtras()) {
                    shareUserID = getIntent().getStringExtra(USER_ID);
                }
                isTaskRoot = getIntent().getBooleanExtra("isGoToMain", false);
                fromType = getIntent().getBooleanExtra("from_type", false);
            }
        }
        // These entry flags and the list position choose which event requestFollow posts after a
        // successful follow change, so the list that opened this page can update its row.
        enterFrom24Active = getIntent().getBooleanExtra("enter_from_24_active",false);
        enterFromTotalActive = getIntent().getBooleanExtra("enter_from_total_active",false);
        activePosition = getIntent().getIntExtra("active_position",-1);
        enterFromZanActive = getIntent().getBooleanExtra("enter_from_zan_active",false);

        currentUser = UserSession.getInstance().getUserDataEntity();
        loginUserId = UserSession.getInstance().getUid();
        // A null or empty string maps to 0. A non-numeric string makes Integer.valueOf throw
        // NumberFormatException here.
        userId = Integer.valueOf(StringUtils.isEmpty(shareUserID) ? "0" : shareUserID);
        layoutManager = new VirtualLayoutManager(this);
        // The header adapter shares the RecyclerView's recycled view pool and the same
        // VirtualLayoutManager that is installed on the view next.
        headerAdapter = new ModuleDelegateAdapter(this, rv_header.getRecycledViewPool(), layoutManager, false);
        rv_header.setLayoutManager(layoutManager);
        rv_header.setAdapter(headerAdapter);

        // Say-hi is hidden on the user's own profile; bindHeaderData applies the same rule again
        // after data arrives.
        if (loginUserId == userId) {
            ll_sayhi.setVisibility(View.GONE);
        } else {
            ll_sayhi.setVisibility(View.VISIBLE);
        }

        // One spinner dialog is created here and reused by every changeBlacklist call.
        blacklistProgress = new ProgressDialog(context);
        blacklistProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        blacklistProgress.setCanceledOnTouchOutside(false);

        // initUnfollowPopup also creates followDialog. followUser calls setMessage on it without a
        // null check, so this must run before any follow click.
        initUnfollowPopup();
        tv_edit.setTextColor(getResources().getColor(R.color.color_main));
        iv_edit.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.edit_info), ContextCompat.getColor(context, R.color.color_main)));

    }

    /**
     * Builds the small popup shown above the unfollow button. Tapping its content is the
     * confirmation step that actually sends the unfollow request.
     */
    private void initUnfollowPopup() {
        if (followDialog == null) {
            followDialog = new ProgressDialog(context);
            followDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        unfollowView = LayoutInflater.from(context).inflate(R.layout.item_unfollow_user, null);
        // The popup is created focusable and given a transparent background drawable, which
        // PopupWindow needs on older Android releases to close on an outside touch.
        unfollowPopup = new PopupWindow(unfollowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        unfollowPopup.setContentView(unfollowView);
        unfollowPopup.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        unfollowPopup.setBackgroundDrawable(dw);
        unfollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the request so the spinner dialog is not hidden
                // behind it; logged-out users go to login instead.
                if (UserSession.getInstance().isLogin()) {
                    followDialog.setMessage("正在取消关注...");
                    unfollowPopup.dismiss();
                    requestFollow(0);
                } else {
                    gotoLogin();
                }
            }
        });
    }

    /**
     * Builds one fragment per tab, keyed by the tab's type: 1, 4 and 5 are BlendFragment with that
     * type, 2 the album, 3 the data list and 6 a web page at the tab's URL. Unknown types add no
     * fragment. It reads fields that bindExtInfo sets, so it runs only after that.
     */
    private void setupViewPager() {
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        final List fragments = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            switch (tabs.get(i).getType()) {
                case 1:
                    fragments.add(BlendFragment.newInstance(userId, 1));
                    break;
                case 2:
                    // The album fragment receives the privacy values and both follow flags as they
                    // stand at this moment.
                    fragments.add(AlbumFragment.newInstance(userId, userListWho, userListHowLong, followState, beFollowed));
                    break;
                case 3:
                    fragments.add(DataListFragment.newInstance(userId));
                    break;
                case 4:
                    fragments.add(BlendFragment.newInstance(userId, 4));
                    break;
                case 5:
                    fragments.add(BlendFragment.newInstance(userId, 5));
                    break;
                case 6:
                    fragments.add(SystemWebViewFragment.newInstance(tabs.get(i).getUrl(), "", false, false));
                    break;
                default:
                    break;
            }
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabs, fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);
        if(fragments.size() > 0){
            // ScrollableLayout collapses the header according to the scroll state of one
            // container, so the first page is registered before any page-change callback fires;
            // every fragment added above is cast to ScrollableContainer.
            scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableContainer) fragments.get(0));
        }
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // The listener is set on the tab strip, which forwards the pager's page changes; each
        // selected page becomes the scroll container driving the header.
        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int currentItem) {
                scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableContainer) fragments.get(currentItem));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }


    /**
     * Requests the home data for userId. It is called on first load and again after blacklist
     * changes, gift events, user-change events and a returning album edit.
     */
    private void loadUserInfo() {
        if (userInfoRequest == null) {
            userInfoRequest = new ApiPresenter<>();
        }
        userInfoRequest.getUserHomeData("" + userId, new ResponseCallback<CompanyActivityEntity>() {
            @Override
            public void onSuccess(CompanyActivityEntity obj) {
                handleUserInfo(obj);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Failures show the failed state with the HTTP code; the loadingView null check
                // covers callbacks that arrive after the view is gone.
                super.onError(request, e, code);
                if (loadingView != null) {
                    loadingView.showFailed(code);
                }
            }

            // On data: hide the loading view, feed the header adapter, copy the ext fields, then
            // lay out tabs and buttons, and finally style the title bar from the userType just
            // set. Null data shows the empty view instead.
            public void handleUserInfo(CompanyActivityEntity entity) {
                super.onSuccess(entity);
                if (null != entity.getData()) {
                    loadingView.dismissLoadingView();
                    CompanyActivityEntity.ExtItemEntity extInfo = entity.getData().getExt();
                    headerAdapter.bindData(entity.getData());
                    bindExtInfo(extInfo);
                    bindHeaderData(entity.getData());
                    applyTitleBarStyle(userType);
                } else {
                    loadingView.showEmpty();
                }
            }

        });
    }

    /**
     * Finds the first head module of type 140 and parses its data as NoDataEntity; its text
     * becomes the message in the blacklist panel.
     */
    private void bindHeaderData(CompanyActivityEntity.DataEntity data) {
        // 需要显示的 module
        List<ModuleItemEntity> modules = data.getHead();
        NoDataEntity blacklist = null;
        if (null != modules && modules.size() > 0) {
            for (int i = 0; i < modules.size(); i++) {
                ModuleItemEntity module = modules.get(i);
                int type = module.getType();
                if (type == 140) {
                    blacklist = parseEntity(modules.get(i).getData(), NoDataEntity.class);
                    break;
                }
            }
        }

        // After a returning album edit, hasEdited skips this block, so only the header and fields
        // refresh while the existing tabs and buttons stay as they are.
        if(!hasEdited) {
            // A non-empty tab list means the profile content is visible and the pager is rebuilt.
            // An empty or null list hides the pager and all action bars and shows the blacklist
            // panel, with the type-140 text if one was found.
            if (null != tabs && tabs.size() > 0) {
                mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
                ll_blacklist.setVisibility(View.GONE);
                if (loginUserId == userId) {
                    ll_sayhi.setVisibility(View.GONE);
                } else {
                    // The action bar may have been hidden by an earlier empty-tab response, so it
                    // is made visible again for another user's profile.
                    if (ll_userinfo_operation.getVisibility() == View.GONE) {
                        ll_userinfo_operation.setVisibility(View.VISIBLE);
                    }
                    ll_sayhi.setVisibility(View.VISIBLE);

                }

                setupViewPager();
                updateActionButtons();

            } else {
                mPagerSlidingTabStrip.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                ll_blacklist.setVisibility(View.VISIBLE);
                ll_userinfo_operation.setVisibility(View.GONE);
                ll_userinfo_edit.setVisibility(View.GONE);

                ll_sayhi.setVisibility(View.GONE);

                if (null != blacklist) {
                    tv_black_msg.setText(blacklist.getText());
                }
            }
        }
    }

    /**
     * Copies the ext block into fields read by the rest of the activity; a null ext leaves every
     * field unchanged. It also picks the root background and the status-bar mode from userType.
     */
    private void bindExtInfo(CompanyActivityEntity.ExtItemEntity ext) {
        if (null != ext) {
            inHerBlacklist = ext.getIn_her_blacklist();
            tabs = ext.getTabs();
            followState = ext.getIs_follow();
            beFollowed = ext.getIs_be_followed();
            isServiceAccount = ext.getIs_service_account();
            userType = ext.getIs_user();
            if (null != ext.getUser()) {
                username = ext.getUser().getUsername();
                avatar = ext.getUser().getAvatar();
                remarkName = ext.getRemark_name();
                tv_title_username.setText(username);
                // The title starts fully transparent; the scroll listener raises its alpha later.
                updateTitleAlpha(0f);
            }
            isJoinMeet = ext.getIs_join_meet();
            PrivacyEntity privacy = ext.getHome_page_privacy();
            userListHowLong = privacy.getUser_list_how_long();
            userListWho = privacy.getUser_list_who();
            shareInfo = ext.getShare();
            inBlacklist = ext.getIn_blacklist();

            // userType 1 gets a black root background and the matching status-bar mode; every
            // other value gets white.
            if (userType == 1) {
                cl_root.setBackgroundColor(getResources().getColor(R.color.black));
                com.samluys.statusbar.StatusBarUtil.setDarkMode(this);
            } else {
                cl_root.setBackgroundColor(getResources().getColor(R.color.white));
                com.samluys.statusbar.StatusBarUtil.setLightMode(this);
            }
        }
    }

    /**
     * Rewrites the username and the optional remark, which is wrapped in full-width parentheses
     * and hidden when empty, then applies the given alpha to the dark text colour of both, so 0
     * hides them and 1 shows them fully.
     */
    private void updateTitleAlpha(float alpha) {
        if (!StringUtils.isEmpty(remarkName)) {
            tv_title_bakname.setText("（" + remarkName + "）");
            tv_title_bakname.setVisibility(View.VISIBLE);
        } else {
            tv_title_bakname.setText("");
            tv_title_bakname.setVisibility(View.GONE);
        }
        tv_title_username.setText(username);

        tv_title_bakname.setTextColor(ColorUtil.applyAlpha(ContextCompat.getColor(context, R.color.color_333333), alpha));
        tv_title_username.setTextColor(ColorUtil.applyAlpha(ContextCompat.getColor(context, R.color.color_333333), alpha));
    }

    /**
     * For userType 1 the title bar is transparent and overlays the content; ScrollableLayout gets
     * a 50 dp toolbar height so collapsing stops under it. Otherwise the bar is white with a
     * divider, and the scrollable area gets a 50 dp top margin so it starts below the bar.
     */
    private void applyTitleBarStyle(int userType) {
        if (userType == 1) {
            setTitleIconsStyle(userType);
            rl_title.setBackgroundColor(0);
            divider_bottom.setVisibility(View.GONE);
            scrollableLayout.setToolbarHeight(DensityUtil.dp2px(this,50f));
        } else {
            divider_bottom.setVisibility(View.VISIBLE);
            rl_title.setBackgroundColor(Color.WHITE);
            setTitleIconsStyle(userType);
            RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) scrollableLayout.getLayoutParams();
            mlp.topMargin= DensityUtil.dp2px(this,50f);
        }
    }

    /**
     * 1 tints the back and share icons white for the dark header; any other value, including the 0
     * passed from the scroll listener, tints them grey.
     */
    private void setTitleIconsStyle(int userType) {
        if (userType == 1) {
            icon_arrow_left.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.icon_arrow_left_expand), ContextCompat.getColor(context, R.color.white)));
            icon_more.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.icon_share_collapse_white), ContextCompat.getColor(context, R.color.white)));
        } else {
            icon_arrow_left.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.icon_arrow_left_expand), ContextCompat.getColor(context, R.color.color_666666)));
            icon_more.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.icon_share_collapse_white), ContextCompat.getColor(context, R.color.color_666666)));
        }
    }

    /**
     * The user's own profile shows only the edit bar; other profiles show the follow or unfollow
     * bar chosen by followState.
     */
    private void updateActionButtons() {
        if (loginUserId == userId) {
            ll_userinfo_operation.setVisibility(View.GONE);
            ll_userinfo_edit.setVisibility(View.VISIBLE);
        } else {
            ll_userinfo_operation.setVisibility(View.VISIBLE);
            updateFollowButtons();
        }
        if(isServiceAccount ==0){
            tvChat.setText("聊天");
        }else{
            tvChat.setText("消息");

        }
    }

    /**
     * ButterKnife binds these view ids to this handler; several ids have no field of their own and
     * are used only here.
     */
    @OnClick({R.id.rl_finish, R.id.rl_share, R.id.ll_sayhi,R.id.ll_follow_operation
            ,R.id.ll_unfollow_operation, R.id.ll_like, R.id.tv_chat_operation,R.id.ll_userinfo_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.rl_share:
                shareUser();
                break;
            case R.id.ll_sayhi:
                sayHi();
                break;

            case R.id.ll_like:
            openGift();
                break;

            case R.id.ll_follow_operation:
                followUser();
                break;
            case R.id.ll_unfollow_operation:
                showUnfollowPopup();
                break;
            case R.id.tv_chat_operation:
                openChat();
                break;
            case R.id.ll_userinfo_edit:
                openEditInfo();
                break;
            default:
                break;
        }
    }


    /**
     * Builds the share payload from the last response's share block, with a default title by
     * userType and default content from resources. The dialog is built once, so its report,
     * unfollow and blacklist options reflect the state at the first share.
     */
    private void shareUser() {
        String title = shareInfo.getTitle();
        if (StringUtils.isEmpty(title)) {
            title = userType == 1 ? username + "的个人主页，快来关注吧" : username + "的企业主页，快来关注吧";
        }

        String content = shareInfo.getContent();
        if (StringUtils.isEmpty(content)) {
            content = getString(R.string.share_default_content);
        }

        String url = shareInfo.getUrl();
        String imageUrl = shareInfo.getPic();
        if (null == shareDialog) {
            shareDialog = new ShareDialog.ShareDialogBuilder(context, 2)
                    .showReport((UserSession.getInstance().getUid() == userId) ? false : true)
                    .showUnfollow((UserSession.getInstance().getUid() !=userId && followState==1)? true : false)
                    .showBlacklist((UserSession.getInstance().isLogin() && userId != loginUserId)?true:false)
                    .build();
        }
        // Numeric arguments are passed through unchanged to ShareEntity.
        ShareEntity shareEntity = new ShareEntity(String.valueOf(userId), title, url, content, imageUrl, 2, 0, 0, 1, shareInfo.getDirect());
        shareEntity.setUserName(username);
        shareEntity.setUserAvatar(avatar);
        shareEntity.setIsUser(userType);
        LocalShareEntity localShareEntity = new LocalShareEntity(
                url, 2, String.valueOf(userId), (inBlacklist == 1), remarkName, username, null);
        localShareEntity.setReportBelongId(userId);
        // userType 1 reports as type 1; any other value reports as type 2. The profile uid is both
        // the report target and the owner.
        if (userType == 1) localShareEntity.setReportType(1);
        else localShareEntity.setReportType(2);
        localShareEntity.setReportUid(userId);
        shareDialog.showShare(shareEntity, localShareEntity, null);
        // The callback is set again on every share so it always uses the current username and
        // userId.
        shareDialog.setShareDialogCallback(new ShareDialogCallback() {
            @Override
            public void onAddBlacklist() {
                super.onAddBlacklist();
                if (!UserSession.getInstance().isLogin()) {
                    gotoLogin();
                } else {
                    // Adding to the blacklist needs confirmation; removal below is sent
                    // immediately.
                    if (blacklistConfirmDialog == null) {
                        blacklistConfirmDialog = new ConfirmDialog(context);
                    }
                    blacklistConfirmDialog.showInfo(username, "确定", "取消");
                    blacklistConfirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            changeBlacklist(0, String.valueOf(userId));
                            blacklistConfirmDialog.dismiss();
                        }
                    });
                    blacklistConfirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            blacklistConfirmDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onRemoveBlacklist() {
                super.onRemoveBlacklist();
                if (!UserSession.getInstance().isLogin()) {
                    gotoLogin();
                } else {
                    changeBlacklist(1, String.valueOf(userId));
                }

            }
        });
    }

    /**
     * 改变黑名单 type = 1移除黑名单 type = 0添加黑名单
     */
    private void changeBlacklist(final int type, final String uid) {
        // The branch on type sets both the toast prefix and the spinner text before the request
        // starts.
        if (blacklistRequest == null) {
            blacklistRequest = new ApiRequest<>();
        }
        if (type == 1) {
            actionText = "移出黑名单";
            blacklistProgress.setMessage("正在移出黑名单...");
        } else if (type == 0) {
            actionText = "拉进黑名单";
            blacklistProgress.setMessage("正在加入黑名单...");
        }
        blacklistRequest.updateBlacklist(String.valueOf(type), uid, new ResponseCallback<Chat_BadManEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // Share is disabled while the request runs to prevent a second blacklist
                    // action. show() is wrapped because showing a dialog can throw if the window
                    // is no longer valid.
                    rl_share.setClickable(false);
                    blacklistProgress.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Chat_BadManEntity obj) {
                handleBlacklistResult(obj);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // On a network error the spinner is closed, share is re-enabled and a generic
                // failure toast is shown.
                if (blacklistProgress != null && blacklistProgress.isShowing()) {
                    blacklistProgress.dismiss();
                }
                if (rl_share != null) {
                    rl_share.setClickable(true);
                }
                Toast.makeText(context, context.getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            // ret 0 updates BlackListCache, marks the share dialog as not following after an add,
            // and reloads the page; any other ret shows the server's text. Either way, the spinner
            // closes and share becomes clickable again.
            public void handleBlacklistResult(Chat_BadManEntity entity) {
                super.onSuccess(entity);
                String msg;
                try {
                    if (entity.getRet() == 0) {
                        if (type == 1) {
                            BlackListCache.removeUser(uid);
                        } else if (type == 0) {
                            BlackListCache.addUser(uid);
                            if (null != shareDialog) {
                                shareDialog.refreshFollowState(false);
                            }
                        }
                        msg = actionText + "成功";
                        loadUserInfo();
                    } else {
                        msg = "" + entity.getText();
                    }
                } catch (Exception e) {
                    // An exception while handling the reply still produces a toast, using the
                    // failure wording.
                    msg = actionText + "失败";
                    e.printStackTrace();
                }
                if (blacklistProgress != null && blacklistProgress.isShowing()) {
                    blacklistProgress.dismiss();
                }
                if (rl_share != null) {
                    rl_share.setClickable(true);
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Opens a chat with this user, passing uid, nickname and avatar; logged-out users go to login.
     */
    private void openChat() {

      if (UserSession.getInstance().isLogin()) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("uid", "" + userId);
            intent.putExtra("nickname", username);
            intent.putExtra("headimagename", avatar);
            startActivity(intent);
        } else {
            gotoLogin();
        }
    }

    private void openGift() {
        if (UserSession.getInstance().isLogin()) {
            if (giftDialog == null) {
                giftDialog = new GiftDialog();
            }
            GiftSourceEntity giftSource = new GiftSourceEntity();
            // Gift source type 4 with both the recipient and the target set to the profile uid.
            giftSource.setType(4);
            giftSource.setToUid(userId);
            giftSource.setTargetId(userId);
            giftDialog.showDialog(getSupportFragmentManager(), giftSource);
            // The reference is cleared after showing, so each tap creates a fresh GiftDialog.
            giftDialog = null;
        } else {
            gotoLogin();
        }
    }

    private void showUnfollowPopup() {
        // Measures the popup with unspecified specs to get its natural size before placing it
        // above the unfollow button.
        int[] location = new int[2];
        ll_unfollow_operation.getLocationInWindow(location);//获取在当前窗口内的坐标
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        unfollowView.measure(width, height);
        int popWindow_height = unfollowView.getMeasuredHeight();//获取布局需要的宽高
        int popWindow_width = unfollowView.getMeasuredWidth();
        // Example: screen width 1080, popup width 200 and button left 540 give (540 - 200) / 2 +
        // 540 = 710, which centres the popup over a half-screen-wide button. The y value is the
        // button's top minus the popup height.
        int popWindow_location_x = (AppConstants.screenWidth / 2 - popWindow_width) / 2 +location[0];
        Logger.d("location", "location[0]===>" + location[0] + "\n" + "location[1]===>" + location[1] + "\n" + "SCREENWIDTH===>" + AppConstants.screenWidth + "\n" + "popWindow_location_x===>" + popWindow_location_x + "\n" + "popWindow_height===>" + popWindow_height + "\n" + "popWindow_widht===>" + popWindow_width);
        unfollowPopup.showAtLocation(scrollableLayout, Gravity.NO_GRAVITY, popWindow_location_x, location[1] - popWindow_height);
        // PopupWindow ignores showAsDropDown while the window is already showing, so the position
        // from showAtLocation is the one used.
        unfollowPopup.showAsDropDown(ll_unfollow_operation);
    }

    /**
     * Logged-in users who are not blocked by the viewed user send a follow request (state 1);
     * everyone else gets a toast or the login screen.
     */
    private void followUser() {
        if (UserSession.getInstance().isLogin()) {
            if(inHerBlacklist==1){
                Toast.makeText(context, "对方拒绝了你的关注", Toast.LENGTH_LONG).show();
            }else{
                //关注
                followDialog.setMessage("正在关注...");
                requestFollow(1);
            }
        } else {
            gotoLogin();
        }
    }

    /**
     * The edit screen depends on isJoinMeet; logged-out users go to login.
     */
    private void openEditInfo() {
        if (UserSession.getInstance().isLogin()) {
            if(isJoinMeet==1){
                Intent intent = new Intent(context, EditPersonInfoActivity.class);
                intent.putExtra("type",3);
                startActivity(intent);
            }else {
                startActivity(new Intent(context, PersonDetailActivity.class));
            }
        } else {
            gotoLogin();
        }
    }

    private void gotoLogin() {
        Intent i = new Intent(context, LoginActivity.class);
        // PERSON_HOME marks this screen as the login's origin.
        i.putExtra("PERSON_HOME", 1);
        context.startActivity(i);
    }

    /**
     * Asks the server for greeting suggestions for userId. ret 0 with data opens the recommend
     * dialog tagged with TAG; ret 0 without data shows the server text; the limit codes 1560 and
     * 1561 are only logged.
     */
    private void sayHi() {
        if (sayHiRequest == null) {
            sayHiRequest = new NoticeRequest<>();
        }
        if (sayHiDialog == null) {
            sayHiDialog = new ProgressDialog(this);
            sayHiDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            sayHiDialog.setMessage("正在加载中...");
        }
        sayHiRequest.requestSayHi(userId, new ResponseCallback<PaiHiEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The spinner is created lazily above, so the null check always passes here.
                if (sayHiDialog != null) {
                    sayHiDialog.show();
                }
            }

            @Override
            public void onSuccess(PaiHiEntity obj) {
                handleSayHi(obj);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
              if (sayHiDialog != null && sayHiDialog.isShowing()) {
                    sayHiDialog.dismiss();
                }
            }

            public void handleSayHi(PaiHiEntity entity) {
                super.onSuccess(entity);
                if (sayHiDialog != null && sayHiDialog.isShowing()) {
                    sayHiDialog.dismiss();
                }
                switch (entity.getRet()) {
                    case 0:
                        if (null == entity.getData() || entity.getData().size() <= 0) {
                            Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                        } else {
                            if (greetDialog == null) {
                                greetDialog = new RecommendDialog(context, TAG);
                            }
                            // The dialog is created once with this activity's TAG;
                            // onEvent(PaiGreetEvent) sends a greeting only for events carrying the
                            // same tag.
                            greetDialog.showData(userId, entity.getData());
                        }
                        break;

                    //单日打招呼总次数超过24小时的限定次数
                    case 1560:
                        Log.e(TAG, "判断总次数，当天总次数超过限定");
                        break;
                    //单日打招呼总次数超过24小时的限定次数，对指定用户打招呼总次数超过24小时的限定次数
                    case 1561:
                        Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                        break;
                    default:
                        break;
                }
            }

        });

    }

    /**
     * state 1 follows and state 0 unfollows. The follow, unfollow and popup views are disabled
     * from onBefore until onAfter to stop repeated requests.
     */
    private void requestFollow(final int state) {
        if (followRequest == null) {
            followRequest = new ApiPresenter<>();
        }
        followRequest.changeFollow("" + userId, state, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                ll_follow_operation.setEnabled(false);
                ll_unfollow_operation.setEnabled(false);
                unfollowView.setEnabled(false);
                if (followDialog != null) {
                    // Dismissing first and then showing again makes the spinner reappear with the
                    // message set just before the call.
                    if (followDialog.isShowing()) followDialog.dismiss();
                    followDialog.show();
                }
            }

            @Override
            public void onSuccess(SimpleReplyEntity obj) {
                handleFollowResult(obj);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                ll_follow_operation.setEnabled(true);
                ll_unfollow_operation.setEnabled(true);
                unfollowView.setEnabled(true);
                if (followDialog != null && followDialog.isShowing()) {
                    followDialog.dismiss();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    // Only the spinner is closed on error; the buttons are re-enabled by onAfter.
                    if (followDialog.isShowing()) {
                        followDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }


            }

            // On ret 0 the share dialog is told the previous followState, which is read before the
            // assignment, and the buttons then switch. A status event goes back to the entry list:
            // the album entry takes priority over the 24-hour and total active entries.
            public void handleFollowResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    if (null != shareDialog) {
                        shareDialog.refreshFollowState((followState == 1) ? true : false);
                    }
                    followState = state;
                    updateFollowButtons();
                    if(enterFromZanActive){
                        AlbumSortEvent albumSortEvent = new AlbumSortEvent();
                        albumSortEvent.setPosition(activePosition);
                        albumSortEvent.setFollowState(state);
                        albumSortEvent.setFromZanActive(enterFromZanActive);
                        albumSortEvent.setBeFollowed(beFollowed);
                        albumSortEvent.setUserListHowLong(userListHowLong);
                        albumSortEvent.setUserListWho(userListWho);
                        MyApplication.getBus().post(albumSortEvent);
                    }else if(enterFrom24Active || enterFromTotalActive){
                        ActiveEvent activeEvent = new ActiveEvent();
                        activeEvent.setPosition(activePosition);
                        activeEvent.setFrom24Active(enterFrom24Active);
                        activeEvent.setFromTotalActive(enterFromTotalActive);
                        activeEvent.setFollowState(state);
                        activeEvent.setBeFollowed(beFollowed);
                        activeEvent.setUserListHowLong(userListHowLong);
                        activeEvent.setUserListWho(userListWho);
                        MyApplication.getBus().post(activeEvent);
                    }
                }
            }

        });
    }

    private void updateFollowButtons() {
        // Any value other than 0 counts as following.
        if (followState == 0) {
            ll_follow_operation.setVisibility(View.VISIBLE);
            ll_unfollow_operation.setVisibility(View.GONE);
        } else {
            ll_follow_operation.setVisibility(View.GONE);
            ll_unfollow_operation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set from the deep link or from the isGoToMain extra in initData.
     */
    private boolean isTaskRoot = false;

    private boolean enterFrom24Active = false;//是否是首页24小时活跃入口过来，默认false 否
    private boolean enterFromTotalActive = false;//是否是首页总活跃接口入口过来，默认false 否

    private boolean enterFromZanActive = false;//是否是首页相册入口过来，默认false 否

    /**
     * List position sent back in the follow-change events; -1 when the entry page gave none.
     */
    private int activePosition = -1;

    /**
     * Privacy values from the last response; -1 until the data has loaded.
     */
    private int userListWho = -1;

    private int userListHowLong = -1;

    /**
     * Once true it stays true for this activity's life, so later reloads never rebuild the tabs or
     * action buttons.
     */
    private boolean hasEdited = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored; only an album result reloads.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ALBUM_CODE) {
            try {
                // 返回后刷新数据
                hasEdited = true;
                loadUserInfo();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }


    }

    /**
     * Event handlers are delivered by the app bus while the activity is registered.
     */
    public void onEvent(RefreshHeaderEvent event) {
        headerAdapter.refreshHeaderCover();
    }

    /**
     * Only gift events of type 1 reload the whole page.
     */
    public void onEvent(GiftSendEvent event) {
        if (event.getType() == 1) {
            loadUserInfo();
        }
    }

    /**
     * Shows the loading state and then reloads, so the header reflects the changed user.
     */
    public void onEvent(UserChangedEvent event) {
        loadingView.showLoading(false);
        loadUserInfo();
    }

    /**
     * 修改用户名
     */
    public void onEvent(NameChangedEvent event) {
        // Updates both the title and the header copy of the name without reloading.
        tv_title_username.setText(event.getUsername());
        headerAdapter.setHeaderUsername(event.getUsername());
    }


    public void onEvent(PaiGreetEvent event) {
        if (null != greetDialog && greetDialog.isShowing()) {
            greetDialog.dismiss();
        }
        Logger.d(TAG, "PaiGreetEvent");
        // Any open greet dialog is closed first; the greeting is sent only when the event's tag
        // matches this activity's TAG.
        if(event.getTag().equals(TAG)){
            sendGreeting(event.getUid(), event.getType());
        }
    }


    public void onEvent(RemarkChangedEvent event) {
        // A non-empty remark only replaces the text, leaving visibility unchanged; an empty one
        // hides the label.
        remarkName = event.getRemarkName();
        if (!StringUtils.isEmpty(remarkName)) {
            tv_title_bakname.setText("（" + remarkName + "）");
        } else {
            tv_title_bakname.setVisibility(View.GONE);
            tv_title_bakname.setText("");
        }
        headerAdapter.setHeaderRemark(remarkName);
    }

    public void onEvent(RefreshBlacklistEvent event) {
        headerAdapter.refreshHeaderSignature();
    }


    /**
     * Sends the chosen greeting; on ret 0 the returned chat message is stored locally and a
     * success toast is shown. Other results and errors produce no message.
     */
    private void sendGreeting(int friendUid, int type) {
        if (greetRequest == null) {
            greetRequest = new NoticeRequest<>();
        }
        greetRequest.sendGreet(friendUid, type, new ResponseCallback<PaiChatEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onSuccess(PaiChatEntity obj) {
                handleGreetResult(obj);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleGreetResult(PaiChatEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    //存储数据
                    ChatMessageUtils.saveMessage(entity.getData());
                    Toast.makeText(context, "打招呼成功", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the conditional registration in initData.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Turns a module's raw data into the given type by serialising the fastjson JSONObject and
     * parsing it again. Data that is not a JSONObject returns null.
     */
    private <T> T parseEntity(Object data, Class<T> entity) {
        try {
            return JSON.parseObject(((JSONObject) data).toJSONString(), entity);
        } catch (ClassCastException ex) {
            return null;
        }
    }
}
