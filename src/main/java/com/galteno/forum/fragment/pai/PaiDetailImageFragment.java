/*
 * Shows one post in a fragment: the post and its replies in a RecyclerView, plus a bottom bar with
 * comment, like, share and red-packet controls. initData reads the arguments that newInstance
 * packs. It renders a passed DataEntity at once, or calls loadDetail when no arguments were set.
 * Both paths run parseDetail, which sets detailEntity from the first feed item, and the bar
 * methods then read detailEntity, so it must be set before them. Reply pages arrive through
 * loadMore, which carries page and cursor between calls. When the page opens right after
 * publishing, it binds to UpLoadService as its listener. Bus events, the shared Handler and
 * share-dialog callbacks then trigger reloads and count updates.
 */
package com.galteno.forum.fragment.pai;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.My.MyDraftActivity;
import com.galteno.forum.activity.Pai.adapter.PaiDetailAdapter;
import com.galteno.forum.activity.delegate.AdFeedItem;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.PaiActionReporter;
import com.galteno.forum.event.PaiLikeEvent;
import com.galteno.forum.event.RedPacketSentEvent;
import com.galteno.forum.event.gift.GiftSendEvent;
import com.galteno.forum.event.pai.RedPacketOpenEvent;
import com.galteno.forum.event.pai.ReplyDeletedEvent;
import com.galteno.forum.event.pai.ReplyRequestEvent;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.common.CommonUserEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.entity.packet.SendPacketEntity;
import com.galteno.forum.entity.pai.Pai_PublishSuccessEntity;
import com.galteno.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.galteno.forum.entity.pai.newpai.PaiRedPackageEntity;
import com.galteno.forum.entity.pai.newpai.PaiReplyCallBackEntity;
import com.galteno.forum.entity.webview.LocalShareEntity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.service.UpLoadService;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.DrawableTintUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.PaiNewReplyView;
import com.galteno.forum.wedgit.dialog.ShareDialog;
import com.galteno.forum.wedgit.CustomDialog;
import com.galteno.forum.wedgit.share.ShareDialogCallback;

import java.util.List;

/**
 * Implements UpLoadService.UploadListener so the bound upload service can report results back.
 * Only the publish-success, publish-failure and data-return callbacks do work; the video callbacks
 * are empty.
 */
