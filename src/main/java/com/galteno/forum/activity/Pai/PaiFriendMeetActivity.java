/*
 * Runs a swipe-card screen on which a logged-in user likes or dislikes other users one card at a
 * time. Start-up binds the views, registers with the app event bus and the location service, and
 * calls locateAndLoad, which asks for a location-based tip banner and pages in the meet list.
 * After btn_again the screen switches to "again" mode, and loadRecommendList pages a second list
 * into the same meetList. Each card exit sends a choice for the head of meetList and then removes
 * it, and a nearly empty adapter triggers the next page for the active mode. When the server
 * reports no more users, a Timer posts once a second to a Handler that counts down an HH:mm:ss
 * label.
 */
package com.galteno.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.imageloader.ImageLoader;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.My.EditPersonInfoActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.event.pai.RefreshEvent;
import com.galteno.forum.entity.NoticeEntity;
import com.galteno.forum.entity.pai.PaiFriendChooseEntity;
import com.galteno.forum.entity.pai.PaiFriendMeetEntity;
import com.galteno.forum.fragment.pai.adapter.CardAdapter;
import com.galteno.forum.service.LocationService;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.PermissionUtil;
import com.galteno.forum.wedgit.CircleAnimation;
import com.galteno.forum.wedgit.CustomDialog;
import com.galteno.forum.wedgit.DragCardsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 遇见
 */

