/*
 * Shows feed posts as full-screen video pages in a vertical pager, playing the page the
 * ViewPagerLayoutManager settles on and releasing each page it leaves. The first post comes from
 * the arguments. Further posts are fetched through NoticeRequest with a server cursor as the user
 * nears the end, and the last page either opens VideoRecommendActivity or shows a toast. In upload
 * mode it also starts and binds UpLoadService, shows an upload progress bar above the content, and
 * once the published post comes back it loads that post as the feed start. Event-bus handlers keep
 * the current page's gift, reward, reply, red-packet and pending like/follow state in step with
 * actions taken elsewhere.
 */
package com.galteno.forum.fragment.pai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.activity.Pai.UploadVideoActivity;
import com.galteno.forum.activity.video.VideoRecommendActivity;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.event.PaiActionReporter;
import com.galteno.forum.event.gift.GiftSendEvent;
import com.galteno.forum.event.pay.PayResultEvent;
import com.galteno.forum.event.pai.DeleteReplyEvent;
import com.galteno.forum.event.pai.PaiRewardEvent;
import com.galteno.forum.event.pai.ShareRedPacketEvent;
import com.galteno.forum.entity.common.CommonUserEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.entity.pai.Pai_PublishSuccessEntity;
import com.galteno.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.galteno.forum.entity.pai.newpai.PaiRecommendVideoEntity;
import com.galteno.forum.entity.wallet.SendShareRedPacketEntity;
import com.galteno.forum.entity.webview.LocalShareEntity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.fragment.pai.adapter.PaiDetailVideoAdapter;
import com.galteno.forum.service.UpLoadService;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.wedgit.CustomDialog;
import com.galteno.forum.wedgit.DragOutLayout;
import com.galteno.forum.wedgit.HintGestureDetectLayout;
import com.galteno.forum.wedgit.VideoDetailPileLayout;
import com.galteno.forum.wedgit.VideoLikeHintView;
import com.galteno.forum.wedgit.loadmore.LoadMoreCallback;
import com.galteno.forum.wedgit.loadmore.LoadMoreScrollListener;
import com.galteno.forum.wedgit.dialog.ShareDialog;
import com.galteno.forum.wedgit.share.ShareDialogCallback;
import com.galteno.forum.wedgit.pagerlayoutmanager.OnViewPagerListener;
import com.galteno.forum.wedgit.pagerlayoutmanager.ViewPagerLayoutManager;
import com.galteno.forum.wedgit.pailistvideo.PaiListVideoView;
import com.wangjing.dbhelper.session.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 派视频上传和详情页
 */
