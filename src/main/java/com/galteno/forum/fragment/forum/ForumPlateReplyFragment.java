/*
 * Shows a forum board's thread list in a RecyclerView, fetching pages through DataLoader and
 * splicing in a locally stored post that is still being published. Event-bus events drive the
 * list: sort, filter and refresh events reset to page 1 and fetch again, while FailedPostsEvent
 * hands over an already fetched list and calls resumeFailedPosts. That method reads the pending
 * post from the greenDAO publish table by an id kept in SpUtils, and buildFailedThread turns it
 * into a ThreadEntity. buildFeedItems then renders it below the header items, and publish success
 * or failure events rebuild the list with a new state label.
 */
package com.galteno.forum.fragment.forum;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.greendao.Forum_PublishEntityDao;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.dbhelper.model.ForumImagePathEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.DataLoader;
import com.galteno.forum.activity.delegate.AdFeedItem;
import com.galteno.forum.activity.delegate.adapter.FeedAdapter;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.forum.FailedPostsEvent;
import com.galteno.forum.event.forum.FeedLoadedEvent;
import com.galteno.forum.event.forum.FeedRefreshEvent;
import com.galteno.forum.event.forum.FilterEvent;
import com.galteno.forum.event.forum.ScrollToTopEvent;
import com.galteno.forum.event.forum.SortChangeEvent;
import com.galteno.forum.event.upload.PublishFailEvent;
import com.galteno.forum.event.upload.PublishSuccessEvent;
import com.galteno.forum.entity.forum.ForumListActivityEntity;
import com.galteno.forum.entity.home.InfoFlowEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.query.QueryBuilder;

public class ForumPlateReplyFragment extends BaseFragment {

    /**
     * Board id from the "fid" argument; buildFailedThread parses it with Integer.valueOf, so it
     * must be numeric when a pending post exists.
     */
    private String forumId;

    /**
     * 1-based page number: page 1 replaces the list, higher pages append to it, and a failed later
     * page is rolled back in onError.
     */
    private int page = 1;

    /**
     * Sort type from the "typeid" argument, -1 when absent, replaced by SortChangeEvent.
     */
    private int typeId = -1;

    /**
     * Filter values sent with every load, set only by a confirmed FilterEvent.
     */
    private int filterId = 0;

    private String filterKeyword;

    private DataLoader<ModuleDataEntity> feedLoader;