public class PaiFriendMeetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag passed to Logger and Log calls in this activity.
     */
    private static final String TAG = PaiFriendMeetActivity.class.getSimpleName();
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.btn_again)
    Button btn_again;
    @BindView(R.id.btn_like)
    ImageView btn_like;
    @BindView(R.id.btn_dislike)
    ImageView btn_dislike;
    @BindView(R.id.btn_edit)
    Button btn_edit;
    @BindView(R.id.rl_edit)
    RelativeLayout rl_edit;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.mDragCardsView)
    DragCardsView mDragCardsView;
    @BindView(R.id.sdw_edit_data)
    ImageView sdw_edit_data;
    /**
     * Stub for the first-run guide overlay; it is inflated only while the "pai_friend_meet"
     * preference is still true.
     */
    @BindView(R.id.iv_pai_friend_meet)
    ViewStub iv_pai_friend_meet;
    /**
     * Built over the same meetList instance, so every change to meetList must be followed by
     * notifyDataSetChanged for the cards to match.
     */
    private CardAdapter cardAdapter;
    /**
     * Backing list of cards. Index 0 is the top card: sendChoice reads get(0), and onCardExit
     * removes it afterwards.
     */
    private List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> meetList = new ArrayList<>();
    private NoticeRequest<NoticeEntity> noticeRequest;//请求
    private NoticeRequest<PaiFriendMeetEntity> meetRequest;//遇见列表
    private NoticeRequest<PaiFriendChooseEntity> chooseRequest;//选择
    /**
     * One-based page for the "again" list. It is reset to 1 by btn_again and RefreshEvent, and it
     * advances only when a page returns at least one item.
     */
    private int recommendPage = 1;
    /**
     * One-based page for the meet list, sent together with lastUserId. It advances only on a
     * non-empty page and is reset by login and refresh events.
     */
    private int meetPage = 1;
    /**
     * Chooses the loader in onAdapterAboutToEmpty and makes sendChoice send isAgainType 2 instead
     * of 1.
     */
    private boolean isAgain = false;
    /**
     * Set false in onBefore and true in onAfter of both list requests, so it is false only while a
     * list request is in flight.
     */
    private boolean canLoadMore = true;

    @BindView(R.id.rl_time)
    RelativeLayout rl_time;
    @BindView(R.id.tv_time)
    TextView tv_time;
    private CustomDialog loginDialog;
    @BindView(R.id.iv_magnifying_glass)
    ImageView iv_magnifying_glass;
    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;

    /**
     * A cancelled java.util.Timer or TimerTask cannot be scheduled again, so cancelCountdown nulls
     * both, and getTimer and getTask create fresh ones on the next start.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Seconds left on the "no more users" countdown; the Handler decrements it on each tick.
     */
    private int countdownSeconds = 0;
    /**
     * user_id of the last item in the most recent meet page, sent as a cursor with the next page
     * request; 0 means start from the beginning.
     */
    private int lastUserId = 0;
    /**
     * Created lazily by formatCountdown and then reused for every tick.
     */
    private SimpleDateFormat timeFormat;
    /**
     * True only when the screen was opened by an ACTION_VIEW intent as the root of its task;
     * onBackPressed then goes to the main screen instead of just finishing.
     */
    private boolean isFromView = false; //是否 是从 外部 启动 应用

    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.rl_tips)
    RelativeLayout rl_tips;

    /**
     * Created lazily the first time the list runs empty, then reused.
     */
    private CircleAnimation searchAnimation;
    /**
     * Lets callers clear the animation only when one was actually started.
     */
    private boolean isSearching = false;//是否正在播放搜索动画
    /**
     * Time of the last tap that isFastDoubleClick accepted; the like and dislike buttons share it.
     */
    private long lastClickTime;

    @BindView(R.id.smv_pai_friend)
    SimpleDraweeView smv_pai_friend;

    /*定位相关*/
    private LocationService locationService;//定位服务
    /**
     * 按下时的触摸坐标
     */
    float likeDownX,likeDownY;
    /**
     * Per-button touch-down coordinates. The moved flags cancel a tap once the finger travels
     * farther than the button's height.
     */
    float dislikeDownX,dislikeDownY;
    boolean likeMoved,dislikeMoved;

    /**
     * Nothing needs to happen before onCreate for this screen.
     */
    @Override
    protected void initPreOnCreate() {
    }

    /**
     * setContentView must come before ButterKnife.bind so the annotated views exist. The bus
     * registration here is paired with the unregister call in onDestroy.
     */
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_friend_meet);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        tool_bar.setContentInsetsAbsolute(0, 0);
        // Only an ACTION_VIEW launch that is also the task root counts as opened from outside; any
        // other launch leaves isFromView false.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                isFromView = true;
            } else {
                isFromView = false;
            }
        }
        setSlidrCanBack();
        // The loading view stays up until the first successful list response dismisses it.
        if(loadingView!=null) {
            loadingView.showLoading(false);
        }
        btn_again.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        sdw_edit_data.setOnClickListener(this);
        rl_nodata.setVisibility(View.VISIBLE);
        /**
         * 初始化定位服务
         */
        MyApplication myApplication = (MyApplication)getApplication();
        locationService = myApplication.locationService;
        //注册监听函数
        locationService.registerListener(locationListener);
        // Default options are applied before locateAndLoad, which may start the service.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locateAndLoad();

        cardAdapter = new CardAdapter(context, meetList);
        this.mDragCardsView.setAdapter(cardAdapter);
        this.mDragCardsView.bindButtons(btn_dislike, btn_like);
        ImageLoader.loadResize(smv_pai_friend, "res://mipmap/2131558431", 400, 400);
        setCardListeners();
        /*首次开遇见*/
        if (SpUtils.getInstance().getBoolean("pai_friend_meet", true)) {
            iv_pai_friend_meet.inflate();
             findViewById(R.id.iv_pai_friend_meet).setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     v.setVisibility(View.GONE);
                 }
             });
             SpUtils.getInstance().putBoolean("pai_friend_meet",false);
        }
        // Loads app-wide settings; this screen does not read the result.
        AppSettingManager.getInstance().loadSettings();
    }
    /**
     * Wires card events to the data and network flow, and gives the like and dislike buttons
     * custom touch handling that turns a stationary tap into a programmatic swipe.
     */
    private void setCardListeners(){
        this.mDragCardsView.setFlingListener(new DragCardsView.OnFlingListener() {
            @Override
            public void onTopCardRemoved() {
            }
            @Override
            public void onCardExit(boolean isLike) {
                // Like sends type 0 and dislike type 1. sendChoice must run before remove(0)
                // because it reads the head of meetList. Example: with [A, B], swiping right posts
                // A's id with type 0, and the list becomes [B].
                if (UserSession.getInstance().isLogin()) {
                    if (isLike) {
                        sendChoice(0);
                    } else {
                        sendChoice(1);
                    }
                    if (meetList.size() > 0) {
                        meetList.remove(0);
                    }
                    // The last card is gone. The buttons hide, and the search animation starts
                    // unless the edit or time banner already explains why there are no cards.
                    if (meetList.isEmpty()) {
                        btn_like.setVisibility(View.INVISIBLE);
                        btn_dislike.setVisibility(View.INVISIBLE);
                        // One 1000 ms cycle with linear timing, repeated without end until
                        // clearAnimation is called.
                        if (searchAnimation == null) {
                            searchAnimation = new CircleAnimation();
                            searchAnimation.setDuration(1000);
                            searchAnimation.setRepeatCount(Animation.INFINITE);
                            searchAnimation.setInterpolator(new LinearInterpolator());
                        }
                        if ((rl_edit.getVisibility() != View.VISIBLE) && (rl_time.getVisibility() != View.VISIBLE)) {
                            iv_magnifying_glass.startAnimation(searchAnimation);
                            isSearching = true;
                        }
                    } else {
                        // Cards remain, so any running search animation is stopped.
                        if (searchAnimation != null) {
                            if (isSearching) {
                                iv_magnifying_glass.clearAnimation();
                                isSearching = false;
                            }
                        }
                    }
                    cardAdapter.notifyDataSetChanged();
                } else {
                    // When logged out, meetList is left unchanged and the adapter is re-notified,
                    // so the same user stays at the head before the login prompt appears.
                    cardAdapter.notifyDataSetChanged();
                    showLoginDialog();
                }
            }

            @Override
            public void onScroll(double scrollProgressPercent) {
            }

            @Override
            public void onScrollX(double scrollXProgressPercent) {
            }

            @Override
            public void onScrollY(double scrollYProgressPercent) {
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                Logger.d(TAG, "onAdapterAboutToEmpty：" + itemsInAdapter);
                if (UserSession.getInstance().isLogin()) {
                    if ((rl_edit.getVisibility() == View.VISIBLE) || (rl_time.getVisibility() == View.VISIBLE)) {
                        return;
                    }
                    if (isAgain) {
                        loadRecommendList();
                    } else {
                        locateAndLoad();
                    }
                }
            }
        });
        this.mDragCardsView.setOnItemClickListener(new DragCardsView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object itemObj) {
                // Ignores rapid repeat taps on a card.
                if(DensityUtil.isFastClick()){
                    return;
                }
                // The try block catches lookups for a position that is no longer in meetList.
                try {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", String.valueOf(meetList.get(itemPosition).getUser_id()));
                    intent.putExtra("enter_type", "enter_jiayou");
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // With fillAfter, the enlarged state holds while the finger is down; scaleSmall plays on
        // release.
        final Animation scaleBig = AnimationUtils.loadAnimation(context, R.anim.scale_big_slow);
        scaleBig.setFillAfter(true);
        final Animation scaleSmall = AnimationUtils.loadAnimation(context, R.anim.scale_small_to_big);

        // Returning true consumes every event, so the tap is recognised here on ACTION_UP. Login
        // is checked later in onCardExit.
        btn_dislike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        btn_dislike.startAnimation(scaleBig);
                        dislikeDownX = event.getX();
                        dislikeDownY = event.getY();
                        dislikeMoved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动
                        double dislikeDx = event.getX() - dislikeDownX;
                        // Example: down at (10,10) and move to (40,50) gives dx 30, dy 40 and a
                        // distance of 50. With a button height of 48, 50 > 48, so the tap is
                        // cancelled.
                        double dislikeDy = event.getY() - dislikeDownY;
                        double distance = Math.sqrt(dislikeDx * dislikeDx + dislikeDy * dislikeDy);
                        if ((int) distance > btn_dislike.getHeight()) {
                            dislikeMoved = true;
                            btn_dislike.clearAnimation();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture counts as moved, so no swipe fires when it ends.
                        dislikeMoved = true;
                        btn_dislike.clearAnimation();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起
                        if (!dislikeMoved) {
                            // Only a stationary tap swipes, and only if there is a card and the
                            // tap is at least 500 ms after the last accepted one.
                            btn_dislike.clearAnimation();
                            btn_dislike.startAnimation(scaleSmall);
                            if (mDragCardsView != null) {
                                if (meetList.size() > 0) {
                                    if (!isFastDoubleClick()) {
                                        mDragCardsView.swipeLeft();
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Mirrors the dislike handler, but a tap swipes right, which onCardExit reports as a like.
        btn_like.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        btn_like.startAnimation(scaleBig);
                        likeDownX = event.getX();
                        likeDownY = event.getY();
                        likeMoved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动
                        double likeDx = event.getX() - likeDownX;
                        double likeDy = event.getY() - likeDownY;
                        double distance = Math.sqrt(likeDx * likeDx + likeDy * likeDy);
                        if ((int) distance > btn_like.getHeight()) {
                            likeMoved = true;
                            btn_like.clearAnimation();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        likeMoved = true;
                        btn_like.clearAnimation();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起
                        if (!likeMoved) {
                            btn_like.clearAnimation();
                            btn_like.startAnimation(scaleSmall);
                            if (mDragCardsView != null) {
                                if (meetList.size() > 0) {
                                    if (!isFastDoubleClick()) {
                                        mDragCardsView.swipeRight();
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Fetches the tip banner for the given coordinates; empty strings are sent when no location
     * fix is available. The request object is created once and reused.
     */
    private void loadNotice(String lng,String lat) {
        if (noticeRequest == null) {
            noticeRequest = new NoticeRequest<>();
        }
        noticeRequest.getNotice(lng,lat,new ResponseCallback<NoticeEntity>() {
            @Override
            public void onSuccess(NoticeEntity response) {
                handleNotice(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Banner rules. Number 0 always hides it. Numbers other than 2 hide it if the text is
            // empty or the user dismissed tips. Number 2 shows even when dismissed. Example:
            // number 1 with friend_tips false is hidden; number 2 is shown.
            public void handleNotice(final NoticeEntity notice) {
                super.onSuccess(notice);
                if (0 == notice.getRet()) {
                    if ((notice.getData() != null)) {
                        if ((notice.getData().getNumber() == 0)
                                || (TextUtils.isEmpty(notice.getData().getTxt()) || !SpUtils.getInstance().getBoolean("friend_tips", true))) {
                            if (notice.getData().getNumber() != 2) {
                                rl_tips.setVisibility(View.GONE);
                                return;
                            }else{
                                rl_tips.setVisibility(View.VISIBLE);
                            }
                        }
                        ImageView iv_delete = (ImageView) rl_tips.findViewById(R.id.iv_delete);
                        // Number 2 hides the close icon, so that banner cannot be dismissed.
                        if (notice.getData().getNumber() == 2) {//完善资料状态  无法点击关闭
                            iv_delete.setVisibility(View.GONE);
                        } else {
                            iv_delete.setVisibility(View.VISIBLE);
                        }
                        rl_tips.setVisibility(View.VISIBLE);
                        tv_tips.setText(notice.getData().getTxt());
                        rl_tips.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Numbers 1 and 2 open the profile editor and 3 opens location
                                // settings; any other number does nothing on tap.
                                switch (notice.getData().getNumber()) {
                                    case 1:
                                        //资料完善
                                        goToEditActivity();
                                        break;
                                    case 2:
                                        //完善资料
                                        goToEditActivity();
                                        break;
                                    case 3:
                                        openLocationSettings();
                                        break;
                                }
                            }
                        });
                        iv_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissal is stored, so later banners other than number 2 stay
                                // hidden.
                                SpUtils.getInstance().putBoolean("friend_tips", false);
                                rl_tips.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        rl_tips.setVisibility(View.GONE);
                    }
                } else {
                    rl_tips.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Does two independent things: it asks for the tip banner using a location, and it requests
     * the next meet page. The permission check gates only the location part, so the list is
     * requested either way.
     */
    private void locateAndLoad() {
        /*获取定位坐标*/
        if(PermissionUtil.checkLocationPermission(this)) {
            try {
                if (locationService != null) {
                    // With a started service and a known last fix, the banner loads at once.
                    // Otherwise the service is started, and locationListener loads the banner when
                    // a fix arrives.
                    if (locationService.isStarted() && (locationService.getLastLocation() != null)) {
                        String lat =String.valueOf(locationService.getLastLocation().getLatitude());
                        String lon = String.valueOf(locationService.getLastLocation().getLongitude());
                        loadNotice(lon,lat);
                    } else {
                        //开启定位
                        locationService.start();
                    }
                }
            }catch (Exception ex){
                // Any failure in the location path still loads the banner, without coordinates.
                loadNotice("","");
            }
        }
        // The request object is shared with loadRecommendList.
        if (meetRequest == null) {
            meetRequest = new NoticeRequest<>();
        }
        Logger.d(TAG,"getMoreData");
        meetRequest.getMeetList(meetPage,lastUserId,new ResponseCallback<PaiFriendMeetEntity>() {
            @Override
            public void onSuccess(PaiFriendMeetEntity response) {
                handleMeetData(response);
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
            }
            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
            }
            @Override
            public void onError(Request request, Exception e,int ret) {
                if(loadingView!=null){
                    loadingView.showFailed(ret);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            locateAndLoad();
                        }
                    });
                }
            }

            // On ret 0 the loader is dismissed. A meet_allow of 0 skips the list update but still
            // runs the banner checks. Page 1 replaces meetList and later pages append. Example:
            // page 1 returns ids 5, 9 and 12, so meetList is [5, 9, 12], lastUserId is 12 and
            // meetPage becomes 2.
            public void handleMeetData(final PaiFriendMeetEntity meetEntity) {
                super.onSuccess(meetEntity);
                if (0 == meetEntity.getRet()) {
                    if(loadingView!=null&&loadingView.isShown()){
                        loadingView.dismissLoadingView();
                    }
                    if ((meetEntity.getData() != null)) {
                        if (meetEntity.getData().getMeet_allow() != 0) {
                            if(meetEntity.getData().getList()!=null&&meetEntity.getData().getList().size()>0){
                                if (meetPage == 1) {
                                    if(meetList!=null){
                                        meetList.clear();
                                    }
                                }
                                List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> mList = meetEntity.getData().getList();
                                meetList.addAll(mList);
                                cardAdapter.notifyDataSetChanged();
                                lastUserId = mList.get(mList.size()-1).getUser_id();
                                btn_like.setVisibility(View.VISIBLE);
                                btn_dislike.setVisibility(View.VISIBLE);
                                meetPage++;
                            }else{
                                // An empty page hides the buttons only if no cards remain.
                                if(meetList.size()==0){
                                    btn_like.setVisibility(View.INVISIBLE);
                                    btn_dislike.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        // An incomplete profile shows the edit banner only for a logged-in user.
                        // With a complete profile and have_more 0, the time banner shows last_time
                        // as a countdown.
                        if (meetEntity.getData().getIs_full() == 0) {
                            /**资料不完善并且 是登录状态*/
                            if (UserSession.getInstance().isLogin()) {
                                rl_edit.setVisibility(View.VISIBLE);
                            } else {
                                rl_edit.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            //若资料完善
                            if (meetEntity.getData().getHave_more() == 0) {
                                /*今天没有可获取的用户了*/
                                tv_time.setText(formatCountdown(meetEntity.getData().getLast_time()));
                                rl_time.setVisibility(View.VISIBLE);
                                if(meetEntity.getData().getLast_time()>0){
                                    // The old countdown is cancelled before the new value is set,
                                    // so a leftover task cannot keep decrementing. The first tick
                                    // comes 1 s after scheduling.
                                    countdownSeconds = 0;
                                    cancelCountdown();
                                    countdownSeconds = meetEntity.getData().getLast_time();
                                    getTimer().schedule(getTask(), 1000, 1000);
                                }
                            }
                        }
                    }
                } else {
                    // A non-zero ret shows the failure state only while the loader is still
                    // visible, which is the first load; later page failures change nothing on
                    // screen.
                    if(loadingView!=null) {
                        if(loadingView.isShown()) {
                            loadingView.showFailed(meetEntity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    locateAndLoad();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the choice for the current head card: type 0 for like, 1 for dislike. The next
     * argument is fixed at 1, and the last is 2 in "again" mode and 1 otherwise. With an empty
     * list nothing is sent.
     */
    private void sendChoice(int type) {
        if (chooseRequest == null) {
            chooseRequest = new NoticeRequest<>();
        }
        if (meetList.size() == 0) return;
        int isAgainType = isAgain ? 2 : 1;
        chooseRequest.chooseFriend(meetList.get(0).getUser_id(), type, 1, isAgainType, new ResponseCallback<PaiFriendChooseEntity>() {
            @Override
            public void onSuccess(PaiFriendChooseEntity response) {
                handleChooseData(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleChooseData(final PaiFriendChooseEntity chooseEntity) {
                super.onSuccess(chooseEntity);
                if (0 == chooseEntity.getRet()) {
                    if ((chooseEntity.getData() != null)) {
                        final PaiFriendChooseEntity.PaiFriendChooseData mChooseEntity = chooseEntity.getData();
                        // The pair screen opens only when like_yet is 1, is_like_both is 0 and
                        // like_name is non-empty.
                        if ((mChooseEntity.getLike_yet()==1)
                                &&(mChooseEntity.getIs_like_both()==0)
                                &&(!TextUtils.isEmpty(mChooseEntity.getLike_name()))) {
                            Intent intent = new Intent(context,PaiFriendPairActivity.class);
                            intent.putExtra("uid",mChooseEntity.getUid());
                            intent.putExtra("user_name",mChooseEntity.getLike_name());
                            intent.putExtra("user_avater",mChooseEntity.getUser_icon());
                            intent.putExtra("is_join",mChooseEntity.getIs_join());
                            intent.putExtra("age",mChooseEntity.getAge());
                            intent.putExtra("distance",mChooseEntity.getDistance());
                            intent.putExtra("height",mChooseEntity.getHeight());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * After a login the list and the meet paging cursor reset, and the meet list reloads behind
     * the loading view. isAgain and recommendPage are left as they are.
     */
    public void onEvent(LoginEvent userLogin) {
        Logger.d(TAG, "LoginEvent");
        if(loadingView!=null) {
            loadingView.showLoading(false);
        }
        btn_like.setVisibility(View.INVISIBLE);
        btn_dislike.setVisibility(View.INVISIBLE);
        meetList.clear();
        cardAdapter.notifyDataSetChanged();
        meetPage = 1;
        lastUserId = 0;
        locateAndLoad();

    }
    /**
     * Resets both pagers, the mode, the cursor and the counter, and hides both banners. meetList
     * is not cleared here; it is replaced when page 1 arrives with items.
     */
    public void onEvent(RefreshEvent refreshEvent){
        meetPage = 1;
        recommendPage = 1;
        isAgain = false;
        lastUserId = 0;
        countdownSeconds = 0;
        rl_edit.setVisibility(View.INVISIBLE);
        rl_time.setVisibility(View.INVISIBLE);
        locateAndLoad();
    }
    /**
     * Zeroing the counter and cancelling the timer stops further ticks. Unregistering the bus and
     * the location listener keeps callbacks from reaching this finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        countdownSeconds = 0;
        cancelCountdown();
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.btn_edit:
            case R.id.sdw_edit_data:
                goToEditActivity();
                break;
            // Switches to "again" mode from page 1 for logged-in users. Both banners are hidden
            // first, so the search animation check below passes whenever the list is empty.
            case R.id.btn_again:
                if (UserSession.getInstance().isLogin()) {
                    if (countdownTask != null) {
                        countdownTask.cancel();
                        countdownTask = null;
                    }
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    rl_time.setVisibility(View.INVISIBLE);
                    rl_edit.setVisibility(View.INVISIBLE);
                    if (meetList.isEmpty()) {
                        btn_like.setVisibility(View.INVISIBLE);
                        btn_dislike.setVisibility(View.INVISIBLE);
                        if (searchAnimation == null) {
                            searchAnimation = new CircleAnimation();
                            searchAnimation.setDuration(1000);
                            searchAnimation.setRepeatCount(Animation.INFINITE);
                            searchAnimation.setInterpolator(new LinearInterpolator());
                        }
                        if ((rl_edit.getVisibility() != View.VISIBLE) && (rl_time.getVisibility() != View.VISIBLE)) {
                            iv_magnifying_glass.startAnimation(searchAnimation);
                            isSearching = true;
                        }
                    }
                    isAgain = true;
                    recommendPage = 1;
                    loadRecommendList();
                } else {
                    showLoginDialog();
                }
                break;
            // Click path for the like button. Unlike the touch path, it checks login before
            // swiping.
            case R.id.btn_like:
                if (UserSession.getInstance().isLogin()) {
                    if (mDragCardsView != null) {
                        if (meetList.size() > 0) {
                            if (!isFastDoubleClick()) {
                                mDragCardsView.swipeRight();
                            }
                        }
                    }
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.btn_dislike:
                if (UserSession.getInstance().isLogin()) {
                    if (mDragCardsView != null) {
                        if (meetList.size() > 0) {
                            if (!isFastDoubleClick()) {
                                mDragCardsView.swipeLeft();
                            }
                        }
                    }
                } else {
                    showLoginDialog();
                }
                break;
        }

    }

    /**
     * The dialog is created once and reused, and its button listeners are reassigned on every
     * call. OK opens the login screen; cancel only dismisses.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new CustomDialog(context);
        }
        loginDialog.showTwoButtons(
                "想看照片，也先登录一下嘛～",
                "立即登录", "残忍拒绝");
        loginDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
                Intent i = new Intent(context, LoginActivity.class);
                startActivity(i);
            }
        });

        loginDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
            }
        });

    }
    /**
     * Pages the "again" list by recommendPage alone, with no user-id cursor, and feeds the same
     * meetList and banners as locateAndLoad.
     */
    private void loadRecommendList(){
        if (meetRequest == null) {
            meetRequest = new NoticeRequest<>();
        }
        Logger.d(TAG,"getMoreData");
        meetRequest.getMeetAgainList(recommendPage,new ResponseCallback<PaiFriendMeetEntity>() {
            @Override
            public void onSuccess(PaiFriendMeetEntity response) {
                handleMeetData(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
            }

            // Same handling as the meet-list response, except that it stops the search animation
            // when items arrive and does not update lastUserId. Its failure retry calls
            // locateAndLoad.
            public void handleMeetData(final PaiFriendMeetEntity meetEntity) {
                super.onSuccess(meetEntity);
                if (0 == meetEntity.getRet()) {
                    if(loadingView!=null&&loadingView.isShown()) {
                        loadingView.dismissLoadingView();
                    }
                    if ((meetEntity.getData() != null)) {
                        if (meetEntity.getData().getMeet_allow() != 0) {
                            if(meetEntity.getData().getList()!=null&&meetEntity.getData().getList().size()>0){
                                if (recommendPage == 1) {
                                    meetList.clear();
                                }
                                if (searchAnimation != null) {
                                    if (isSearching) {
                                        iv_magnifying_glass.clearAnimation();
                                        isSearching = false;
                                    }
                                }
                                //加载data
                                meetList.addAll(meetEntity.getData().getList());
                                cardAdapter.notifyDataSetChanged();
                                btn_like.setVisibility(View.VISIBLE);
                                btn_dislike.setVisibility(View.VISIBLE);
                                recommendPage++;
                            }else{
                                if(meetList.size()==0){
                                    btn_like.setVisibility(View.INVISIBLE);
                                    btn_dislike.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                        if (meetEntity.getData().getIs_full() == 0) {
                            /**资料不完善并且 是登录状态*/
                            if (UserSession.getInstance().isLogin()) {
                                rl_edit.setVisibility(View.VISIBLE);
                            } else {
                                rl_edit.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            //若资料完善
                            if (meetEntity.getData().getHave_more() == 0) {
                                /*今天没有可获取的用户了*/
                                tv_time.setText(formatCountdown(meetEntity.getData().getLast_time()));
                                rl_time.setVisibility(View.VISIBLE);
                                if(meetEntity.getData().getLast_time()>0){
                                    countdownSeconds = 0;
                                    cancelCountdown();
                                    countdownSeconds = meetEntity.getData().getLast_time();
                                    getTimer().schedule(getTask(), 1000, 1000);
                                }
                            }
                        }
                    }
                } else {
                    if(loadingView!=null&&loadingView.isShown()) {
                        loadingView.showFailed(meetEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                locateAndLoad();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Created on the activity's thread, so handleMessage runs there and may touch tv_time.
     * Example: from 3, the ticks show 00:00:02, 00:00:01, then 00:00:00 and stay there.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                countdownSeconds--;
                if (countdownSeconds > 0) {
                    tv_time.setText(formatCountdown(countdownSeconds));
                } else {
                    tv_time.setText("00:00:00");
                }
            }
        }
    };

    /**
     * Returns the current timer, creating one if cancelCountdown has nulled it.
     */
    public Timer getTimer() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        return countdownTimer;
    }

    /**
     * The task runs on the Timer's background thread, so it only posts a message. The label is
     * changed by the handler on the thread that created it.
     */
    public TimerTask getTask() {
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    countdownHandler.sendMessage(message);
                }
            };
        }
        return countdownTask;
    }

    /**
     * Cancels and nulls both objects so the next start creates new ones.
     */
    private void cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Converts seconds to milliseconds and formats them as a time of day in GMT, so no offset is
     * added. Example: 3725 becomes 3,725,000 ms, shown as 01:02:05. HH is the hour of the day, so
     * 90000 seconds shows as 01:00:00.
     */
    private String formatCountdown(int time) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return timeFormat.format(time * 1000);
    }

    /**
     * Opens the profile editor with type 2 and refresh true for a logged-in user; otherwise it
     * opens the login screen. SINGLE_TOP reuses an editor already on top.
     */
    public void goToEditActivity() {
        if (UserSession.getInstance().isLogin()) {
            Intent target_intent = new Intent(context, EditPersonInfoActivity.class);
            target_intent.putExtra("type", 2);
            target_intent.putExtra("refresh",true);
            target_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(target_intent);
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }
    /**
     * Rejects a tap within 500 ms of the last accepted one, and rejected taps do not move the
     * reference. Example: accepted at 1000, 1300 is rejected, and 1600 (600 after 1000) is
     * accepted. A zero or negative gap counts as accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /*定位回调接口*/
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        /**
         * 定位请求回调函数
         * @param location 定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results and server-error results are ignored entirely. The builder below only
            // collects descriptive fields of the fix.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// *****对应的定位类型说明*****
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");// 国家码
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");// 国家名称
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());// 方向
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置语义化信息
                sb.append("\nPoi: ");// POI信息
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = (Poi) location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if(location.hasAltitude()) {// *****如果当前定位结果包含高度结果，才会生成高度字符串*****
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
               // The service is stopped after a result, so each locateAndLoad gets at most one
               // fix.
               if(locationService!=null){
                   locationService.stop();//停止定位服务
               }
                // A longitude of Double.MIN_VALUE or 0 is treated as no fix, and the banner loads
                // without coordinates. Otherwise it loads with the fix, and the fix is saved.
                if((location.getLongitude()==Double.MIN_VALUE)||(location.getLongitude()==0)){
                    loadNotice("","");
                }else{
                    Log.e("GPS","latitude==>"+location.getLatitude()+"\n"+"longitude==>"+location.getLongitude());
                    loadNotice(String.valueOf(""+location.getLongitude()),
                            String.valueOf(""+location.getLatitude()));
                    locationService.saveLocation(location);
                }
            }
        }
    };
    /**
     * 打开设置界面
     */
    private void openLocationSettings() {
        // 跳转到系统位置服务页面
        try {
            // Request code 1 brings onActivityResult back to reload. If no settings screen can be
            // opened, the reload runs at once.
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            //从位置设置界面返回后重新加载
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            locateAndLoad();
        }
    }
    /**
     * Code 1 reloads whatever resultCode is, since the settings screen sets none; other codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG,"requestCode:"+requestCode+","+"resultCode:"+resultCode);
        switch (requestCode) {
            case 1:
                locateAndLoad();
                break;
            default:
                break;
        }
    }
    /**
     * An external launch that is its own task root goes to the main screen instead of leaving an
     * empty task.
     */
    @Override
    public void onBackPressed() {
        if(isFromView){
            finishToMain();
        }else {
            finish();
        }
    }
}
