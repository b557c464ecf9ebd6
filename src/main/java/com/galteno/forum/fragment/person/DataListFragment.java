/*
 * Shows one user's dating-profile tab inside a scrollable container. It fetches the profile for
 * the uid given in the arguments, turns the join, friend, privacy and review codes into a mask
 * state and a tip state, and uses those states to show or hide the photo strip, liker grid,
 * declaration, voice clip, tags and basic info. The path runs fetchData, then initViews, then
 * loadUserData, whose success callback fills shared lists that the adapters already hold. Photo
 * taps go through openPhoto, which recomputes the states and then opens a viewer or a dialog. Like
 * events from the application bus edit the liker list in place and post a message to
 * messageHandler, which refreshes the grid and submits the count.
 */
package com.galteno.forum.fragment.person;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.My.EditPersonInfoActivity;
import com.galteno.forum.activity.My.MyLikeActiivty;
import com.galteno.forum.activity.My.MyLikeStrangerActiivty;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.activity.photo.MakeFriendPhotoActivity;
import com.galteno.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.galteno.forum.base.ScrollAdFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.ReviewStatusEvent;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.event.like.LikeEvent;
import com.galteno.forum.entity.AttachesEntity;
import com.galteno.forum.entity.my.AudioInfoEntity;
import com.galteno.forum.entity.my.MakeFriendsData;
import com.galteno.forum.entity.my.MakeFriendsEntity;
import com.galteno.forum.entity.my.PhotoInfoEntity;
import com.galteno.forum.entity.my.TagsData;
import com.galteno.forum.entity.pai.PaiFriendChooseEntity;
import com.galteno.forum.fragment.adapter.LikerAdapter;
import com.galteno.forum.fragment.adapter.PhotoAdapter;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.CustomDialog;
import com.galteno.forum.wedgit.CustomItemDialog;
import com.galteno.forum.wedgit.labelLayout.LabelLayout;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * Implements CanScrollVerticallyDelegate so the enclosing scrollable layout asks svRoot whether it
 * can scroll before taking a vertical gesture.
 */
public class DataListFragment extends ScrollAdFragment implements CanScrollVerticallyDelegate {