    private FeedAdapter adapter;
    private VirtualLayoutManager layoutManager;
    /**
     * Latest first-page list, from loadFeed or from FailedPostsEvent; buildFeedItems rebuilds the
     * visible list from it.
     */
    private List<ModuleItemEntity> items;
    /**
     * Chooses the pending post's label in buildFeedItems: 0 uses the thread's replies text, 1 an
     * empty label, any other value the failure text.
     */
    private int publishState = 0;
    /**
     * Tab position from the last FailedPostsEvent, -1 until one arrives; publish events act only
     * when it is 0.
     */
    private int currentTab = -1;
    private long failPostId;
    /**
     * Local post shown above the server items; null means none, and every fresh page-1 request
     * sets it back to null.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity pendingThread;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate_reply;
    }

    @Override
    protected void initData() {

        // The check stops initData and onResume from registering the same subscriber twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        // Arguments are required; a fragment created without a bundle fails on the next line.
        Bundle bundle = getArguments();

        forumId = bundle.getString("fid");
        typeId = bundle.getInt("typeid", -1);

        // The adapter and layout manager must exist before the scroll listener, which reads both.
        initRecyclerView();
        setupScrollListener();

    }

    private void initRecyclerView() {
        feedLoader = new DataLoader<>();
        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        // The adapter gets the view's recycled pool and the same layout manager, and its tab type
        // is set to 0, matching the tab 0 checks in the event handlers.
        adapter = new FeedAdapter(context, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setAdapter(adapter);
        adapter.setTabType(0);
    }

    /**
     * A successful response with ret 0 and data either ends paging (empty feed, clearing first on
     * page 1) or fills the list; any other response sets footer state 3. FeedLoadedEvent is posted
     * after either outcome, and exceptions are printed and swallowed, so the listener is not told
     * about a response that threw.
     */
    private void loadFeed() {
        feedLoader.loadForumPlate(page, typeId, forumId, 1, filterId, filterKeyword, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0 && response.getData() != null) {
                        if (response.getData().getFeed() == null || response.getData().getFeed().size() <= 0) {
                            if (page == 1) {
                                adapter.clearData();
                            }
                            adapter.setFooterState(1105);
                        } else {
                            adapter.setFooterState(1104);
                            if (page == 1) {
                                items = response.getData().getFeed();
                                adapter.clearData();
                                publishState = 0;
                                // Page-1 callers have set pendingThread to null, so this normally
                                // adds the fetched items unchanged.
                                buildFeedItems(0);
                            } else {
                                adapter.addData(response.getData().getFeed());
                            }
                        }
                    } else {
                        adapter.setFooterState(3);
                    }

                    MyApplication.getBus().post(new FeedLoadedEvent());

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
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // Rolling back the page lets the next scroll request the same page again: a failed
                // page 3 sets page to 2, and the next scroll raises it to 3 again.
                if (page > 1) {
                    page--;
                    adapter.setFooterState(1104);
                }

                // The retry runs loadFeed with the current page value, which is already rolled
                // back for later pages.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadFeed();
                    }
                });
            }
        });
    }

    /**
     * Reads the stored failed-post id (-1 when none) and rebuilds the pending post. On tab 0 it
     * shows the post with the sending label, or the handed-over items alone if no row matches; on
     * any other tab it drops the post and reloads page 1.
     */
    private void resumeFailedPosts() {
        adapter.clearData();
        failPostId = SpUtils.getInstance().getLong("fail_post_id", -1l);

        pendingThread = buildFailedThread();
        if (pendingThread != null && currentTab == 0) {
            publishState = 0;
            buildFeedItems(0);
        } else if (currentTab == 0) {
            adapter.addData(items);
        } else {
            page = 1;
            pendingThread = null;
            loadFeed();
        }
    }

    /**
     * onScrolled keeps the last visible position fresh, and the idle state checks it: with 20
     * items, resting on position 19 loads the next page if the adapter allows more.
     */
    private void setupScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        if (adapter.canLoadMore()) {
                            page++;
                            adapter.setFooterState(1103);
                            loadFeed();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Returns null when logged out or when no publish row matches both the failed id and the
     * current uid. Otherwise it builds a placeholder thread with tid 0 from the stored title,
     * content and image paths. It also clears the application's upload-failed list before
     * querying.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity buildFailedThread() {
        if (!UserSession.getInstance().isLogin())
            return null;
        MyApplication.getUploadFailedList().clear();
        String uid = "" + UserSession.getInstance().getUid();
        List<ForumImagePathEntity> imagePathList ;
        QueryBuilder<Forum_PublishEntity> builder = DaoManager.getForumPublishDao().queryBuilder();
        Forum_PublishEntity entity = builder.where(Forum_PublishEntityDao.Properties.Id.eq(failPostId), Forum_PublishEntityDao.Properties.Uid.eq("" + uid)).unique();
        ForumListActivityEntity.DataEntity.ThreadEntity threadEntity = new ForumListActivityEntity.DataEntity.ThreadEntity();
        if (entity != null) {
            imagePathList = entity.getImagePathList();
            threadEntity.setUploadItemDBId(entity.getId());
            threadEntity.setTid(0);
            threadEntity.setFid(Integer.valueOf(forumId));
            String title = "" + entity.getForumTitle();
            if (StringUtils.isEmpty(title.trim())) {
                String forumContent = entity.getForumContent();
                // Removes every token like "[s:12]" from the content before measuring its length.
                Pattern pattern = Pattern.compile("\\[s:[0-9]+\\]");
                Matcher matcher = pattern.matcher(forumContent);
                while (matcher.find()) {
                    forumContent = forumContent.replace(matcher.group(), "");
                }
                if (!StringUtils.isEmpty(forumContent)) {
                    if (forumContent.length() < 6) {
                        title = "来自" + UserSession.getInstance().getUserName() + "的帖子";
                    } else if (forumContent.length() >= 6 && forumContent.length() <= 25) {
                        title = "" + entity.getForumContent();
                    } else {
                        title = entity.getForumContent().substring(0, 25);
                    }
                }
            } else {
                // A non-blank title loses its tokens, is trimmed and is cut to 25 characters, so a
                // 30-character title keeps its first 25.
                Matcher matcher = Pattern.compile("\\[s:[0-9]+\\]").matcher(title);
                while (matcher.find()) {
                    title = title.replace(matcher.group(), "");
                }
                //如果有标题, 并且标题大于25
                title = title.trim();
                if (title.length() > 25) {
                    title = title.substring(0, 25);
                }
            }
            threadEntity.setSubject(StringUtils.isEmpty(title) ? "来自" + UserSession.getInstance().getUserName() + "的帖子" : title);
            threadEntity.setAuthorid(UserSession.getInstance().getUid());
            threadEntity.setAuthor("" + UserSession.getInstance().getUserName());
            threadEntity.setPostdate("刚刚");
            threadEntity.setHits(0);
            threadEntity.setReplies("发送中...");
            threadEntity.setIcon("");
            threadEntity.setFname("");
            threadEntity.setThreadtype(0);
            threadEntity.setLastdate("");
            threadEntity.setAttnum("0");
            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = new ArrayList<>();
            // attnum records the full image count, but only the first three paths become imgs: 5
            // images give attnum "5" and three entries.
            if (imagePathList != null && imagePathList.size() > 0) {
                int size = imagePathList.size();
                threadEntity.setAttnum("" + size);
                Logger.d("getUploadFailItemList", "imagePathSize: " + size);
                size = size > 3 ? 3 : size;
                for (int i = 0; i < size; i++) {
                    ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsEntity = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                    imgsEntity.setAttachurl(imagePathList.get(i).getLocalImagePath());
                    imgs.add(imgsEntity);
                }
            }
            threadEntity.setImgs(imgs);
            return threadEntity;
        }
        return null;
    }

    /**
     * id becomes the post's item id: the server tid after success, otherwise 0. With no pending
     * thread the stored items are added unchanged. With one, the items are split so that type 116
     * entries stay on top, then come the local post and the remaining items. If items is null
     * nothing is added, even with a pending thread.
     */
    private void buildFeedItems(int id) {
        if (pendingThread != null) {
            List<ModuleItemEntity> header = new ArrayList<>();
            List<ModuleItemEntity> item = new ArrayList<>();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    ModuleItemEntity entity = items.get(i);
                    if (entity.getType() != 116) {
                        item.add(entity);
                    } else {
                        header.add(entity);
                    }
                }

                //读取本地数据添加item
                InfoFlowListEntity threadEntity = new InfoFlowListEntity();
                threadEntity.setTitle(pendingThread.getSubject());
                threadEntity.setTime_text(pendingThread.getPostdate());
                threadEntity.setDesc(pendingThread.getAuthor());
                // attnum is always a number string here, "0" or the image count from
                // buildFailedThread.
                threadEntity.setAttach_num(Integer.valueOf(pendingThread.getAttnum()));
                if (publishState == 0)
                    threadEntity.setPublishState(pendingThread.getReplies());
                else if (publishState == 1)
                    threadEntity.setPublishState("");
                else
                    threadEntity.setPublishState("发送失败");
                threadEntity.setId(id);
                List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = pendingThread.getImgs();
                List<InfoFlowEntity.AttacheEntity> attaches = new ArrayList<>();
                if (imgs != null && imgs.size() > 0) {
                    for (int i = 0; i < imgs.size(); i++) {
                        ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity img = imgs.get(i);
                        InfoFlowEntity.AttacheEntity attacheEntity = new InfoFlowEntity.AttacheEntity();
                        attacheEntity.setUrl("file://" + img.getAttachurl());
                        attacheEntity.setHeight(img.getHeight());
                        attacheEntity.setWidth(img.getWidth());
                        attaches.add(attacheEntity);
                    }
                }
                threadEntity.setAttaches(attaches);
                // fastjson converts the entity to a generic JSON object, which is the form
                // ModuleItemEntity carries as data.
                Object object = JSON.toJSON(threadEntity);
                ModuleItemEntity itemEntity = new ModuleItemEntity();
                itemEntity.setData(object);
                itemEntity.setLine(2);
                // Attachment count picks the item type: none gives 111, one or two give 112, three
                // gives 113. buildFailedThread never supplies more than three.
                if (attaches.size() > 2)
                    itemEntity.setType(113);
                else if (attaches.size() == 0) {
                    itemEntity.setType(111);
                } else {
                    itemEntity.setType(112);
                }
                // Inserting the post at 0 and then the headers at 0 gives the order headers, post,
                // other items.
                item.add(0, itemEntity);
                item.addAll(0, header);
                adapter.addData(item);
            }
        } else {
            if (items != null) {
                adapter.addData(items);
            }
        }
    }

    /**
     * Skips when the view is not bound; far down the list it jumps to position 20 first, so the
     * smooth scroll to the top covers at most 20 items.
     */
    @Override
    public void onLazyInit() {
        if (rv_content == null)
            return;

        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            rv_content.scrollToPosition(20);
        }
        rv_content.smoothScrollToPosition(0);
    }

    public void onEvent(ScrollToTopEvent event) {
        if (event.getTabType() == 0) {
            onLazyInit();
        }
    }

    /**
     * Ad views are destroyed before the list is replaced, and the reload starts at page 1 without
     * the pending post.
     */
    public void onEvent(FeedRefreshEvent event) {
        if (event.getTabPosition() == 0) {
            destroyAdViews(adapter);
            page = 1;
            pendingThread = null;
            loadFeed();
        }
    }

    public void onEvent(FilterEvent event) {
        // Only the confirm tag, spelled as shown, with filter type 0 changes the filter.
        if ("fliter_confirm".equals(event.getTag())) {
            if (event.getType() == 0) {
                filterId = event.getFilterId();
                filterKeyword = event.getFilterKeyword();
                page = 1;
                pendingThread = null;
                loadFeed();
            }
        }
    }

    /**
     * Applies whatever the current tab is, replacing the sort type and reloading page 1.
     */
    public void onEvent(SortChangeEvent event) {
        page = 1;
        pendingThread = null;
        typeId = event.getTypeId();
        loadFeed();
    }

    /**
     * Uses the list carried by the event instead of fetching, and resumes only on page 1 with a
     * non-null list.
     */
    public void onEvent(FailedPostsEvent event) {
        currentTab = event.getTabPosition();
        adapter.setFooterState(1104);
        items = event.getFeedList();
        if (items != null && page == 1) {
            resumeFailedPosts();
        }
    }

    public void onEvent(PublishSuccessEvent event) {
        if (currentTab == 0) {
            adapter.clearData();
            publishState = 1;
            String id = event.getTid();
            // An empty tid becomes id 0; a non-numeric one makes Integer.valueOf throw.
            buildFeedItems(StringUtils.isEmpty(id) ? 0 : Integer.valueOf(id));
        }
    }

    /**
     * Rebuilds the list with the pending post marked with the failure label.
     */
    public void onEvent(PublishFailEvent event) {
        if (currentTab == 0) {
            adapter.clearData();
            publishState = 2;
            buildFeedItems(0);
        }
    }

    /**
     * True only when the first fully visible position is above 0; with no fully visible item (-1),
     * or on any exception, it reports false.
     */
    public boolean isNotAtTop() {
        try {
            if (rv_content != null && layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pause, stop and destroy all unregister, so events posted while the fragment is in the
        // background are not received.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyAdViews(adapter);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Walks the sub-adapters and destroys each native express ad view held by an AdFeedItem. It
     * then clears the reference, so a later call skips views already destroyed.
     */
    protected void destroyAdViews(FeedAdapter adapter) {
        if (adapter != null && adapter.getAdapters() != null) {
            for (int i = 0; i < adapter.getAdapters().size(); i++) {
                if ((adapter.getAdapters().get(i) instanceof AdFeedItem)) {
                    AdFeedItem adFeedItem = (AdFeedItem) adapter.getAdapters().get(i);
                    if (adFeedItem != null && adFeedItem.getAdData() != null && adFeedItem.getAdData().getViewGroup() != null && adFeedItem.getAdData().getViewGroup() instanceof NativeExpressADView) {
                        NativeExpressADView nativeExpressADView = (NativeExpressADView) adFeedItem.getAdData().getViewGroup();
                        if (nativeExpressADView != null) {
                            Log.e("GDTDEBUG2", "" + nativeExpressADView.getId());
                            nativeExpressADView.destroy();
                            adFeedItem.getAdData().setViewGroup(null);
                        }
                    }
                }
            }
        }
    }
}