public class PaiDetailVideoFragment extends BaseFragment implements View.OnClickListener, UpLoadService.UploadListener,
        OnViewPagerListener {

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.fl_share)
    FrameLayout flShare;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    /**
     * Drag-to-dismiss container; its target rectangle is set from the target_* arguments, and
     * reaching it closes the activity.
     */
    @BindView(R.id.dragOutLayout)
    DragOutLayout dragOutLayout;

    private PaiDetailVideoAdapter adapter;
    private ViewPagerLayoutManager layoutManager;
    /**
     * True from onBefore to onAfter of a feed request; the load-more listener reads it so a second
     * request is not issued while one is in flight.
     */
    private boolean isLoading = false;
    /**
     * Cleared by an empty page, by a recommend template or by a request error; it gates automatic
     * loading and decides whether the end-of-feed toast appears.
     */
    private boolean hasMore = true;
    /**
     * Set when the server answers with template type 3; from then on, reaching the last page opens
     * the recommendation screen instead of showing the toast.
     */
    private boolean recommendMode = false;

    private NoticeRequest<ModuleDataEntity> feedRequest;    //下一页请求
    /**
     * Server paging cursor. It is taken first from the initial data and then from every successful
     * response, and it is sent back with the next request.
     */
    private int cursor;

    private boolean showUpload = false;  //是否显示上传界面

    private Intent serviceIntent;
    private UpLoadService.LocalBinder uploadBinder;

    private ModuleDataEntity.DataEntity initData;

    private CustomDialog dataUsageDialog;   //移动数据使用提醒
    /**
     * Kept in fields because the dialog and its button listeners are created only once, so "继续播放"
     * must start whichever page asked most recently, not the first one.
     */
    private PaiDetailVideoAdapter.VideoViewHolder dataUsageHolder;   //提醒弹出时要播放的页
    private int dataUsagePosition;

    private String scenario;    //feed流场景

    private boolean fromRecommend; //是否是推荐页面

    private ShareDialog shareDialog;

    /**
     * Red packet cached from ShareRedPacketEvent; it is applied to the page only when a
     * PayResultEvent with the same order id arrives.
     */
    private SendShareRedPacketEntity.DataEntity redPacket;  //当前发的红包

    private Handler handler = new Handler();

    /**
     * Set after a delete scrolls back one page; the next onPageSwitched removes the item just
     * after the new position, which is the deleted one.
     */
    private boolean pendingScrollNext = false;   //删除后滚动到上一个的标志

    /**
     * Posts from a type-3 response, collected for VideoRecommendActivity; null until such a
     * response arrives.
     */
    private List<PaiNewDetailEntity> recommendList;

    /**
     * Polls playback position for the one-time like hint; replaced on every schedule because a
     * cancelled Timer cannot be reused.
     */
    private Timer timer;

    /**
     * When greater than 0, it is sent with feed requests and passed to the adapter, and the first
     * page's comment button is tapped on init.
     */
    private int replyId;    //评论id

    /**
     * Packs all inputs into arguments. x, y, width and height describe the drag-out target; a
     * width of 0 or less leaves drag-out unconfigured.
     */
    public static PaiDetailVideoFragment newInstance(ModuleDataEntity.DataEntity dataEntity, String scenario, int replyId,
                                               boolean fromRecommend, boolean showUpload, Intent serviceIntent, int
                                                       x, int y, int width, int height) {
        PaiDetailVideoFragment fragment = new PaiDetailVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("INIT_DATA", dataEntity);
        bundle.putString("SCENARIO", scenario);
        bundle.putInt("REPLY_ID", replyId);
        bundle.putBoolean("FROM_RECOMMEND", fromRecommend);
        bundle.putBoolean("SHOW_UPLOAD", showUpload);
        bundle.putParcelable("SERVICE_INTENT", serviceIntent);
        bundle.putInt("target_x", x);
        bundle.putInt("target_y", y);
        bundle.putInt("target_width", width);
        bundle.putInt("target_height", height);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_detail_video;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            initData = (ModuleDataEntity.DataEntity) getArguments().getSerializable("INIT_DATA");
            scenario = getArguments().getString("SCENARIO");
            replyId = getArguments().getInt("REPLY_ID", 0);
            fromRecommend = getArguments().getBoolean("FROM_RECOMMEND", false);
            showUpload = getArguments().getBoolean("SHOW_UPLOAD", false);
            serviceIntent = getArguments().getParcelable("SERVICE_INTENT");
            int targetX = getArguments().getInt("target_x", 0);
            int targetY = getArguments().getInt("target_y", 0);
            int targetWidth = getArguments().getInt("target_width", 0);
            int targetHeight = getArguments().getInt("target_height", 0);
            // Width is the only field checked, so a zero-width target skips setDragTarget even
            // when x and y are set.
            if (targetWidth > 0) {
                setDragTarget(targetX, targetY, targetWidth, targetHeight);
            }
        }

        // Paired with unregister in onDestroy; the onEvent methods below are delivered through
        // this registration.
        MyApplication.getBus().register(this);

        if (showUpload) {
            if (getActivity() != null) {
                // Starting the service as well as binding keeps the upload running on its own
                // lifecycle rather than only while this fragment is bound.
                getActivity().startService(serviceIntent);
            }
            initUploadView();
        }

        initRecyclerView();

        loadFirstFeed(initData);

        if (!showUpload && !fromRecommend) {
            loadMore();
        }

        addDebugFunctions();

    }

    /**
     * Registers a debug action that sets show_video_like_hint back to true, so the like-hint
     * animation plays again on the next video that passes the time threshold.
     */
    private void addDebugFunctions() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addDebugFunction(new com.hulab.debugkit.DebugFunction("显示引导动画") {
                @Override
                public String call() throws Exception {
                    SpUtils.getInstance().putBoolean("show_video_like_hint", true);
                    return null;
                }
            });
        }
    }

    /**
     * Passes the target rectangle to the drag layout. When a drag arrives at it, the activity
     * finishes with no transition animation; a cancelled drag does nothing.
     */
    private void setDragTarget(int x, int y, int width, int height) {
        dragOutLayout.setTargetX(x);
        dragOutLayout.setTargetY(y);
        dragOutLayout.setTargetWidth(width);
        dragOutLayout.setTargetHeight(height);
        dragOutLayout.updateTarget();
        // onArrive checks getActivity because the drag can end after the fragment has been
        // detached.
        dragOutLayout.setOnArriveTargetListener(new DragOutLayout.OnArriveTargetListener() {
            @Override
            public void onArrive() {
                if (getActivity() != null) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void initRecyclerView() {

        flBack.setOnClickListener(this);
        flShare.setOnClickListener(this);

        // The vertical paging manager calls back onInitComplete, onPageSwitched and onPageRelease
        // on this fragment, and those callbacks drive playback.
        layoutManager = new ViewPagerLayoutManager(context, OrientationHelper.VERTICAL);
        layoutManager.setOnViewPagerListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new PaiDetailVideoAdapter(context, recyclerView, getActivity(), getFragmentManager());
        adapter.setClickListener(this);
        adapter.setReplyId(replyId);
        recyclerView.setAdapter(adapter);

        // When a drag is released on the first page, with its top edge exactly at 0 and more
        // content below, stopScroll cancels the remaining scroll of that gesture. Returning false
        // still lets the RecyclerView handle the event.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                            if (layoutManager.getCurrentPosition() == 0 && recyclerView.getChildAt(0).getY() == 0.0f && recyclerView.canScrollVertically(1)) {
                                recyclerView.stopScroll();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Exposes isLoading and hasMore so the listener can skip calls while a request is running
        // or the feed is done. It reports a preload offset of 4, and loading is never disabled
        // from here.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(new LoadMoreCallback() {
            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean hasMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public boolean isLoadDisabled() {
                return false;
            }

            @Override
            public int getPreloadOffset() {
                return 4;
            }
        }));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("VIDEODEBUG", newState + "");
                // Reacts only when scrolling comes to rest on the last item. For example, with 5
                // items and current position 4, 4 + 1 == 5 matches.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.getCurrentPosition() + 1 == adapter.getItemCount()) {
                        if (recommendMode) {
                            // Each recommended post is reduced to its id plus the URL of its first
                            // attachment as the image; a post with no attachments gets no image.
                            ArrayList<PaiRecommendVideoEntity> data = new ArrayList<>();
                            for (PaiNewDetailEntity entity : recommendList) {
                                PaiRecommendVideoEntity bean = new PaiRecommendVideoEntity();
                                bean.setId(entity.getId());
                                if (entity.getAttaches() != null && entity.getAttaches().size() > 0) {
                                    bean.setImgUrl(entity.getAttaches().get(0).getUrl());
                                }
                                data.add(bean);
                            }
                            if (DensityUtil.isFastClick()) {
                                return;
                            }
                            Intent intent = new Intent(context, VideoRecommendActivity.class);
                            intent.putExtra("recommendList", data);
                            startActivity(intent);
                            if (getActivity() != null) {
                                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
                            }
                        } else {
                            // The toast is suppressed in upload mode, where hasMore can be false
                            // simply because no page has been requested yet.
                            if (!hasMore && !showUpload) {
                                Toast.makeText(context, "没有更多内容啦!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("VIDEODEBUG", "dx==>" + dx + " dy==>" + dy);
            }
        });
    }

    /**
     * Binds UpLoadService so serviceConnection can register this fragment as the upload listener,
     * then shows the top upload bar. Tapping the bar opens UploadVideoActivity.
     */
    private void initUploadView() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), UpLoadService.class);
            //绑定上传服务
            getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        llTop.setVisibility(View.VISIBLE);
        // Posted so the bar has been laid out and getHeight returns its real height before the
        // content is shifted down by that amount over 400 ms.
        llTop.post(new Runnable() {
            public void run() {
                //内容区下移上传条的高度，避免被上传条遮挡
                flContent.animate()
                        .translationY(llTop.getHeight())
                        .setDuration(400)
                        .start();
            }
        });

        llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UploadVideoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Parses only the first feed item into a page and adopts the data's cursor, so the next
     * loadMore continues after it. Null or empty data adds nothing and leaves the cursor
     * unchanged, and an item that fails to parse is skipped but still updates the cursor.
     */
    private void loadFirstFeed(ModuleDataEntity.DataEntity initData) {
        if (initData != null && initData.getFeed() != null && initData.getFeed().size() > 0) {
            PaiNewDetailEntity entity = parseEntity(initData.getFeed().get(0).getData(), PaiNewDetailEntity.class);
            if (entity != null) {
                adapter.addData(entity);
            }
            cursor = initData.getCursor();
        }
    }

    /**
     * Called once the pager has laid out its first page. It plays page 0, reports it to
     * pageListener, and opens comments when a replyId was supplied.
     */
    @Override
    public void onInitComplete() {
        //初始化播放
        playPage(0);
        if (pageListener != null) {
            pageListener.onPageSelected(0);
        }
        if (replyId > 0) {
            clickCurrentCommentButton();
        }
    }

    /**
     * Example: deleting the post at index 3 scrolls to index 2. When that page settles, position +
     * 1 = 3 is removed here, and the flag is always reset afterwards.
     */
    @Override
    public void onPageSwitched(int position, boolean isBottom) {
        playPage(position);
        if (pendingScrollNext) {
            adapter.removeItem(position + 1);
        }
        pendingScrollNext = false;
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    /**
     * Called for the page scrolled away from, so only the visible page keeps a player.
     */
    @Override
    public void onPageRelease(boolean isNext, int position) {
        //页面释放-》释放播放器
        releaseVideoAt(position);
    }

    /**
     * Finds the page's holder by layout position, which can be null if the page is not laid out
     * yet. It binds the post's red packet before attempting playback.
     */
    private void playPage(int position) {
        PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        PaiNewDetailEntity detail = adapter.getItem(position);
        adapter.bindRedPacket(holder, detail.getRedpackage());
        tryPlayVideo(position, holder);
    }

    /**
     * Returns without doing anything when there is no holder or video view, or when the video is
     * already playing, so repeated calls do not restart it. On a mobile network without the
     * app-wide consent flag it shows the play icon and asks instead of playing.
     */
    private void tryPlayVideo(int position, final PaiDetailVideoAdapter.VideoViewHolder holder) {
        if (holder == null || holder.videoView == null || holder.videoView.isPlaying()) {
            return;
        }
        if (MyApplication.isMobileNetwork() && !MyApplication.getPlayVideoAnyway()) {
            holder.ivPlay.setVisibility(View.VISIBLE);
            dataUsageHolder = holder;
            dataUsagePosition = position;
            // The dialog is built on the first prompt only; later prompts re-show the same
            // instance when it is not already on screen.
            if (dataUsageDialog == null) {
                dataUsageDialog = new CustomDialog(context);
                dataUsageDialog.showTwoButtons("当前为非wifi环境，是否使用流量继续观看视频", "继续播放", "暂停播放");
                dataUsageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refusing keeps the flag false, so every later page on mobile data
                        // prompts again and stays paused with its play icon.
                        MyApplication.setPlayVideoAnyway(false);
                        dataUsageDialog.dismiss();
                    }
                });
                dataUsageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Consent is stored app-wide through MyApplication, so later pages play
                        // without asking.
                        MyApplication.setPlayVideoAnyway(true);
                        startVideo(dataUsageHolder, dataUsagePosition);
                        dataUsageDialog.dismiss();
                    }
                });
            } else {
                if (!dataUsageDialog.isShowing()) {
                    dataUsageDialog.show();
                }

            }

        } else {
            startVideo(holder, position);
        }
    }

    /**
     * The first time, outside upload mode, it shows the scroll-gesture hint instead of playing.
     * Dismissing the hint clears show_video_scroll_hint and calls startVideo again, which then
     * takes the playback branch.
     */
    private void startVideo(final PaiDetailVideoAdapter.VideoViewHolder holder, final int position) {
        if (SpUtils.getInstance().getBoolean("show_video_scroll_hint", true) && !showUpload) {
            holder.scrollHintStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    HintGestureDetectLayout detectLayout = (HintGestureDetectLayout) inflated;
                    detectLayout.setOnDismissListener(new HintGestureDetectLayout.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            holder.scrollHintStub.setVisibility(View.GONE);
                            SpUtils.getInstance().putBoolean("show_video_scroll_hint", false);
                            startVideo(holder, position);
                        }
                    });
                }
            });
            holder.scrollHintStub.setVisibility(View.VISIBLE);
        } else {
            // Playback loops. The cover stays visible until the first frame renders, so no black
            // frame shows between them.
            holder.videoView.setVideoPath(adapter.getVideoUrl(position));
            holder.videoView.setOnInfoListener(new PaiListVideoView.OnInfoListener() {
                @Override
                public void onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        holder.ivCover.setVisibility(View.INVISIBLE);
                        // The like-hint polling starts only after rendering begins and only while
                        // its preference is still true, so a page that never renders never
                        // schedules it.
                        if (SpUtils.getInstance().getBoolean("show_video_like_hint", true) && !showUpload) {
                            scheduleLikeHint(holder);
                        }
                    }
                }
            });
            holder.videoView.setLooping(true);
            holder.videoView.start();
            holder.ivPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any earlier poll, then checks every 100 ms (first check at once) on the timer
     * thread. Once playback passes 6000 ms, it switches to the UI thread, clears
     * show_video_like_hint, inflates the like-hint stub and plays its animation.
     */
    private void scheduleLikeHint(final PaiDetailVideoAdapter.VideoViewHolder holder) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Evaluated on the timer thread; getActivity is checked because the fragment can
                // detach between polls.
                if (holder.videoView.getMediaPlayer() != null && holder.videoView.getMediaPlayer().getCurrentPosition() > 6000 && SpUtils.getInstance().getBoolean("show_video_like_hint", true)
                        && !showUpload && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the preference first means no other page will schedule the
                            // hint again, even if this inflation is slow.
                            SpUtils.getInstance().putBoolean("show_video_like_hint", false);
                            holder.likeHintStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                                @Override
                                public void onInflate(ViewStub stub, View inflated) {
                                    final VideoLikeHintView likeHintView = (VideoLikeHintView) inflated.findViewById(R.id.videoLikeHintView);
                                    // Posted so the hint view is laid out before its animation
                                    // starts.
                                    likeHintView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            likeHintView.playAnim();
                                        }
                                    });
                                }
                            });
                            holder.likeHintStub.setVisibility(View.VISIBLE);
                        }
                    });
                    // Cancelling from inside the task lets the current run finish and stops all
                    // further runs, so the hint fires at most once per schedule.
                    cancelLikeHint();
                }
            }
        };
        timer.schedule(task, 0, 100);
    }

    /**
     * Cancel and purge both stop the poll; scheduleLikeHint always creates a fresh Timer
     * afterwards.
     */
    private void cancelLikeHint() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Releases the player and shows the cover again, so a revisited page shows a still frame until
     * playback restarts. It hides any like hint and stops polling even when the holder is gone.
     */
    private void releaseVideoAt(int pos) {
        PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(pos);
        if (holder != null && holder.videoView != null) {
            holder.videoView.release();
            holder.ivCover.setVisibility(View.VISIBLE);
            if (holder.likeHintStub != null) {
                holder.likeHintStub.setVisibility(View.GONE);
            }
        }
        cancelLikeHint();
    }

    /**
     * Pauses without releasing, so onResume can continue from the same point.
     */
    private void pauseVideoAt(int pos) {
        PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(pos);
        if (holder != null) {
            holder.videoView.pause();
        }
        cancelLikeHint();
    }

    /**
     * Simulates a tap on the current page's comment button to open the comment view for replyId;
     * it does nothing if that page is not laid out.
     */
    private void clickCurrentCommentButton() {
        int pos = layoutManager.getCurrentPosition();
        if (pos >= 0) {
            PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(pos);
            if (holder != null) {
                holder.commentButton.callOnClick();
            }
        }
    }

    /**
     * Requests the next page. startId is the id of the first post in initData on every call, and
     * the request also carries replyId, the current cursor, 1 and the scenario. The response
     * template type decides what happens to the data.
     */
    public void loadMore() {
        if (feedRequest == null) {
            feedRequest = new NoticeRequest<>();
        }

        int startId = 0;
        if (initData != null && initData.getFeed() != null && initData.getFeed().size() > 0) {
            PaiNewDetailEntity entity = parseEntity(initData.getFeed().get(0).getData(), PaiNewDetailEntity.class);
            if (entity != null) {
                startId = entity.getId();
            }
        }

        feedRequest.requestFeed(startId, replyId, cursor, 1, scenario, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity pageEntity) {
                super.onSuccess(pageEntity);
                // Only ret 0 is applied; any other value leaves cursor, list and hasMore
                // untouched, and isLoading is still reset in onAfter.
                if (pageEntity.getRet() == 0) {
                    cursor = pageEntity.getData().getCursor();
                    int templateType = pageEntity.getData().getExt().getType();
                    switch (templateType) {
                        // Type 1 changes nothing, although the cursor has already advanced above.
                        case 1:
                            break;
                        // Type 2 parses every item and appends it to the pager. An empty page sets
                        // hasMore to false, which stops further loading and triggers the end toast
                        // at the last page; any other page sets it back to true.
                        case 2:
                            List<ModuleItemEntity> feeds = pageEntity.getData().getFeed();
                            List<PaiNewDetailEntity> detailEntities = new ArrayList<>();
                            for (ModuleItemEntity feed : feeds) {
                                detailEntities.add(parseEntity(feed.getData(), PaiNewDetailEntity.class));
                            }
                            adapter.addDataList(detailEntities);
                            if (feeds.size() == 0) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            break;
                        // Type 3 collects the items into recommendList without adding pages,
                        // switches to recommend mode and stops loading. Repeated type-3 responses
                        // keep appending to the same list.
                        case 3:
                            List<ModuleItemEntity> feed = pageEntity.getData().getFeed();
                            if (recommendList == null) {
                                recommendList = new ArrayList<>();
                            }
                            for (ModuleItemEntity feedItem : feed) {
                                PaiNewDetailEntity detailFeedEntity = parseEntity(feedItem.getData(), PaiNewDetailEntity.class);
                                recommendList.add(detailFeedEntity);
                            }
                            recommendMode = true;
                            hasMore = false;
                            break;
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                isLoading = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = false;
            }

            @Override
            public void onError(Request request, Exception e, int requestId) {
                super.onError(request, e, requestId);
                hasMore = false;
            }
        });
    }

    /**
     * Builds the share data from the current post. The title falls back to "来自" + the author's
     * username + "的" + the pai name when no share title is set. The description prefers the text
     * shown on the page over the raw content. Any exception, for example a post with no
     * attachments, is caught and logged, and no dialog is shown.
     */
    private void share() {
        try {
            int position = layoutManager.getCurrentPosition();
            final PaiNewDetailEntity detail = adapter.getItem(position);
            PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            String id = detail.getId() + "";
            String title;
            if (!TextUtils.isEmpty(detail.getShare().getTitle())) {
                title = detail.getShare().getTitle();
            } else {
                title = "来自" + detail.getAuthor().getUsername() + "的" + context.getString(R.string.pai_name);
            }

            String desc;
            if (holder != null && holder.tvContent != null) {
                desc = holder.tvContent.getText().toString();
            } else {
                desc = detail.getContent();
            }

            String url = detail.getShare().getUrl();
            String icon = detail.getShare().getImage();

            // The first attachment's down_url is handed to the dialog as the video URL for
            // download and reporting.
            String reportUrl = detail.getAttaches().get(0).getDown_url();
            boolean needManage = false;
            // Red-packet management is offered only to the logged-in author, only when the
            // red-packet switch is 1, and only when the post has no red packet or one whose status
            // is 0; hasRedPacket is the opposite case.
            if (UserSession.getInstance().isLogin() && detail.getAuthor().getUid() == UserSession.getInstance().getUid()) {
                if (AppSettingManager.getInstance().getRedPacketSwitch() == 1 && (detail.getRedpackage() == null || detail.getRedpackage().getStatus() == 0)) {
                    needManage = true;
                }
            }

            boolean hasRedPacket = false;
            if (detail.getRedpackage() != null && detail.getRedpackage().getStatus() != 0) {
                hasRedPacket = true;
            }

            // The dialog is built once. On reuse only the red-packet state is refreshed, while the
            // admin and author flags stay as they were computed for the first post shared.
            if (shareDialog == null) {
                shareDialog = new ShareDialog.ShareDialogBuilder(context, 1).showCollect(true)
                        .showReport(true).setIsAdmin(MyApplication.getIsAdmin()).setIsAuthor(UserSession.getInstance().isLogin() && detail.getAuthor().getUid() == UserSession.getInstance().getUid())
                        .showManage(needManage).setHasRedPacket(hasRedPacket).showDownload(true).build();
            } else {
                shareDialog.updateRedPacketState(needManage, hasRedPacket);
            }

            int pid = 0;
            if (detail.getRedpackage() != null) {
                pid = detail.getRedpackage().getId();
            }
            int status = 0;
            if (detail.getRedpackage() != null) {
                status = detail.getRedpackage().getStatus();
            }
            // pid and status stay 0 when the post has no red packet.
            ShareEntity shareEntity = new ShareEntity(id, title, url, desc, icon, 1, pid, status, 1, detail.getShare().getDirect());
            shareEntity.setWxParams(detail.getShare().getWxMiniProgram());
            LocalShareEntity localShareEntity = new LocalShareEntity(id, url, 1, pid, status, detail.getIs_collected(), null);
            localShareEntity.setReportUid(detail.getAuthor().getUid());
            localShareEntity.setReportType(1);
            localShareEntity.setReportBelongId(detail.getId());
            localShareEntity.setVideoUrl(reportUrl);
            localShareEntity.setPid(pid);
            shareDialog.showShare(shareEntity, localShareEntity, null);
            // The callback is replaced on every share, so it always refers to the post shared this
            // time.
            shareDialog.setShareDialogCallback(new ShareDialogCallback() {

                @Override
                public void onCollect(int collect) {
                    super.onCollect(collect);
                    detail.setIs_collected(collect);
                }

                // Reports the deletion. If this is the only post or the first page, the screen
                // closes; otherwise it scrolls to the previous page and flags the deleted one for
                // removal in onPageSwitched. An index below 1 does nothing.
                @Override
                public void onDelete() {
                    super.onDelete();
                    PaiActionReporter.onPaiDeleted(detail.getId());
                    if (adapter.getData().size() == 1 || layoutManager.getCurrentPosition() == 0) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        int index = adapter.indexOfId(detail.getId());
                        if (index >= 1) {   //滚动到上一个
                            recyclerView.smoothScrollToPosition(index - 1);
                            pendingScrollNext = true;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once bound, it registers this fragment as the service's upload listener; onDestroy clears
     * that listener and unbinds.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadBinder = (UpLoadService.LocalBinder) service;
            Logger.d("设置uploadlistener");
            uploadBinder.getService().setUploadListener(PaiDetailVideoFragment.this);   //监听上传的回调
        }
    };

    /**
     * After a gift, the logged-in user is prepended to the current post's gift users only if not
     * already there, and the count goes up by one, for example from 3 to 4, before the avatar pile
     * is refreshed. The reply count grows by one either way.
     */
    public void onEvent(GiftSendEvent sendGiftEvent) {
        if (UserSession.getInstance().isLogin()) {
            int position = layoutManager.getCurrentPosition();
            PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
            PaiNewDetailEntity detail = adapter.getItem(position);
            boolean hasGift = false;
            if (detail.getGift_data() != null) {
                for (CommonUserEntity user : detail.getGift_data().getUsers()) {
                    if (user.getUid() == UserSession.getInstance().getUid()) {
                        hasGift = true;
                        break;
                    }
                }
            } else {
                // Posts with no gift data get an empty user list, so the prepend below has a list
                // to add to.
                detail.setGift_data(new PaiNewDetailEntity.UsersData());
                detail.getGift_data().setUsers(new ArrayList<CommonUserEntity>());
            }
            if (!hasGift) {
                CommonUserEntity selfUser = new CommonUserEntity();
                selfUser.setUid(UserSession.getInstance().getUid());
                selfUser.setAvatar(UserSession.getInstance().getFaceUrl());
                detail.getGift_data().getUsers().add(0, selfUser);
                int count = detail.getGift_data().getGift_num();
                detail.getGift_data().setGift_num(++count);
                holder.pileLayout.setData(VideoDetailPileLayout.TYPE.GIFT, detail.getGift_data().getUsers(), count);
            }
            detail.setReply_num(detail.getReply_num() + 1);
            holder.setReplyCount(detail.getReply_num() + "");
        }
    }

    /**
     * Same bookkeeping as for gifts, applied to reward users, reward count and the reward pile.
     */
    public void onEvent(PaiRewardEvent sendPaiRewardEvent) {
        if (UserSession.getInstance().isLogin()) {
            int position = layoutManager.getCurrentPosition();
            PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
            PaiNewDetailEntity detail = adapter.getItem(position);
            boolean hasReward = false;
            if (detail.getReward_data() != null) {
                for (CommonUserEntity user : detail.getReward_data().getUsers()) {
                    if (user.getUid() == UserSession.getInstance().getUid()) {
                        hasReward = true;
                        break;
                    }
                }
            } else {
                detail.setReward_data(new PaiNewDetailEntity.UsersData());
                detail.getReward_data().setUsers(new ArrayList<CommonUserEntity>());
            }
            if (!hasReward) {
                CommonUserEntity selfUser = new CommonUserEntity();
                selfUser.setUid(UserSession.getInstance().getUid());
                selfUser.setAvatar(UserSession.getInstance().getFaceUrl());
                detail.getReward_data().getUsers().add(0, selfUser);
                int count = detail.getReward_data().getReward_num();
                detail.getReward_data().setReward_num(++count);
                holder.pileLayout.setData(VideoDetailPileLayout.TYPE.REWARD, detail.getReward_data().getUsers(), count);
            }
            detail.setReply_num(detail.getReply_num() + 1);
            holder.setReplyCount(detail.getReply_num() + "");
        }
    }

    /**
     * Caches the red packet only when the event targets the post currently shown; otherwise any
     * earlier cached packet is kept.
     */
    public void onEvent(ShareRedPacketEvent sendShareRedPacketEvent) {
        //通知缓存红包数据
        int position = layoutManager.getCurrentPosition();
        if (position >= 0) {
            PaiNewDetailEntity detail = adapter.getItem(position);
            if (sendShareRedPacketEvent.getTargetId() == detail.getId()) {
                redPacket = sendShareRedPacketEvent.getData();
            }
        }
    }

    /**
     * Applies the cached packet only when the result code is 9000 and the order ids match. Both
     * the entity and the page are updated only while the current page is laid out.
     */
    public void onEvent(PayResultEvent payResultEvent) {
        if (redPacket != null) {
            if (payResultEvent.getCode() == 9000) {
                if (redPacket.getOrder_id() == payResultEvent.getOrderId()) {
                    int position = layoutManager.getCurrentPosition();
                    PaiNewDetailEntity detail = adapter.getItem(position);
                    PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                    if (holder != null) {
                        detail.setRedpackage(redPacket.getPkg());
                        adapter.bindRedPacket(holder, redPacket.getPkg());
                    }
                }
            }
        }
    }

    /**
     * Decrements the current post's reply count, clamped at 0, so a count of 0 stays 0. The page
     * text is updated only if the page is laid out.
     */
    public void onEvent(DeleteReplyEvent event) {
        int position = layoutManager.getCurrentPosition();
        if (position >= 0) {
            PaiNewDetailEntity detail = adapter.getItem(position);
            if (detail != null) {
                int replyCount = detail.getReply_num() - 1;
                if (replyCount < 0) {
                    replyCount = 0;
                }
                detail.setReply_num(replyCount);
                PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                if (holder != null) {
                    holder.setReplyCount(detail.getReply_num() + "");
                }
            }
        }
    }


    /**
     * 登录成功通知
     */
    public void onEvent(LoginEvent event) {
        if (adapter != null && adapter.hasPendingLike()) {
            int position = layoutManager.getCurrentPosition();
            if (position >= 0) {
                PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                adapter.performLike(adapter.getItem(position), holder);
            }
        }

        if (adapter != null && adapter.hasPendingFollow()) {
            int position = layoutManager.getCurrentPosition();
            if (position >= 0) {
                PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                adapter.performFollow(adapter.getItem(position), holder, true);
            }
        }
    }

    /**
     * Pauses the current video and stops like-hint polling; the player is kept for onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        int pos = layoutManager.getCurrentPosition();
        if (pos >= 0) {
            pauseVideoAt(pos);
        }
    }

    /**
     * Resumes the current video and hides its play icon, then lets the adapter refresh; the status
     * bar is set to dark mode every time.
     */
    @Override
    public void onResume() {
        super.onResume();
        int pos = layoutManager.getCurrentPosition();
        if (pos >= 0) {
            PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(pos);
            if (holder != null) {
                holder.videoView.resume();
                holder.ivPlay.setVisibility(View.GONE);
            }
            adapter.onResume();
        }

        com.samluys.statusbar.StatusBarUtil.setDarkMode(getActivity());
    }

    /**
     * Unregisters from the bus. Only in upload mode, where it was bound, it unbinds the service
     * and detaches the upload listener. It then releases the player of the page on screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if (getActivity() != null && showUpload) {
            getActivity().unbindService(serviceConnection);
            if (uploadBinder != null) {
                uploadBinder.getService().setUploadListener(null);
            }
        }
        if (layoutManager != null) {
            int pos = layoutManager.getCurrentPosition();
            if (pos >= 0 && recyclerView != null) {
                PaiDetailVideoAdapter.VideoViewHolder holder = (PaiDetailVideoAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(pos);
                if (holder != null) {
                    holder.videoView.release();
                }
            }
        }
    }

    /**
     * Converts a fastjson JSONObject into clazz by serialising it to a string and parsing it back.
     * Data that is not a JSONObject raises ClassCastException and yields null.
     */
    public <T> T parseEntity(Object dataResult, Class clazz) {
        try {
            //将json数据转换成bean对象并返回
            return (T) JSON.parseObject(((JSONObject) dataResult).toJSONString(), clazz);
        } catch (ClassCastException e) {
            //data不是JSONObject时返回null
        }
        return null;
    }

    /**
     * Also serves as the adapter's click listener, so a page's ll_share opens the same share
     * dialog as the top-bar share button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.fl_share:
                share();
                break;
            case R.id.ll_share:
                share();
                break;
        }
    }

    @Override
    public void onVideoCompressStart(long paiDbId) {

    }

    /**
     * Compression fills the first half of the bar: progress 0.4 gives 20, and anything above 1 is
     * clamped to 50.
     */
    @Override
    public void onVideoCompressProgress(long paiDbId, double progress) {
        progressBar.setProgress((int) (progress > 1 ? 50 : progress * 50));
    }

    @Override
    public void onVideoCompressFinish(long paiDbId) {

    }

    @Override
    public void onVideoUploadStart(long paiDbId, double fileSizeKb) {
        Logger.d("yccconVideoUploadStart");
    }

    /**
     * Progress is updated on the UI thread. If compression already moved the bar, upload maps onto
     * 50–90 (0.5 gives 70); otherwise it maps onto 0–90 (0.5 gives 45). Values above 1 are clamped
     * to 90.
     */
    @Override
    public void onVideoUploadProgress(long paiDbId, final double progress) {
        Logger.d("yccconVideoUploadProgress");
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressBar.getProgress() > 0) {
                        progressBar.setProgress((int) (progress > 1 ? 90 : 50 + progress * 40));
                    } else {
                        progressBar.setProgress((int) (progress > 1 ? 90 : progress * 90));
                    }
                }
            });

        }
    }

    @Override
    public void onVideoUploadFinish(long paiDbId) {
        Logger.d("yccconVideoUploadFinish");
    }

    @Override
    public void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity dataEntity) {
        Logger.d("yccconPublishSuccess");
    }

    /**
     * Removes the placeholder upload page, then shows the failure toast and hides the bar on the
     * UI thread.
     */
    @Override
    public void onPublishFailure() {
        Logger.d("yccconPublishFailure");
        adapter.removeUploadItem();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
                    hideUploadView();
                }
            });
        }
    }

    /**
     * On the UI thread it completes the bar and hides it. The published post then becomes
     * initData, so later requests use its id as startId, and it is added as the first page.
     * Feeding then continues under the video-publish scenario.
     */
    @Override
    public void onDataReturn(final ModuleDataEntity.DataEntity dataEntity) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(100);
                    hideUploadView();
                    Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
                    initData = dataEntity;
                    loadFirstFeed(dataEntity);
                    scenario = "video-publish";
                    loadMore();
                }
            });
        }
    }

    /**
     * Slides the content back up over 400 ms and hides the bar; the counterpart of initUploadView.
     */
    private void hideUploadView() {
        flContent.animate()
                .translationY(0)
                .setDuration(400)
                .start();
        llTop.setVisibility(View.INVISIBLE);
    }

    /**
     * Optional observer; it is told position 0 on init and the new position after every page
     * switch.
     */
    private PageSelectListener pageListener;

    public void setPageSelectListener(PageSelectListener pageSelectListener) {
        this.pageListener = pageSelectListener;
    }

    public interface PageSelectListener {
        void onPageSelected(int pos);
    }
}