public class PaiDetailImageFragment extends BaseFragment implements UpLoadService.UploadListener {
    /**
     * Set only after vb_transparent is inflated in initUploadState and null otherwise, which is
     * why every use checks it first.
     */
    FrameLayout transparentLayout;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.relative_share)
    RelativeLayout relativeShare;
    @BindView(R.id.pai_comment)
    RelativeLayout paiComment;
    @BindView(R.id.rl_pai_detail_like)
    RelativeLayout rlPaiDetailLike;
    @BindView(R.id.imv_like)
    ImageView imvLike;
    @BindView(R.id.pai_comment_num)
    TextView paiCommentNum;
    @BindView(R.id.pai_zan_num)
    TextView paiZanNum;
    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;
    @BindView(R.id.v_status_bar)
    View v_status_bar;
    @BindView(R.id.lin_bottom)
    LinearLayout linBottom;
    @BindView(R.id.imv_share_new)
    ImageView imvShareNew;
    @BindView(R.id.imv_comment)
    ImageView imvComment;
    @BindView(R.id.tv_publish_status)
    TextView tv_publish_status;
    @BindView(R.id.vb_transparent)
    ViewStub vb_transparent;
    @BindView(R.id.iv_red_packet)
    ImageView imvRedPacket;
    @BindView(R.id.rl_red_packet)
    RelativeLayout rlRedPacket;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.rl_red_packet_hint)
    RelativeLayout rlRedPacketHint;
    private VirtualLayoutManager layoutManager;
    /**
     * Used for both the full detail request and the paged reply requests.
     */
    private NoticeRequest<ModuleDataEntity> feedLoader;
    private PaiDetailAdapter adapter;
    /**
     * Starts from the ID argument, or 0 when that is empty. parseDetail replaces it with the
     * parsed detail's id, and the red-packet event filters compare against it.
     */
    private int postId;
    /**
     * A non-zero value means the page targets one reply. It is sent with getPaiDetail and is reset
     * to 0 by handler message 17, reload and onDataReturn, so later loads fetch the post without a
     * reply target.
     */
    private int replyId = 0;
    /**
     * Reply page number: reset to 1 by pull-to-refresh and incremented just before each loadMore.
     */
    private int page = 1;
    /**
     * Paging cursor returned with every detail or reply page and sent back with the next loadMore.
     */
    private int cursor = 0;
    /**
     * Written only by updateFootState and read by the scroll listener to decide whether another
     * page may be requested.
     */
    private boolean hasMore;
    private Activity activity;
    private ModuleDataEntity.DataEntity detailData;
    private boolean fromHotFragment = false;
    private boolean showUpload;
    private ShareDialog shareDialog;
    /**
     * The publish animator indexes into this array to append one, two or three dots to
     * publishingText.
     */
    private String[] publishDots = {".", "..", "..."};
    private String publishingText = "发布中";
    private ValueAnimator publishAnimator;
    private Intent serviceIntent;
    private UpLoadService.LocalBinder uploadBinder;
    private NoticeRequest<SimpleReplyEntity> replyLoader;
    private PaiNewDetailEntity detailEntity;
    /**
     * Starts as an empty entity so share, initShareDialog and updateRedPacket can read it before
     * any detail arrives. parseDetail replaces it only when the detail carries a red package.
     */
    private PaiRedPackageEntity redPacket = new PaiRedPackageEntity();
    /**
     * Set from replyId in initData and cleared once the jump in scrollToTarget has been done
     * without a reply target.
     */
    private boolean scrollToReply = false;
    /**
     * Makes the ten-second red packet hint appear at most once per fragment instance.
     */
    private boolean redPacketHintShown = false;
    /**
     * Defaults to -1 when no argument is given; it is sent unchanged in PaiLikeEvent together with
     * fromHotFragment.
     */
    private int position = -1;
    /**
     * Set by onPublishFailure and cleared by onPublishSuccess. The overlay's click handler uses it
     * to choose between the draft dialog and the wait toast.
     */
    private boolean publishFailed;

    /**
     * Stores every value in the Bundle under the keys initData reads back. detailData goes in as a
     * Serializable and serviceIntent as a Parcelable, so the service can be started later from the
     * saved intent.
     */
    public static PaiDetailImageFragment newInstance(ModuleDataEntity.DataEntity detailData, String id, int replyId, int position, boolean fromHotFragment, boolean showUpload, Intent serviceIntent) {

        PaiDetailImageFragment f = new PaiDetailImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INIT_DATA", detailData);
        bundle.putString("ID", id);
        bundle.putInt("REPLY_ID", replyId);
        bundle.putInt("position", position);
        bundle.putBoolean("source_from_hot_fragment", fromHotFragment);
        bundle.putBoolean("SHOW_UPLOAD", showUpload);
        bundle.putParcelable("SERVICE_INTENT", serviceIntent);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_detail_image;
    }

    @Override
    protected void initData() {
        // Assumes the fragment's context is an Activity. The cast result is used later to finish,
        // start and bind the service, and reach the keyboard manager.
        activity = (Activity) context;
        // Registers only once even if initData runs again. Registration is what delivers events to
        // the onEvent methods below.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // Sizes the placeholder view to the status bar height so the toolbar content starts below
        // it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getStatusBarHeight(activity));
        v_status_bar.setLayoutParams(layoutParams);
        feedLoader = new NoticeRequest<>();
        replyLoader = new NoticeRequest<>();
        if (getArguments() != null) {
            detailData = (ModuleDataEntity.DataEntity) getArguments().getSerializable("INIT_DATA");
            String id = getArguments().getString("ID");
            replyId = getArguments().getInt("REPLY_ID");
            position = getArguments().getInt("position");
            fromHotFragment = getArguments().getBoolean("source_from_hot_fragment");
            showUpload = getArguments().getBoolean("SHOW_UPLOAD");
            serviceIntent = getArguments().getParcelable("SERVICE_INTENT");
            // An empty ID becomes 0. Otherwise the string is parsed with Integer.valueOf, which
            // throws for non-numeric text.
            postId = (StringUtils.isEmpty(id)) ? 0 : Integer.valueOf(id);
            // A reply target makes scrollToTarget jump to the end of the list after the first
            // render.
            if (replyId != 0) {
                scrollToReply = true;
            } else {
                scrollToReply = false;
            }
            // Needs activity, assigned above, to start and bind the upload service.
            initUploadState(showUpload);
        } else {
            // With no arguments there is no seed data and postId is still 0 when the request is
            // sent.
            loadDetail();
        }
        toolbar.setContentInsetsAbsolute(0, 0);
        // Share stays hidden until a detail has been shown, because share() reads detailEntity
        // without a check.
        rlShare.setVisibility(View.INVISIBLE);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        // This fragment's handler is passed in so the adapter can post the messages that
        // handleMessage switches on.
        adapter = new PaiDetailAdapter(context, getChildFragmentManager(), rv_content.getRecycledViewPool(), layoutManager, true, handler);
        rv_content.setAdapter(adapter);
        // Seed data is rendered without a request. parseDetail must run before the like and
        // comment counters, because they read detailEntity.
        if (detailData != null) {
            cursor = detailData.getCursor();
            adapter.clear();
            adapter.addData(detailData);
            parseDetail(detailData);
            // Reply count comes from the ext block and falls back to 0 when that block is absent.
            // A short foot list then gets footer state 5 in updateFootState instead of 2.
            int replyNum = 0;
            if (detailData.getExt() != null) {
                replyNum = detailData.getExt().getReply_num();
            } else {
                replyNum = 0;
            }
            rlShare.setVisibility(View.VISIBLE);
            updateFootState(detailData.getFoot(), replyNum);
            //更新红包显示
            updateRedPacket(redPacket);
            updateLikeCount(detailEntity.getLike_num());
            refreshLikeViews();
            scrollToTarget();
            updateCommentCount(detailEntity.getReply_num());

        }
        // Attached last because the scroll listener reads layoutManager and adapter, which exist
        // only from here on.
        initListeners();
    }


    /**
     * If showUpload is true, starts the upload service from the saved intent and binds to it, so
     * uploadConnection can register this fragment. It then runs the animated publishing label and
     * inflates a transparent overlay that catches taps until publishing ends. If showUpload is
     * false, it only hides the label.
     */
    private void initUploadState(boolean showUpload) {
        if (showUpload) {
            if (activity != null) {
                activity.startService(serviceIntent);
                Intent bindIntent = new Intent(getActivity(), UpLoadService.class);
                activity.bindService(bindIntent, uploadConnection, Context.BIND_AUTO_CREATE);
            }
            tv_publish_status.setVisibility(View.VISIBLE);
            // Created once and reused if this method runs again.
            if (publishAnimator == null) {
                // Counts 0 to 3 over one second and repeats forever. The modulo maps 0, 1, 2 to
                // one, two and three dots, and 3 back to one dot (3 % 3 = 0).
                publishAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000);
                publishAnimator.setRepeatCount(ValueAnimator.INFINITE);
                publishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        tv_publish_status.setText(publishingText + publishDots[value % publishDots.length]);
                    }
                });

            }
            publishAnimator.start();
            // ViewStub.inflate works only once because the stub removes itself. The overlay it
            // adds is then found by id in contentView.
            vb_transparent.inflate();
            transparentLayout = (FrameLayout) contentView.findViewById(R.id.ll_transparent);
            if (transparentLayout != null) {
                transparentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a failure, a tap offers a two-button dialog that can open
                        // MyDraftActivity. While publishing is still running, it only shows a long
                        // toast.
                        if (publishFailed) {
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.showTwoButtons("内容发送失败，您可前往草稿箱查看", "去草稿箱", "取消");
                            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent draftIntent = new Intent(context, MyDraftActivity.class);
                                    startActivity(draftIntent);
                                    dialog.dismiss();
                                }
                            });
                            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        } else {
                            Toast.makeText(context, "正在发布中，请稍后点击", Toast.LENGTH_LONG).show();

                        }
                    }
                });
            }
        } else {
            tv_publish_status.setVisibility(View.GONE);

        }

    }

    /**
     * With a reply target, the footer is set to state 4 and the list jumps to its last item, and
     * scrollToReply stays set. Without a target, it jumps only when scrollToReply is set and then
     * clears the flag, so that jump happens once.
     */
    private void scrollToTarget() {
        if (replyId != 0) {
            adapter.setFooterState(4);
            if (scrollToReply) {
                rv_content.scrollToPosition(adapter.getItemCount() - 1);
            }
        } else {
            if (scrollToReply) {
                rv_content.scrollToPosition(adapter.getItemCount() - 1);
                scrollToReply = false;
            }
        }
    }

    /**
     * num only picks the branch; the text always comes from detailEntity, so callers pass
     * detailEntity.getLike_num(). Zero is hidden with INVISIBLE, which keeps the badge's space in
     * the layout. A non-zero count also re-places the badges.
     */
    private void updateLikeCount(int num) {
        if (num == 0) {
            paiZanNum.setVisibility(View.INVISIBLE);
            paiZanNum.setText(String.valueOf(detailEntity.getLike_num()));
        } else {
            paiZanNum.setText(String.valueOf(detailEntity.getLike_num()));
            paiZanNum.setVisibility(View.VISIBLE);
            positionCounters();
        }
    }

    private void initListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Destroys ad views held by the adapter before the refresh rebuilds the list.
                releaseBannerAds(adapter);
                // Restarts paging; cursor is replaced when the detail response arrives.
                page = 1;
                loadDetail();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Refreshed on every scroll event and read when scrolling stops.
            private int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Requests the next page only when scrolling is idle, the last adapter item is
                // visible and hasMore is set. For example, with 25 items and lastVisible 24, 24 +
                // 1 equals 25 and loadMore runs.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisible + 1) == adapter.getItemCount() && hasMore) {
                    page++;
                    loadMore();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisible = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Butter Knife routes taps on these six views here; rl_share and pai_share fall through to the
     * same share path.
     */
    @OnClick({R.id.pai_comment, R.id.ll_write_comment, R.id.btn_finish, R.id.pai_share, R.id.rl_pai_detail_like, R.id.rl_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                // Keyboard is closed before the activity finishes.
                hideKeyboard();
                activity.finish();
                break;
            case R.id.ll_write_comment:
                //回复
                openReplyInput();
                break;
            case R.id.pai_comment:
                //评论，跳转到评论区域
                scrollToComments();
                break;
            case R.id.rl_pai_detail_like:
                //点赞
                onLikeClick();
                break;
            case R.id.rl_share:
            case R.id.pai_share:
                hideKeyboard();
                share();
                //分享
                break;
        }
    }

    /**
     * Without a reply target, a pending scrollToReply reloads the detail. Otherwise the comment
     * section is placed 50dp below the top. With a target, message 17 goes through the handler,
     * which clears replyId and then reloads the whole post.
     */
    private void scrollToComments() {
        if (replyId <= 0) {
            if (scrollToReply) {
                loadDetail();
            } else {
                int pos = adapter.getCommentPosition();
                // The 50dp offset is converted to pixels for the current screen density.
                layoutManager.scrollToPositionWithOffset(pos, DensityUtil.dp2px(context, 50.0f));
            }
        } else {
            handler.sendEmptyMessage(17);
        }
    }

    /**
     * Builds the public ShareEntity and the LocalShareEntity used for collect, report and delete,
     * then shows the dialog. Nothing happens when the detail has no share block. An empty share
     * title falls back to a "from <author>'s" phrase built from the author's username and the
     * pai_name string.
     */
    private void share() {

        // Reads detailEntity directly, so a detail must already be parsed; the share view is only
        // made visible after that.
        String id = detailEntity.getId() + "";
        if (detailEntity.getShare() != null) {
            String title = "";
            if (!TextUtils.isEmpty(detailEntity.getShare().getTitle())) {
                title = detailEntity.getShare().getTitle();
            } else {
                title = "来自" + detailEntity.getAuthor().getUsername() + "的" + context.getString(R.string.pai_name);
            }
            //如果请求了澎湃详情则使用详情请求到的内容，如果没有，则使用发帖时的内容
            String content = !StringUtils.isEmpty(adapter.getDetailContent()) ? adapter.getDetailContent() : detailEntity.getContent();
            String url = detailEntity.getShare().getUrl();
            String iconUrl = detailEntity.getShare().getImage();
            // Built lazily when loadDetail has not already built it, as happens when the page was
            // seeded from arguments.
            if (shareDialog == null) {
                initShareDialog();
            }
            // The current red packet id and status go into both entities, so the dialog reflects
            // the same packet state as the bottom bar.
            ShareEntity shareEntity = new ShareEntity(id, title, url, content, iconUrl, 1, redPacket.getId(), redPacket.getStatus(), 1, detailEntity.getShare().getDirect());
            shareEntity.setWxParams(detailEntity.getShare().getWxMiniProgram());
            LocalShareEntity localShareEntity = new LocalShareEntity(id, url, 1, redPacket.getId(), redPacket.getStatus(), detailEntity.getIs_collected(), null);
            localShareEntity.setReportUid(detailEntity.getAuthor().getUid());
            localShareEntity.setReportType(1);
             //详情页，一定是当前详情id
            localShareEntity.setReportBelongId(detailEntity.getId());
            shareDialog.showShare(shareEntity, localShareEntity, null);
            // The callback is replaced on each share. A collect updates the cached is_collected
            // flag for the next share, and a delete reports the post id and finishes the hosting
            // activity.
            shareDialog.setShareDialogCallback(new ShareDialogCallback() {
                @Override
                public void onCollect(int collect) {
                    super.onCollect(collect);
                    detailEntity.setIs_collected(collect);
                }

                @Override
                public void onDelete() {
                    super.onDelete();
                    PaiActionReporter.onPaiDeleted(detailEntity.getId());
                    ((Activity) context).finish();
                }
            });
        }
    }

    /**
     * Rebuilt after every successful loadDetail so its options follow the latest detail. The
     * send-red-packet option needs a logged-in viewer who is the author, getOpenPay() equal to 1,
     * and a red packet that is null or has status 0. has-red-packet is set for any non-null packet
     * with a non-zero status.
     */
    private void initShareDialog() {
        shareDialog = new ShareDialog.ShareDialogBuilder(context, 1).showCollect(true)
                .showReport(true)
                .setIsAdmin(MyApplication.getIsAdmin())
                .setIsAuthor(UserSession.getInstance().isLogin() && detailEntity.getAuthor().getUid() == UserSession.getInstance().getUid())
                .setShowSendRedPacket((UserSession.getInstance().isLogin() && detailEntity.getAuthor().getUid() == UserSession.getInstance().getUid() && AppSettingManager.getInstance().getOpenPay() == 1) && (redPacket == null || redPacket.getStatus() == 0))
                .setHasRedPacket(redPacket != null && redPacket.getStatus() != 0)
                .build();
    }

    /**
     * Logged-out users go to LoginActivity and fast repeat taps are dropped. Otherwise the like
     * state and count flip on screen when the click animation ends, and requestLike then confirms
     * the change with the server or undoes it.
     */
    private void onLikeClick() {
        if (!UserSession.getInstance().isLogin()) {
            Intent login = new Intent(context, LoginActivity.class);
            context.startActivity(login);
            return;
        }
        if (DensityUtil.isFastClick()) {
            return;
        }
        // Stays disabled until requestLike's onAfter enables it again.
        rlPaiDetailLike.setEnabled(false);
        adapter.refreshLikeState(detailEntity);
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
        animatorSet.setTarget(imvLike);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rlPaiDetailLike.setEnabled(false);
                adapter.refreshLikeState(detailEntity);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {

                    // The count is read from the label rather than the entity, so the on-screen
                    // number changes while like_num keeps its old value until the server answers.
                    // An empty label counts as 0.
                    int likeNum = StringUtils.isEmpty(paiZanNum.getText().toString()) ? 0 : Integer.parseInt(paiZanNum.getText().toString());
                    // wasLiked carries the state before this click
                    int wasLiked = 0;
                    // For example, a liked post with label 5 becomes unliked with wasLiked 1 and
                    // label 4. An unliked post with label 0 becomes liked with label 1. An
                    // is_liked value other than 0 or 1 changes nothing.
                    if (detailEntity.getIs_liked() == 1) {
                        detailEntity.setIs_liked(0);
                        wasLiked = 1;
                        likeNum--;
                    } else if (detailEntity.getIs_liked() == 0) {
                        detailEntity.setIs_liked(1);
                        wasLiked = 0;
                        likeNum++;
                    }
                    //改变ui显示
                    if (likeNum <= 0) {
                        paiZanNum.setVisibility(View.INVISIBLE);
                        paiZanNum.setText(String.valueOf(likeNum));
                    } else {
                        paiZanNum.setText(String.valueOf(likeNum));
                        paiZanNum.setVisibility(View.VISIBLE);
                        positionCounters();
                    }
                    updateLikeIcon();
                    adapter.refreshLikeState(detailEntity);
                    Logger.d("onAnimationEnd", "isLike: " + wasLiked + ",zan_num:" + likeNum);
                    // wasLiked tells the callbacks which way to change like_num and liked_users on
                    // success, and which way to undo on failure.
                    requestLike(wasLiked);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Sends the like toggle for this post. ret 0 commits the change to like_num and liked_users,
     * posts PaiLikeEvent and reports it. Any other ret, or a request error, restores is_liked to
     * wasLiked and moves the label count back by one.
     */
    private void requestLike(final int wasLiked) {
        replyLoader.likePai(detailEntity.getId() + "", 1, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity replyEntity) {
                super.onSuccess(replyEntity);
                try {
                    if (replyEntity.getRet() == 0) {
                        // like_num still holds the pre-click value, because onLikeClick changed
                        // only the label. Here it moves by one: for example, 12 becomes 13 on a
                        // like.
                        int zanNum = detailEntity.getLike_num();
                        if (wasLiked == 1) {
                            detailEntity.setIs_liked(0);
                            detailEntity.setLike_num(zanNum - 1);
                            // Removes only the first liker whose uid matches the logged-in user,
                            // then stops.
                            for (int i = 0; i < detailEntity.getLiked_users().size(); i++) {
                                if (detailEntity.getLiked_users().get(i).getUid() == UserSession.getInstance().getUid()) {
                                    detailEntity.getLiked_users().remove(i);
                                    break;
                                }
                            }
                        } else if (wasLiked == 0) {
                            detailEntity.setLike_num(zanNum + 1);
                            detailEntity.setIs_liked(1);
                            CommonUserEntity userEntity = new CommonUserEntity();
                            userEntity.setUid(UserSession.getInstance().getUid());
                            userEntity.setUsername(UserSession.getInstance().getUserName() + "");
                            // The current user is added at the head of the liked-user list.
                            detailEntity.getLiked_users().add(0, userEntity);
                        }
                        // Posted on the application bus with the new like state, the position
                        // argument and the source flag.
                        PaiLikeEvent event = new PaiLikeEvent(position, detailEntity.getIs_liked());
                        event.setFromHotFragment(fromHotFragment);
                        MyApplication.getBus().post(event);

                        detailEntity.setIs_liked(detailEntity.getIs_liked());
                        //更新like图标
                        updateLikeIcon();
                        PaiActionReporter.onPaiLiked(postId, detailEntity.getIs_liked() == 1);
                    } else {
                        //点赞操作失败
                        detailEntity.setIs_liked(wasLiked);
                        // Undoes the step made in onLikeClick. A failed like (wasLiked 0) takes
                        // one off the label and a failed unlike adds one back: for example, label
                        // 6 after a failed like returns to 5.
                        int likeCount = Integer.parseInt(paiZanNum.getText().toString());
                        if (wasLiked == 1) {
                            likeCount++;
                        } else {
                            likeCount--;
                        }
                        if (likeCount <= 0) {
                            paiZanNum.setVisibility(View.INVISIBLE);
                            paiZanNum.setText(String.valueOf(likeCount));
                        } else {
                            paiZanNum.setText(String.valueOf(likeCount));
                            paiZanNum.setVisibility(View.VISIBLE);
                            positionCounters();
                        }
                        updateLikeIcon();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The button is disabled for the whole request and enabled again in onAfter.
                rlPaiDetailLike.setEnabled(false);
                adapter.refreshLikeState(detailEntity);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                rlPaiDetailLike.setEnabled(true);
                adapter.refreshLikeState(detailEntity);
            }

            @Override
            public void onError(Request request, Exception e, int stateCode) {
                super.onError(request, e, stateCode);
                // The same rollback as the non-zero ret branch: restore is_liked, move the label
                // by one against the attempted change, and re-place the badge if it is still
                // positive.
                detailEntity.setIs_liked(wasLiked);
                int likeCount = Integer.parseInt(paiZanNum.getText().toString());
                if (wasLiked == 1) {
                    likeCount++;
                } else {
                    likeCount--;
                }
                if (likeCount <= 0) {
                    paiZanNum.setVisibility(View.INVISIBLE);
                    paiZanNum.setText(String.valueOf(likeCount));
                } else {
                    paiZanNum.setText(String.valueOf(likeCount));
                    paiZanNum.setVisibility(View.VISIBLE);
                    positionCounters();
                }
                updateLikeIcon();
            }
        });
    }

    /**
     * Liked shows the selected icon tinted with color_pai_zan_tint, and unliked shows the plain
     * unselected icon. Any other is_liked value leaves the current icon as it is.
     */
    private void updateLikeIcon() {
        try {
            if (detailEntity.getIs_liked() == 0) {
                imvLike.setImageResource(R.mipmap.ic_forum_like_unselected);
            } else if (detailEntity.getIs_liked() == 1) {
                imvLike.setImageDrawable(DrawableTintUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Once bound, registers this fragment with the service so its callbacks reach
     * onPublishSuccess, onPublishFailure and onDataReturn. onDestroy clears that listener again.
     */
    private ServiceConnection uploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadBinder = (UpLoadService.LocalBinder) service;
            uploadBinder.getService().setUploadListener(PaiDetailImageFragment.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Fetches the post for postId and replyId. On ret 0 with data, it rebuilds the list and every
     * bar control as initData does, then rebuilds the share dialog. ret 1202 to 1205 shows the
     * server's text on an empty page. Other codes hide share. Errors show a failure view whose
     * click calls loadDetail again.
     */
    private void loadDetail() {
        feedLoader.getPaiDetail(postId, replyId, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity moduleDataEntity) {
                super.onSuccess(moduleDataEntity);
                try {
                    swiperefreshlayout.setRefreshing(false);
                    loadingView.dismissLoadingView();
                    // Only this branch renders content; every other result leaves share hidden.
                    if (moduleDataEntity.getRet() == 0) {
                        if (moduleDataEntity.getData() != null) {
                            rlShare.setVisibility(View.VISIBLE);
                            detailData = moduleDataEntity.getData();
                            if (detailData != null) {
                                // The cursor from this response seeds the next loadMore.
                                cursor = detailData.getCursor();
                                //foot
                                List<ModuleItemEntity> foot = moduleDataEntity.getData().getFoot();
                                // The foot list and reply count set hasMore and the footer state
                                // before the adapter is refilled.
                                updateFootState(foot, detailData.getExt() != null ? detailData.getExt().getReply_num() : 0);

                                // Earlier content is cleared, so a refresh or reload replaces the
                                // list instead of appending to it.
                                adapter.clear();
                                adapter.addData(detailData);
                                parseDetail(detailData);
                                //更新红包显示
                                updateRedPacket(redPacket);
                                updateLikeCount(detailEntity.getLike_num());
                                refreshLikeViews();
                                updateCommentCount(detailEntity.getReply_num());
                                scrollToTarget();
                                // Rebuilt because the author and red-packet options depend on the
                                // detail just parsed.
                                initShareDialog();
                            }
                        }
                    } else if (moduleDataEntity.getRet() == 1202 || moduleDataEntity.getRet() == 1203 || moduleDataEntity.getRet() == 1204 || moduleDataEntity.getRet() == 1205) {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                        rlShare.setVisibility(View.INVISIBLE);
                        loadingView.showEmpty(moduleDataEntity.getText(), true);
                    } else {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                        rlShare.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
            public void onError(Request request, Exception e, int stateCode) {
                try {
                    rlShare.setVisibility(View.INVISIBLE);
                    swiperefreshlayout.setRefreshing(false);
                    loadingView.showFailed(stateCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadDetail();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * The reply badge is visible only for counts above zero; showing it also re-places both
     * badges.
     */
    private void updateCommentCount(int comment_num) {
        if (comment_num > 0) {
            paiCommentNum.setVisibility(View.VISIBLE);
            paiCommentNum.setText(String.valueOf(comment_num));
            positionCounters();
        } else {
            paiCommentNum.setVisibility(View.INVISIBLE);
            paiCommentNum.setText(String.valueOf(comment_num));
        }
    }

    /**
     * Syncs the icon and like badge with detailEntity. Unlike updateLikeCount, it leaves the label
     * text unchanged when the count is 0.
     */
    private void refreshLikeViews() {
        updateLikeIcon();
        if (detailEntity.getLike_num() == 0) {
            paiZanNum.setVisibility(View.INVISIBLE);
        } else {
            paiZanNum.setText(String.valueOf(detailEntity.getLike_num()));
            paiZanNum.setVisibility(View.VISIBLE);
            positionCounters();
        }
    }

    /**
     * 由于中间是绘制的，需要计算一次才能获取正确值，所以这里需要重新计算
     */
    private void positionCounters() {
        // Each listener removes itself after its first layout pass, so one call places the badges
        // once; calling again adds a fresh pair of listeners.
        paiCommentNum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                paiCommentNum.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The badge overlaps the comment icon's right edge by its width divided by 2.5 and
                // is raised by a quarter of its height. For example, a 25px badge starts 10px left
                // of the edge.
                paiCommentNum.setX(imvComment.getRight() - paiCommentNum.getWidth() / 2.5f);
                paiCommentNum.setTranslationY(-paiCommentNum.getHeight() / 4);
            }
        });
        paiZanNum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                paiZanNum.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                paiZanNum.setX(imvLike.getRight() - paiZanNum.getWidth() / 2.5f);
                Logger.debug("pai_zan_num_x===>" + paiZanNum.getX() + "pai_zan_num_trans===>" + paiZanNum.getTranslationX() + "width===>" + paiZanNum.getWidth());
                // The like badge takes the comment badge's current Y so the two badges line up.
                paiZanNum.setY(paiCommentNum.getY());
            }
        });
    }


    /**
     * hasMore is true only when the foot list has 10 or more items, which gives footer state 1. A
     * shorter non-empty list gives state 2, or state 5 when reply_num is 0; a null or empty list
     * also gives 5. loadMore passes -1, so a short page there always ends at state 2: for example,
     * 7 items give state 2.
     */
    private void updateFootState(List<ModuleItemEntity> foot, int reply_num) {
        if (foot != null && foot.size() > 0) {
            if (foot.size() < 10) {
                if (reply_num == 0) {
                    hasMore = false;
                    adapter.setFooterState(5);
                } else {
                    hasMore = false;
                    adapter.setFooterState(2);
                }
            } else {
                hasMore = true;
                adapter.setFooterState(1);
            }
        } else {
            hasMore = false;
            adapter.setFooterState(5);
        }
    }

    /**
     * Requests the next reply page with page and cursor. A non-empty feed updates hasMore,
     * advances cursor and is appended. An empty feed, or a ret other than 0, sets footer state 2.
     * The error callback only calls through to the superclass.
     */
    private void loadMore() {
        feedLoader.getPaiReplyList(String.valueOf(postId), page, cursor, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity moduleDataEntity) {
                super.onSuccess(moduleDataEntity);
                try {
                    loadingView.dismissLoadingView();
                    if (moduleDataEntity.getRet() == 0 && moduleDataEntity.getData() != null) {
                        List<ModuleItemEntity> allInfo = moduleDataEntity.getData().getFeed();
                        if (allInfo == null || allInfo.size() <= 0) {
                            adapter.setFooterState(2);
                        } else {
                            // -1 is never 0, so a page shorter than 10 sets state 2 rather than 5.
                            updateFootState(allInfo, -1);
                            cursor = moduleDataEntity.getData().getCursor();
                            ModuleDataEntity.DataEntity moreData = moduleDataEntity.getData();
                            adapter.addData(moreData);
                        }
                    } else {
                        adapter.setFooterState(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
            public void onError(Request request, Exception e, int stateCode) {
                super.onError(request, e, stateCode);
            }
        });
    }

    /**
     * For a logged-in user, opens the reply sheet for postId when canPublish with argument 3
     * allows it; others are sent to LoginActivity. A successful reply is appended, reported, and
     * counted in detailEntity and the comment badge.
     */
    private void openReplyInput() {
        if (UserSession.getInstance().isLogin()) {
            if (!DensityUtil.canPublish(context, 3)) {
                return;
            }
            PaiNewReplyView paiReplyView = new PaiNewReplyView();
            paiReplyView.show(getChildFragmentManager(), postId);
            paiReplyView.setOnReplyListener(new PaiNewReplyView.ReplyCallback() {
                @Override
                public void onReplySuccess(PaiReplyCallBackEntity paiEntity) {
                    // The footer is set to state 2 before the new reply is added to the list.
                    adapter.setFooterState(2);
                    adapter.addReply(paiEntity.getReply());
                    PaiActionReporter.onPaiReplied(postId, paiEntity.getReply().getData());
                    detailEntity.setReply_num(detailEntity.getReply_num() + 1);
                    updateCommentCount(detailEntity.getReply_num());

                }
            });

        } else {
            Intent login = new Intent(context, LoginActivity.class);
            startActivity(login);
        }
    }

    /**
     * Treats the first feed item as the post itself, converts its data to PaiNewDetailEntity
     * through the adapter, and takes over its red package and id. An empty feed or null data
     * leaves detailEntity and postId unchanged. Any exception is printed and swallowed.
     */
    private void parseDetail(ModuleDataEntity.DataEntity dataEntity) {
        try {
            if (dataEntity.getFeed().size() > 0) {
                if (dataEntity.getFeed().get(0).getData() != null) {
                    //feed第一个数据为澎湃
                    detailEntity = (PaiNewDetailEntity) adapter.parseData(dataEntity.getFeed().get(0).getData(), PaiNewDetailEntity.class);
                    //如果存在红包则显示红包，否则隐藏或者保持隐藏状态
                    if (detailEntity.getRedpackage() != null) {
                        // A detail without a red package keeps the earlier redPacket value.
                        redPacket = detailEntity.getRedpackage();
                    }
                    // From here on postId is the server's id, which replies and the red-packet
                    // event filters use.
                    postId = detailEntity.getId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Bus handler that opens the reply sheet addressed to a given reply and user, only for events
     * about this post. On success it sets footer state 2 and appends the reply.
     */
    public void onEvent(ReplyRequestEvent event) {
        if (event.getPaiId() == postId) {
            PaiNewReplyView paiReplyView = new PaiNewReplyView();
            paiReplyView.showReply(getChildFragmentManager(), event.getPaiId(), event.getReplyId(), event.getReplyUserName());
            paiReplyView.setOnReplyListener(new PaiNewReplyView.ReplyCallback() {
                @Override
                public void onReplySuccess(PaiReplyCallBackEntity paiEntity) {
                    adapter.setFooterState(2);
                    adapter.addReply(paiEntity.getReply());
                }
            });
        }
    }

    /**
     * No packet, or status 0, hides both views. Status 2 shows the empty-packet icon with no hint.
     * Any other status shows the full icon, and the first time it also shows the hint, which a
     * delayed task hides again.
     */
    private void updateRedPacket(PaiRedPackageEntity redPacket) {
        if (redPacket == null || redPacket.getStatus() == 0) {
            rlRedPacket.setVisibility(View.GONE);
            rlRedPacketHint.setVisibility(View.GONE);
        } else {
            if (redPacket.getStatus() == 2) {
                rlRedPacketHint.setVisibility(View.GONE);
                rlRedPacket.setVisibility(View.VISIBLE);
                imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
            } else {
                if (redPacketHintShown) {
                    rlRedPacketHint.setVisibility(View.GONE);
                } else {
                    redPacketHintShown = true;
                    rlRedPacketHint.setVisibility(View.VISIBLE);
                    // Posted on the fragment's main-looper handler with a delay of 10 * 1000 ms,
                    // which is ten seconds.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlRedPacketHint.setVisibility(View.GONE);
                        }
                    }, 10 * 1000);

                }
                rlRedPacket.setVisibility(View.VISIBLE);
                imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);

            }
        }
    }

    /**
     * Uses the main looper so message handling can touch views. Message 1 reloads, 17 clears
     * replyId before reloading, and 2052 opens the reply input.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadDetail();
                    break;
                case 17:
                    replyId = 0;
                    loadDetail();
                    break;
                case 2052:
                    openReplyInput();
                    break;
            }
        }
    };

    /**
     * Releases resources in order. First the banner ad view found under list position 0, then the
     * express ads held by the adapter. Then the bus registration, the publish animator, and
     * finally the upload binding with its listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is looked up two levels down from the view at position 0. Any other view
        // shape, or no view at that position, is skipped.
        if (layoutManager != null) {
            View firstView = layoutManager.findViewByPosition(0);
            if (firstView != null && firstView instanceof ViewGroup) {
                ViewGroup firstViewGroup = (ViewGroup) firstView;
                if (firstViewGroup.getChildCount() > 0) {
                    View firstChild = firstViewGroup.getChildAt(0);
                    if (firstChild instanceof ViewGroup) {
                        ViewGroup firstChildGroup = (ViewGroup) firstChild;
                        if (firstChildGroup.getChildCount() > 0) {
                            View secondChild = firstChildGroup.getChildAt(0);
                            if (secondChild!=null&&secondChild instanceof BannerView) {
                                ((BannerView)secondChild).destroy();
                            }

                        }
                    }
                }
            }
        }
        releaseBannerAds(adapter);
        MyApplication.getBus().unregister(this);
        if (publishAnimator != null) {
            publishAnimator.cancel();
        }
        // Unbinds only when initUploadState may have bound, meaning showUpload was true and
        // activity was set.
        if (activity != null && showUpload) {
            activity.unbindService(uploadConnection);
            if (uploadBinder != null) {
                uploadBinder.getService().setUploadListener(null);
            }
        }

    }

    /**
     * Clears the failure flag, stops the dots and hides the label and overlay, so taps reach the
     * page again.
     */
    @Override
    public void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity dataEntity) {
        publishFailed = false;
        if (publishAnimator != null) {
            publishAnimator.cancel();
            tv_publish_status.setVisibility(View.GONE);
        }
        Logger.info("发布成功");
        if (transparentLayout != null) {
            transparentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The overlay stays visible, so from now on a tap opens the draft dialog instead of the wait
     * toast.
     */
    @Override
    public void onPublishFailure() {
        Logger.info("发布失败");
        publishFailed = true;
        if (publishAnimator != null) {
            publishAnimator.cancel();
            tv_publish_status.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list with the data the service sends back and parses it. replyId is cleared so
     * a later reload fetches the whole post. The bar controls are not updated here.
     */
    @Override
    public void onDataReturn(ModuleDataEntity.DataEntity moduleDataEntity) {
        adapter.clear();
        adapter.addData(moduleDataEntity);
        parseDetail(moduleDataEntity);
        replyId = 0;
    }

    @Override
    public void onVideoUploadStart(long paiDbId, double totalSize) {

    }

    @Override
    public void onVideoUploadProgress(long paiDbId, double totalSize) {

    }

    @Override
    public void onVideoUploadFinish(long paiDbId) {

    }

    @Override
    public void onVideoCompressStart(long paiDbId) {

    }

    @Override
    public void onVideoCompressProgress(long paiDbId, double progress) {

    }

    @Override
    public void onVideoCompressFinish(long paiDbId) {

    }

    /**
     * Takes one off the reply count, updates the badge and removes the reply at the event's
     * position. When the reply list is empty afterwards, the footer switches to state 5.
     */
    public void onEvent(final ReplyDeletedEvent event) {
        detailEntity.setReply_num(detailEntity.getReply_num() - 1);
        updateCommentCount(detailEntity.getReply_num());
        adapter.deleteReply(event.getReplyId(), event.getPosition());
        if (adapter.getReplyList().size() == 0) {
            adapter.setFooterState(5);
        }

    }

    /**
     * Only gift events of type 1 trigger a full reload.
     */
    public void onEvent(GiftSendEvent giftEvent) {
        if (giftEvent.getType() == 1) {
            reload();
        }
    }

    /**
     * Reloads only when the event targets a pai whose id equals postId.
     */
    public void onEvent(RedPacketSentEvent event) {
        if (event.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI && postId == event.getTargetId()) {
            reload();
        }
    }

    /**
     * Same filter as the sent event: a packet opened on this pai reloads the page.
     */
    public void onEvent(RedPacketOpenEvent event) {
        if (event.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI && postId == event.getTargetId()) {
            reload();
        }
    }

    /**
     * Clears the reply target and shows the loading view, then fetches again; loadDetail's success
     * path dismisses the loading view.
     */
    private void reload() {
        replyId = 0;
        loadingView.showLoading();
        loadDetail();
    }


    /**
     * Uses the toolbar's window token, which belongs to this page's window.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    /**
     * The keyboard is hidden whenever the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }
    /**
     * Destroys every native express ad view held by the adapter's AdFeedItems and clears the
     * item's reference, so a later call skips it. Items that are not ads, or have no such view,
     * are left alone.
     */
    protected void releaseBannerAds(PaiDetailAdapter adapter) {
        if (adapter != null && adapter.getDelegateItems() != null) {
            for (int j = 0; j < adapter.getDelegateItems().size(); j++) {
                if (adapter.getDelegateItems().get(j) instanceof AdFeedItem) {
                    AdFeedItem item = (AdFeedItem) adapter.getDelegateItems().get(j);
                    if (item != null && item.getAdData() != null && item.getAdData().getViewGroup() != null && item.getAdData().getViewGroup() instanceof NativeExpressADView) {
                        NativeExpressADView expressADView = (NativeExpressADView) item.getAdData().getViewGroup();
                        if (expressADView != null) {
                            Log.e("GDTDEBUG2", expressADView.getId() + "");
                            expressADView.destroy();
                            item.getAdData().setViewGroup(null);
                        }
                    }
                }
            }
        }
    }
}