    /**
     * Profile owner's uid, read from the "uid" argument in onCreate; it stays 0 when no arguments
     * are set. Comparing it with currentUid separates the viewer's own profile from someone
     * else's.
     */
    private int profileUid;
    /**
     * A new instance is created on every initViews call; loadUserData and its retry path reuse it.
     */
    private ApiPresenter<MakeFriendsEntity> userDataRequest;
    /**
     * Created once and kept across initViews calls; it is used only to submit like counts.
     */
    private NoticeRequest<PaiFriendChooseEntity> paiChooseRequest;
    /**
     * Root scroll view; both scroll-delegate methods at the end of the class report on it.
     */
    @BindView(R.id.sv_root)
    ScrollView svRoot;
    @BindView(R.id.rl_like_content)
    RelativeLayout rl_like_content;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.tv_like_num)
    TextView tv_like_num;
    @BindView(R.id.tv_like_text)
    TextView tv_like_text;
    /**
     * Grid backed by likerAdapter over likerList; it is hidden when the server returns an empty
     * liker list.
     */
    @BindView(R.id.gv_liker)
    GridView gv_liker;

    @BindView(R.id.v_like_line)
    View v_like_line;

    @BindView(R.id.v_like_line_bold)
    View v_like_line_bold;

    @BindView(R.id.rl_liker)
    RelativeLayout rl_liker;

    private LikerAdapter likerAdapter;
    /**
     * The same list object is held by likerAdapter, so it is only mutated in place (clear, addAll,
     * add, remove) and followed by notifyDataSetChanged.
     */
    private List<MakeFriendsData.Liker> likerList;

    @BindView(R.id.rl_photo)
    RelativeLayout rl_photo;
    @BindView(R.id.tv_more)
    TextView tv_more;

    @BindView(R.id.rv_jiaoyou_photo)
    RecyclerView rv_jiaoyou_photo;
    @BindView(R.id.tv_photo_num)
    TextView tv_photo_num;
    private PhotoAdapter photoAdapter;
    /**
     * Holds the server photos followed by blank placeholder entries up to photos_num. It is shared
     * with photoAdapter and sent whole to the photo activity.
     */
    private ArrayList<PhotoInfoEntity> photoList;

    @BindView(R.id.ll_jiaoyou_info)
    LinearLayout ll_jiaoyou_info;
    @BindView(R.id.ll_jiaoyou_photo)
    LinearLayout ll_jiaoyou_photo;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_constellation)
    TextView tv_constellation;
    @BindView(R.id.rl_constellation)
    RelativeLayout rl_constellation;
    @BindView(R.id.ll_age)
    LinearLayout ll_age;
    @BindView(R.id.tv_declaration)
    TextView tv_declaration;
    @BindView(R.id.rl_jiaoyou)
    RelativeLayout rl_jiaoyou;
    @BindView(R.id.ll_yuyintiao)
    LinearLayout ll_yuyintiao;
    @BindView(R.id.ll_tags)
    LinearLayout ll_tags;
    @BindView(R.id.btn_play_anim)
    Button btn_play_anim;
    @BindView(R.id.tv_yuyin_time)
    TextView tv_yuyin_time;
    @BindView(R.id.lbl_label)
    LabelLayout lbl_label;
    @BindView(R.id.div_jiaoyou_age)
    View div_jiaoyou_age;
    @BindView(R.id.div_jiaoyou_info)
    View div_jiaoyou_info;
    @BindView(R.id.div_yuyin)
    View div_yuyin;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    /**
     * A ViewStub can be inflated only once; a second inflate throws, and the catch in
     * showUserInfoDetail absorbs that.
     */
    @BindView(R.id.vs_info)
    ViewStub vs_info;
    @BindView(R.id.div_jiaoyou)
    View div_jiaoyou;
    @BindView(R.id.div_jiaoyou2)
    View div_jiaoyou2;

    @BindView(R.id.rl_yuyin)
    RelativeLayout rl_yuyin;

    /**
     * Viewer entries built only from real photos, never from placeholders, so its size can be
     * smaller than photoList. loadUserData only appends to it.
     */
    private ArrayList<AttachesEntity> attachList;
    /**
     * Assigned only by updateDisplayState; its value is stamped on every PhotoInfoEntity and
     * passed to the photo activity.
     */
    private int maskStatus; //0 不遮罩、1部分隐藏、2 全部隐藏、3 选择隐藏
    /**
     * The initial -1 matches no case in openPhoto's switch, so a tap before any state is derived
     * opens nothing there.
     */
    private int tipsStatus = -1;  //// 0 不需要提示   1 资料隐私，自己不可见  2 对方设置仅好友可见 3 对方你也不可见并有信息权限 4 游客 5 好友不可见
    /**
     * -1 means unknown; openPhoto's review gate tests it against -1, and the guest branch of
     * updateDisplayState resets it to -1.
     */
    private int reviewStatusMe = -1; //0 审核中 1 审核成功 2 审核失败

    /**
     * Non-null only between playAudio and completion, pause or destroy, each of which releases it
     * and sets it back to null.
     */
    private MediaPlayer mediaPlayer;
    private AnimationDrawable audioAnimation;
    /**
     * Logged-in user's uid, read once in onCreate; it is used for the own-profile checks and to
     * find the viewer in likerList.
     */
    private int currentUid;

    /**
     * Data from the last successful load. onEvent reads once_like from it, and playAudio reads the
     * audio URL from it.
     */
    private MakeFriendsData makeFriendsData;
    /**
     * Per-field visibility flags from the server. A flag of 0 hides that row; when the object is
     * null, the rows depend only on whether their text is empty.
     */
    private MakeFriendsData.UserInfoStatus infoVisibility;
    /**
     * Compared with 0, 1 and 2 in updateDisplayState to choose between full view, the friends-only
     * tip and the privacy tip.
     */
    private int privacyStatus;
    // 0 不是好友 1 互相关注 2 单方去掉；
    private int friendStatus;

    //0未报名 1已报名 2退出
    private int joinStatusMe;
    /**
     * Profile owner's join code, on the same scale as joinStatusMe.
     */
    private int joinStatus;

    /**
     * Tag i takes color i%4; for example, tag index 5 takes index 1 again, so the colors cycle in
     * groups of four.
     */
    private static final int[] labelColors = new int[]{R.color.color_ffa9a9,R.color.color_15bfff,R.color.color_50d165,R.color.color_ff961b};

    /**
     * Paired by index with labelColors, so each tag's text color and background come from the same
     * slot.
     */
    private static final int[] labelBackgrounds = new int[]{R.drawable.label_selected_fffa9a9, R.drawable.label_selected_15bfff,R.drawable.label_selected_50d165, R.drawable.label_selected_ff961b};


    /**
     * Set once a like event goes over the limit; while it is true, the next event treats the limit
     * as 0, so every further like is refused.
     */
    private boolean likeLimited;
    private int likeOffset; //本次累计的点赞数量
    /**
     * Set to -1 after the leftover allowance is submitted once, so the over-limit branch does not
     * submit it again.
     */
    private int pendingLikeCount;  //剩余可点赞的次数

    /**
     * One-button tip dialog, reused for every tip; its button listener is replaced on each show.
     */
    private CustomItemDialog tipDialog;
    /**
     * Two-button dialog, reused; both button listeners are replaced on each show, so earlier
     * handlers never fire.
     */
    private CustomDialog confirmDialog;
    /**
     * Stores the uid in the arguments Bundle, which the platform keeps across fragment recreation;
     * onCreate reads it back under the same "uid" key.
     */
    public static DataListFragment newInstance(int uid) {
        DataListFragment fragment = new DataListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uid",uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Left empty; loading starts from fetchData instead.
     */
    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamiclist;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The loading state is shown before super runs, so it is visible while the base class sets
        // up.
        showLoading();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registration is what delivers the two onEvent overloads. It is undone in onDestroy.
        MyApplication.getBus().register(this);
        currentUid = UserSession.getInstance().getUid();
        if (getArguments() != null) {
            profileUid = getArguments().getInt("uid");
        }
    }

    @Override
    public void onLazyInit() {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void loadData() {

    }
    @Override
    public void fetchData() {
        // Shows the loading view without its failed state; loadUserData's callbacks dismiss it or
        // switch it to the failed state.
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        initViews();
    }

    /**
     * Builds the dialogs, lists and adapters before loadUserData runs, because the success
     * callback fills the lists the adapters already hold. Listeners are bound last, once
     * photoAdapter exists.
     */
    private void initViews() {
        userDataRequest = new ApiPresenter<>();
        if (paiChooseRequest == null) {
            paiChooseRequest = new NoticeRequest<>();
        }
        attachList = new ArrayList<>();
        tipDialog = new CustomItemDialog(context);
        confirmDialog = new CustomDialog(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // A horizontal layout manager makes the photo strip scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_jiaoyou_photo.setLayoutManager(layoutManager);
        photoList = new ArrayList<>();
        photoAdapter = new PhotoAdapter(context,photoList);
        rv_jiaoyou_photo.setAdapter(photoAdapter);

        likerList = new ArrayList<>();
        likerAdapter = new LikerAdapter(context,likerList);
        gv_liker.setAdapter(likerAdapter);
        loadUserData();
        bindListeners();
    }

    /**
     * Used only when the server sends no liker list at all (null). An empty list instead keeps the
     * section and shows the empty-state text.
     */
    private void hideLikeViews() {
        rl_liker.setVisibility(View.GONE);
        v_like_line.setVisibility(View.GONE);
        rl_like_content.setVisibility(View.GONE);
        v_like_line_bold.setVisibility(View.GONE);
    }



    /**
     * Submits `likes` for profileUid, with the other two arguments fixed at 1 and 0. Each callback
     * only calls super, so this fragment reacts to neither success nor failure.
     */
    private void loadPaiFriendChoose(int likes) {
        paiChooseRequest.chooseFriend(profileUid,1,likes,0, new ResponseCallback<PaiFriendChooseEntity>() {
            @Override
            public void onSuccess(PaiFriendChooseEntity response) {
                super.onSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Fetches the profile and rebuilds every section from it. It is called from initViews, from
     * the failed-view retry and after login.
     */
    private void loadUserData() {
        userDataRequest.getMakeFriendsInfo(profileUid,new ResponseCallback<MakeFriendsEntity>() {
            @Override
            public void onSuccess(MakeFriendsEntity response) {
                super.onSuccess(response);
                // The loading view is dismissed before ret is checked, so a non-zero ret or null
                // data ends with no loading view and no section updated.
                loadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    makeFriendsData = response.getData();
                    if (makeFriendsData == null ) {
                        return;
                    }
                    infoVisibility = makeFriendsData.getList_visible();
                    joinStatus = makeFriendsData.getJoin_status();
                    joinStatusMe = makeFriendsData.getJoin_status_me();
                    friendStatus = makeFriendsData.getIs_friend();
                    privacyStatus = makeFriendsData.getPrivacy_status();
                    reviewStatusMe = makeFriendsData.getReview_status_me();
                    // Broadcasts the viewer's review code on the bus for other subscribers.
                    MyApplication.getBus().post(new ReviewStatusEvent(reviewStatusMe));
                    // Must run before the section toggles below, because tipsStatus and maskStatus
                    // steer them.
                    updateDisplayState();

                    // The info block shows only when friendStatus is not 2 and the owner's join
                    // code is neither 0 nor 2.
                    if (friendStatus!=2 && joinStatus!=2 && joinStatus!=0) {
                        ll_jiaoyou_info.setVisibility(View.VISIBLE);
                        div_jiaoyou_info.setVisibility(View.VISIBLE);
                    } else {
                        ll_jiaoyou_info.setVisibility(View.GONE);
                        div_jiaoyou_info.setVisibility(View.GONE);
                    }
                    List<MakeFriendsData.Liker> likers = makeFriendsData.getLiker_list();
                    if (profileUid==currentUid) {
                        tv_like_text.setText("喜欢我的人");
                    } else {
                        tv_like_text.setText("喜欢TA的人");
                    }
                    // A null list hides the whole like area, while an empty list keeps it and
                    // shows empty-state text that differs for one's own profile and someone
                    // else's.
                    if (likers==null) {
                        hideLikeViews();
                    } else if (likers.size()==0) {
                        iv_empty.setVisibility(View.VISIBLE);
                        tv_text.setVisibility(View.VISIBLE);
                        if (profileUid==currentUid) {
                            tv_text.setText("空空如也");
                        } else {
                            tv_text.setText("成为第一个喜欢TA的人吧~");
                        }
                        gv_liker.setVisibility(View.GONE);
                        tv_like_num.setText("");
                    } else {
                        // The heading uses the server's total liker count, not the size of
                        // likerList.
                        tv_like_num.setText("共"+makeFriendsData.getLiker_count()+"人");
                        iv_empty.setVisibility(View.GONE);
                        tv_text.setVisibility(View.GONE);
                        gv_liker.setVisibility(View.VISIBLE);

                        // Clearing and refilling keeps the list object that likerAdapter holds.
                        likerList.clear();
                        likerList.addAll(likers);
                        likerAdapter.notifyDataSetChanged();
                    }

                    photoList.clear();
                    // tipsStatus 5 hides every personal section (photos, declaration, voice, tags)
                    // in one step.
                    if (tipsStatus == 5) {
                        ll_jiaoyou_photo.setVisibility(View.GONE);
                        tv_declaration.setVisibility(View.GONE);
                        rl_jiaoyou.setVisibility(View.GONE);
                        div_jiaoyou.setVisibility(View.GONE);
                        div_jiaoyou2.setVisibility(View.GONE);
                        ll_yuyintiao.setVisibility(View.GONE);
                        rl_yuyin.setVisibility(View.GONE);
                        div_yuyin.setVisibility(View.GONE);
                        ll_tags.setVisibility(View.GONE);
                    } else {
                        List<PhotoInfoEntity> photos = makeFriendsData.getPhotos();
                        if (photos!=null && photos.size()!=0) {
                            ll_jiaoyou_photo.setVisibility(View.VISIBLE);
                            tv_photo_num.setText("共"+makeFriendsData.getPhotos_num()+"张");
                            for (int i=0;i<photos.size();i++) {
                                AttachesEntity entity = new AttachesEntity();
                                PhotoInfoEntity info = photos.get(i);
                                // Each real photo is stamped with the current mask state, and a
                                // matching viewer entry is appended to attachList.
                                info.setMaskStatus(maskStatus);
                                entity.setUrl(info.getUrl());
                                entity.setBig_url(info.getBig_url());
                                entity.setWidth(info.getWidth());
                                entity.setHeight(info.getHeight());
                                entity.setVideo_url(info.getVideo_url());
                                attachList.add(entity);
                            }
                            photoList.addAll(photos);
                            try {
                                // Pads the strip with blank entries. For example, photos_num 9
                                // with 3 returned adds 6 placeholders, giving photoList 9 entries
                                // while attachList gets 3.
                                if (makeFriendsData.getPhotos_num() > photos.size()) {
                                    for (int i=0;i<(makeFriendsData.getPhotos_num()-photos.size());i++) {
                                        PhotoInfoEntity info = new PhotoInfoEntity();
                                        info.setMaskStatus(maskStatus);
                                        photoList.add(info);
                                    }
                                }
                            } catch (Exception e) {

                            }

                            photoAdapter.notifyDataSetChanged();
                        } else {
                            ll_jiaoyou_photo.setVisibility(View.GONE);
                        }

                        //宣言
                        if (StringUtils.isEmpty(makeFriendsData.getDeclaration())) {
                            tv_declaration.setVisibility(View.GONE);
                            rl_jiaoyou.setVisibility(View.GONE);
                            div_jiaoyou.setVisibility(View.GONE);
                            div_jiaoyou2.setVisibility(View.GONE);
                        } else {
                            tv_declaration.setVisibility(View.VISIBLE);
                            rl_jiaoyou.setVisibility(View.VISIBLE);
                            div_jiaoyou.setVisibility(View.VISIBLE);
                            div_jiaoyou2.setVisibility(View.VISIBLE);
                            tv_declaration.setText(makeFriendsData.getDeclaration());
                        }
                        //语音
                        AudioInfoEntity audioInfo = makeFriendsData.getAudio();

                        if (StringUtils.isEmpty(audioInfo.getUrl())) {
                            ll_yuyintiao.setVisibility(View.GONE);
                            rl_yuyin.setVisibility(View.GONE);
                            div_yuyin.setVisibility(View.GONE);
                        } else {
                            ll_yuyintiao.setVisibility(View.VISIBLE);
                            rl_yuyin.setVisibility(View.VISIBLE);
                            div_yuyin.setVisibility(View.VISIBLE);
                            tv_yuyin_time.setText(audioInfo.getAttach_time()+"''");
                            setAudioBarWidth(audioInfo.getAttach_time());
                        }
                        //标签
                        if (makeFriendsData.getTags()==null || makeFriendsData.getTags().size()<=0) {
                            ll_tags.setVisibility(View.GONE);
                        } else {
                            ll_tags.setVisibility(View.VISIBLE);

                            for (int i=0;i<makeFriendsData.getTags().size();i++) {
                                TagsData tagsData = makeFriendsData.getTags().get(i);
                                tagsData.setTextColor(labelColors[i%4]);
                                tagsData.setBackground(labelBackgrounds[i%4]);
                            }
                            lbl_label.setLabels(makeFriendsData.getTags(),false);
                        }
                    }

                    MakeFriendsData.UserInfo baseInfo = makeFriendsData.getList();
                    if (baseInfo != null) {
                        tv_gender.setText(makeFriendsData.getList().getGender());
                        // An age equal to the zero-age text literal hides the age row and its
                        // divider.
                        if ("0岁".equals(makeFriendsData.getList().getAge())) {
                            ll_age.setVisibility(View.GONE);
                            div_jiaoyou_age.setVisibility(View.GONE);
                        } else {
                            ll_age.setVisibility(View.VISIBLE);
                            div_jiaoyou_age.setVisibility(View.VISIBLE);
                            tv_age.setText(makeFriendsData.getList().getAge());
                        }

                        tv_constellation.setText(makeFriendsData.getList().getConstellation());
                        // tv_more is only ever hidden here; no branch in this method makes it
                        // visible again.
                        if (tipsStatus == 5 || joinStatus==2 || joinStatus == 0) {  //好友不可见
                            tv_more.setVisibility(View.GONE);
                        }
                        // The constellation row shows only for flag 1. When infoVisibility is
                        // null, the row keeps its current visibility.
                        if (infoVisibility!=null) {
                            if (infoVisibility.getConstellation()==1) {
                                rl_constellation.setVisibility(View.VISIBLE);
                            } else {
                                rl_constellation.setVisibility(View.GONE);
                            }
                        }
                        // Only maskStatus 3 (full view) inflates the detail stub.
                        if (maskStatus==3) {
                            showUserInfoDetail(baseInfo);
                        }
                    }

                    // Distance travels as a type-3 LikeEvent to other bus subscribers; this
                    // fragment's own LikeEvent handler acts only on type 2.
                    String distance = makeFriendsData.getDistance();
                    if (!StringUtils.isEmpty(distance)) {
                        LikeEvent likeEvent = new LikeEvent();
                        likeEvent.setType(3);
                        likeEvent.setDistance(distance);
                        MyApplication.getBus().post(likeEvent);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);

                // The failed view gets a retry listener that shows loading again and repeats the
                // same request.
                loadingView.showFailed(errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading(false);
                        loadUserData();
                    }
                });
            }
        });
    }

    /**
     * Fills eight detail rows from the inflated stub. Each row hides when its text is empty, and
     * every row except stature also hides when its visibility flag is 0.
     */
    private void showUserInfoDetail(MakeFriendsData.UserInfo userInfo) {
        tv_more.setVisibility(View.GONE);
        try {
            View view = vs_info.inflate();
            RelativeLayout rl_stature = view.findViewById(R.id.rl_stature);
            TextView tv_stature = view.findViewById(R.id.tv_stature);
            if (StringUtils.isEmpty(userInfo.getHeight())) {
                rl_stature.setVisibility(View.GONE);
            } else {
                rl_stature.setVisibility(View.VISIBLE);
                tv_stature.setText(userInfo.getHeight());
            }

            RelativeLayout rl_weight = view.findViewById(R.id.rl_weight);
            TextView tv_weight = view.findViewById(R.id.tv_weight);
            if (StringUtils.isEmpty(userInfo.getWeight()) || (infoVisibility!=null && infoVisibility.getWeight() == 0)) {
                rl_weight.setVisibility(View.GONE);
            } else {
                rl_weight.setVisibility(View.VISIBLE);
                tv_weight.setText(userInfo.getWeight());
            }

            RelativeLayout rl_education = view.findViewById(R.id.rl_education);
            TextView tv_education = view.findViewById(R.id.tv_education);
            if (StringUtils.isEmpty(userInfo.getEducation()) || (infoVisibility!=null && infoVisibility.getEducation() == 0)) {
                rl_education.setVisibility(View.GONE);
            } else {
                rl_education.setVisibility(View.VISIBLE);
                tv_education.setText(userInfo.getEducation());
            }

            RelativeLayout rl_profession = view.findViewById(R.id.rl_profession);
            TextView tv_profession = view.findViewById(R.id.tv_profession);
            if (StringUtils.isEmpty(userInfo.getJob()) || (infoVisibility!=null && infoVisibility.getJob() == 0)) {
                rl_profession.setVisibility(View.GONE);
            } else {
                rl_profession.setVisibility(View.VISIBLE);
                tv_profession.setText(userInfo.getJob());
            }

            RelativeLayout rl_income = view.findViewById(R.id.rl_income);
            TextView tv_income = view.findViewById(R.id.tv_income);
            if (StringUtils.isEmpty(userInfo.getIncome()) || (infoVisibility!=null && infoVisibility.getIncome() == 0)) {
                rl_income.setVisibility(View.GONE);
            } else {
                rl_income.setVisibility(View.VISIBLE);
                tv_income.setText(userInfo.getIncome());
            }

            RelativeLayout rl_addr = view.findViewById(R.id.rl_addr);
            TextView tv_addr = view.findViewById(R.id.tv_addr);
            if (StringUtils.isEmpty(userInfo.getHouse()) || (infoVisibility!=null && infoVisibility.getHouse() == 0)) {
                rl_addr.setVisibility(View.GONE);
            } else {
                rl_addr.setVisibility(View.VISIBLE);
                tv_addr.setText(userInfo.getHouse());
            }

            RelativeLayout rl_car = view.findViewById(R.id.rl_car);
            TextView tv_car = view.findViewById(R.id.tv_car);
            if (StringUtils.isEmpty(userInfo.getCar()) || (infoVisibility!=null && infoVisibility.getCar() == 0)) {
                rl_car.setVisibility(View.GONE);
            } else {
                rl_car.setVisibility(View.VISIBLE);
                tv_car.setText(userInfo.getCar());
            }

            RelativeLayout rl_feeling = view.findViewById(R.id.rl_feeling);
            TextView tv_feeling = view.findViewById(R.id.tv_feeling);
            if (StringUtils.isEmpty(userInfo.getMarital_status()) || (infoVisibility!=null && infoVisibility.getMarital_status() == 0)) {
                rl_feeling.setVisibility(View.GONE);
            } else {
                rl_feeling.setVisibility(View.VISIBLE);
                tv_feeling.setText(userInfo.getMarital_status());
            }
        } catch (Exception e) {

        }


    }

    /**
     * A photo click forwards its adapter position to openPhoto. A liker click opens that user's
     * home page, passing the uid as a String with a fixed enter_type.
     */
    private void bindListeners() {
        photoAdapter.setOnPhotoClickListener(new PhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                openPhoto(position);
            }
        });
        gv_liker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MakeFriendsData.Liker liker = likerList.get(position);
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", String.valueOf(liker.getUser_id()));
                intent.putExtra("enter_type","enter_jiayou");
                context.startActivity(intent);
            }
        });
    }

    @OnClick({R.id.ll_yuyintiao, R.id.rl_liker, R.id.rl_photo, R.id.tv_more})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_yuyintiao:
                // A tap while audio is playing only logs, so playback is never restarted mid-clip.
                if (mediaPlayer!=null && mediaPlayer.isPlaying()) {
                    Logger.log("正在播放");
                } else {
                    playAudio();
                }
                break;
            case R.id.rl_liker:
                if (currentUid==profileUid) {
                    startActivity(new Intent(context,MyLikeActiivty.class));
                } else {
                    Intent intent = new Intent(context, MyLikeStrangerActiivty.class);
                    intent.putExtra("uid",profileUid);
                    startActivity(intent);
                }
                break;
            case R.id.rl_photo:
                // The photo activity receives the padded photoList together with the mask, tip and
                // review codes, and applies its own gating.
                Intent photoIntent = new Intent(context, MakeFriendPhotoActivity.class);
                photoIntent.putExtra("PHOTO_DETAIL", photoList);
                photoIntent.putExtra("MASK_STATUS", maskStatus);
                photoIntent.putExtra("TIPS_STATUS",tipsStatus);
                photoIntent.putExtra("review_status_me",reviewStatusMe);
                startActivity(photoIntent);
                break;
            case R.id.tv_more:
                try {
                    // -1 is not 0, so the first-photo shortcut is skipped and the tap goes through
                    // the review gate and the tip switch; with tipsStatus 0 the viewer opens at
                    // position -1.
                    openPhoto(-1);
                } catch (Exception e) {

                }

                break;
        }
    }

    /**
     * Starts the bar animation, then prepares a new player asynchronously and starts it in
     * onPrepared. On completion the player is released, the animation stops and the static icon
     * returns.
     */
    private void playAudio() {
        btn_play_anim.setBackgroundResource(R.drawable.play_audio_anim);
        audioAnimation = (AnimationDrawable) btn_play_anim.getBackground();
        audioAnimation.start();

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(context, Uri.parse(makeFriendsData.getAudio().getUrl()));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The null check covers onPause or onDestroy having released the player and set
                // the field to null before preparation finished.
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                // Clearing the field lets the next tap pass the isPlaying check in onClick and
                // create a new player.
                mediaPlayer = null;
                if (audioAnimation != null) {
                    audioAnimation.stop();
                }
                if (btn_play_anim != null) {
                    btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
                }
            }
        });
    }

    /**
     * Recomputes the states first, because login or bus events may have changed the codes since
     * the load.
     */
    private void openPhoto(int position) {
        updateDisplayState();
        // The first photo is always viewable. It opens alone, unless maskStatus is 3, in which
        // case all attachList entries open starting at index 0. This needs attachList to be
        // non-empty.
        if (position==0) {
            ArrayList<AttachesEntity> previewList = new ArrayList<>();
            if (maskStatus!=3) {
                previewList.add(attachList.get(0));
            } else {
                previewList.addAll(attachList);
            }
            Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
            intent.putExtra("photo_list", previewList);
            intent.putExtra("position", position);
            context.startActivity(intent);
            return;
        }
        //自己的资料审核状态
        if (maskStatus==1 && reviewStatusMe!=-1) {
            // Review failed shows a two-button prompt leading to the edit screen; review pending
            // shows a one-button notice. Both return before the tip switch.
            if (reviewStatusMe==2) {
                confirmDialog.showTwoButtons("对不起，您的资料未通过审核。更新资料并且通过，才能查看隐藏信息哦！","去更新","取消");
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        // When the enterprise setting equals 1, the edit screen is replaced by a
                        // toast with the enterprise message.
                        if (AppSettingManager.getInstance().loadSettings().getIs_enterprise() == 1) {
                            Toast.makeText(context, context.getResources().getString(R.string.is_enterprise_message), Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent(context, EditPersonInfoActivity.class);
                            // The type 2 extra is sent only from the failed-review path; the tip-3
                            // path below opens the same screen without it.
                            intent.putExtra("type",2);
                            startActivity(intent);
                        }
                    }
                });
                return;
            } else if (reviewStatusMe==0) {
                tipDialog.setTexts("资料审核中，请耐心等待","确定");
                tipDialog.show();
                tipDialog.setSecondClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialog.dismiss();
                    }
                });
                return;
            }
        }
        // Only tipsStatus 0 opens the full viewer. Values 1 and 2 show single-button tips, 3 and 4
        // show two-button prompts, and 5 or -1 do nothing.
        switch (tipsStatus) {
            case 0:
                Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                intent.putExtra("photo_list", attachList);
                intent.putExtra("position", position);
                context.startActivity(intent);
                break;
            case 1:
                tipDialog.setTexts("对不起，该用户设置了隐私","知道了");
                tipDialog.show();
                tipDialog.setSecondClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialog.dismiss();
                    }
                });
                break;
            case 2: //仅好友可见，提示关注
                tipDialog.setTexts("对不起，该用户设置了仅好友查看，需要相互关注哦","知道了");
                tipDialog.show();
                tipDialog.setSecondClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialog.dismiss();
                    }
                });
                break;
            case 3:
                confirmDialog.showTwoButtons("查看隐藏信息，需要先完善自己的资料哦！","去完善","取消");
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        if (AppSettingManager.getInstance().loadSettings().getIs_enterprise() == 1) {
                            Toast.makeText(context, context.getResources().getString(R.string.is_enterprise_message), Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent(context, EditPersonInfoActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                break;
            case 4:    //游客去登录
                confirmDialog.showTwoButtons("想看隐藏信息，也先登录下嘛~","立即登录","取消");
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                });
        }
    }

    // 根据双方的报名、好友、隐私和审核状态计算遮罩与提示状态
    private void updateDisplayState() {
        // The checks are ordered, and the early returns leave any state they do not set at its
        // previous value. For example, a logged-in viewer with join codes 1 and 1, review 1,
        // privacy 1 and friend 0 on another user's profile ends with mask 1 and tip 2.
        if (UserSession.getInstance().isLogin()) {
             // Sets only tipsStatus; maskStatus keeps whatever an earlier call left.
             if ((joinStatus == 2 || joinStatus == 0) && joinStatusMe != 2) {
                tipsStatus = 5; //好友不可见
                return;
            }

            if (joinStatusMe == 0 || joinStatusMe == 2) {
                maskStatus = 2;
                tipsStatus = 3;
                return;
            }
            // A viewer whose own review is pending or failed gets mask 1 and an unchanged
            // tipsStatus; openPhoto's review gate then decides what happens.
            if (currentUid!=profileUid && (reviewStatusMe==0 || reviewStatusMe==2)) {
                maskStatus = 1;
                return;
            }
            if (currentUid == profileUid) {   //自己
                maskStatus = 3;
                tipsStatus = 0;
            } else if (joinStatus == 0 || joinStatus == 2 || friendStatus == 2) {  //好友不可见
                maskStatus = 1;
                tipsStatus = 5;
            } else if (((joinStatusMe == 1 || joinStatusMe == 2) && joinStatus == 1) && (privacyStatus == 2)) {
                maskStatus = 1;
                tipsStatus = 1;
            } else if (((joinStatusMe == 1 || joinStatusMe == 2)) && joinStatus == 1 && (privacyStatus == 1) && (friendStatus == 0)) {
                maskStatus = 1;
                tipsStatus = 2;
            } else if (((joinStatusMe == 1 || joinStatusMe == 2)) && joinStatus == 1 && (privacyStatus == 0)) {
                maskStatus = 3;
                tipsStatus = 0;
            } else if (((joinStatusMe == 1 || joinStatusMe == 2)) && joinStatus == 1 && (privacyStatus == 1) && (friendStatus == 1)) {
                maskStatus = 3;
                tipsStatus = 0;
            }  else if (joinStatusMe == 0 || joinStatusMe == 2) {
                maskStatus = 2;
                tipsStatus = 3;
            }
        } else {    //游客
            // Guests of a profile whose owner has left get tip 5. Other guests get mask 1 and tip
            // 4, and reviewStatusMe is reset so openPhoto skips the review gate.
            if (joinStatus==2) {  //好友不可见
                tipsStatus = 5;
                return;
            }
            maskStatus = 1;
            tipsStatus = 4;
            reviewStatusMe = -1;
        }

    }

    @Override
    public boolean canScrollVertically(int scrollDirection) {
        return svRoot.canScrollVertically(scrollDirection);
    }

    @Override
    public View getScrollableView() {
        return svRoot;
    }



    /**
     * Handles only type-2 events, meaning local like taps. Likes add to likeOffset until it passes
     * the event's limit. For example, with limit 10, a count of 3 leaves 7 pending and submits 3;
     * a following count of 8 reaches offset 11, submits the 7 left over, sets likeLimited and
     * shows a toast.
     */
    public void onEvent(LikeEvent likeEvent) {
        if (likeEvent.getType() == 2) {
            int limit;
            if (!likeLimited) {
                limit = likeEvent.getLimit();
            } else {
                limit = 0;
            }
            int count = likeEvent.getCount();

            // The offset keeps adding up across events until the limit is exceeded, which resets
            // it to 0.
            likeOffset += count;

            if (likerList.size() != 0) {
                MakeFriendsData.Liker liker = null;
                boolean equalId = false;
                //把自己移到顶部并累加次数，不在列表中则在顶部添加自己
                int userLikes = makeFriendsData.getOnce_like();
                // Finds the viewer in the list and updates its count; an entry found below index 0
                // is remembered so it can move to the top.
                for (int i=0;i<likerList.size();i++) {
                    MakeFriendsData.Liker item = likerList.get(i);
                    if (currentUid== item.getUser_id()) {
                        if (i!=0) {
                            liker = item;
                        }
                        String num = item.getLiked_times();
                        if (StringUtils.isEmpty(num)) {
                            item.setLiked_times(String.valueOf(likeEvent.getCount()));
                        } else {
                            // Counts already shown with the "w" suffix are left unchanged.
                            if (!num.contains("w")) {
                                int numInt = Integer.valueOf(
                                        num);
                                if ((limit-likeOffset) >= 0) {
                                    numInt += count;
                                    // Counts above 10000 are shown in units of 10000, rounded up
                                    // to one decimal. For example, 12345 gives 1.2345, which
                                    // rounds up to "1.3w".
                                    if (numInt > 10000) {
                                        double numDouble = (double)numInt/10000d;
                                        try {
                                            BigDecimal numberBigDecimal = new BigDecimal(numDouble);
                                            numberBigDecimal = numberBigDecimal.setScale(1, RoundingMode.UP);
                                            item.setLiked_times(numberBigDecimal.doubleValue() + "w");
                                        } catch (Exception e) {
                                            item.setLiked_times("1.0w");
                                        }
                                    } else {
                                        item.setLiked_times(String.valueOf(numInt));
                                    }
                                }
                            }

                        }
                        equalId = true;
                        break;
                    }
                }

                if (liker!=null) {
                    likerList.remove(liker);
                    likerList.add(0,liker);
                }

                if (!equalId) {
                    // When once_like is 0, the viewer counts as a new liker and the total shown
                    // goes up by one. Otherwise the total stays the same and the self entry's
                    // count adds once_like to this event's count.
                    if (userLikes==0) {
                        if ((limit-likeOffset) >= 0) {
                            UserDataEntity userData = UserSession.getInstance().getUserDataEntity();
                            MakeFriendsData.Liker selfLiker = new MakeFriendsData.Liker();
                            selfLiker.setUser_id(userData.getUid());
                            selfLiker.setUser_name(userData.getUsername());
                            selfLiker.setAvatar(userData.getFaceurl());
                            selfLiker.setLiked_times(String.valueOf(likeEvent.getCount()));
                            likerList.add(0, selfLiker);
                        }

                        try {
                            tv_like_num.setText("共"+(Integer.valueOf(makeFriendsData.getLiker_count())+1)+"人");
                        } catch (Exception e) {

                        }
                    } else {
                        if ((limit-likeOffset) >= 0) {
                            UserDataEntity userData = UserSession.getInstance().getUserDataEntity();
                            MakeFriendsData.Liker selfLiker = new MakeFriendsData.Liker();
                            selfLiker.setUser_id(userData.getUid());
                            selfLiker.setUser_name(userData.getUsername());
                            selfLiker.setAvatar(userData.getFaceurl());
                            selfLiker.setLiked_times(String.valueOf(count+userLikes));
                            likerList.add(0, selfLiker);
                        }

                        tv_like_num.setText("共"+Integer.valueOf(makeFriendsData.getLiker_count())+"人");
                    }

                    // When the insert makes the list exactly five long, index 4 is removed,
                    // leaving four entries.
                    if (likerList.size() == 5) {
                        likerList.remove(4);
                    }
                }
            } else {
                // With an empty list, the empty state is replaced by a one-entry grid holding the
                // viewer. This entry is added even when the limit is exceeded.
                iv_empty.setVisibility(View.GONE);
                tv_text.setVisibility(View.GONE);
                gv_liker.setVisibility(View.VISIBLE);
                tv_like_num.setText("共1人");

                UserDataEntity userData = UserSession.getInstance().getUserDataEntity();
                MakeFriendsData.Liker liker = new MakeFriendsData.Liker();
                liker.setUser_id(userData.getUid());
                liker.setUser_name(userData.getUsername());
                liker.setAvatar(userData.getFaceurl());
                liker.setLiked_times(String.valueOf(likeEvent.getCount()));
                likerList.add(liker);
            }

            // Within the limit, the remaining allowance is recorded and this event's count is
            // queued for refresh and submission.
            if ((limit-likeOffset) >= 0) {
                pendingLikeCount = limit-likeOffset;
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("COUNT",likeEvent.getCount());
                message.setData(bundle);
                messageHandler.sendMessage(message);
                likeLimited = false;
            } else {
                // The first over-limit event adds the leftover allowance to the first entry's
                // count and submits that allowance. pendingLikeCount then becomes -1, so later
                // events submit nothing.
                if (pendingLikeCount>0) {
                    if (!StringUtils.isEmpty(likerList.get(0).getLiked_times())) {
                        int lastCount = Integer.valueOf(likerList.get(0).getLiked_times());
                        likerList.get(0).setLiked_times(String.valueOf(lastCount+pendingLikeCount));
                    }
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("COUNT",pendingLikeCount);
                    message.setData(bundle);
                    messageHandler.sendMessage(message);

                    pendingLikeCount = -1;
                }
                likeLimited = true;
                likeOffset = 0;
                Toast.makeText(context,"今天已经喜欢TA太多次啦，记得明天再来哦",Toast.LENGTH_LONG).show();
            }
        }
    }

    // 刷新喜欢列表并提交点赞次数
    private Handler messageHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {

            // what 1 is the only code handled: it refreshes the liker grid from likerList, then
            // submits the count carried under "COUNT".
            if (msg.what==1) {
                Bundle bundle = msg.getData();
                likerAdapter.notifyDataSetChanged();
                int count = bundle.getInt("COUNT");
                loadPaiFriendChoose(count);
            }
        }
    };

    public void onEvent(LoginEvent loginEvent) {
        // attachList is cleared first because loadUserData only appends viewer entries to it.
        if (attachList!=null) {
            attachList.clear();
        }
        loadUserData();
    }

    @Override
    public void onDestroy() {
        // Stops the animation and releases any player, then unregisters from the bus that onCreate
        // registered with.
        super.onDestroy();
        if (audioAnimation != null) {
            audioAnimation.stop();
            audioAnimation = null;
            btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        MyApplication.getBus().unregister(this);
    }

    /**
     * The width is 78dp plus 2dp for each second after the first, capped from 60 seconds up. For
     * example, 10 gives 96dp, and 60 or more gives 198dp.
     */
    private void setAudioBarWidth(int time) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_yuyintiao.getLayoutParams();
        if (time< 60) {
            params.width = DensityUtil.dp2px(context,78) + (time-1)* DensityUtil.dp2px(context,2);
        } else {
            params.width = DensityUtil.dp2px(context,78) + DensityUtil.dp2px(context,2)*60;
        }
        ll_yuyintiao.setLayoutParams(params);
    }

    @Override
    public void onPause() {
        // Playback and animation stop whenever the fragment pauses, so a later tap on the voice
        // bar starts a fresh player.
        super.onPause();
        if (audioAnimation != null) {
            audioAnimation.stop();
            audioAnimation = null;
            btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
