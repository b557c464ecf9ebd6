/*
 * Shows a forum board's feed, requested with mode value 2 and an optional filter, and can place a
 * locally built entry for the user's pending post near the top of the first page. initData only
 * builds the list. The first data comes from a FailedPostsEvent carrying a feed list, or from
 * refresh, filter and sort events that call loadFeed. When a stored failed-post id matches a
 * database record of the logged-in user, buildPublishThread turns that record into a thread.
 * rebuildFeed then turns the thread into a feed item placed after banner items of type 116 and
 * before the rest. Page, filter, pendingFeed, publishThread and publishState are shared by the
 * network callback and the bus handlers, and publish success and failure events rebuild the list
 * with the new state.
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
import com.wangjing.dbhelper.model.ForumImagePathEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.delegate.AdFeedItem;
import com.galteno.forum.activity.delegate.adapter.FeedAdapter;
import com.galteno.forum.api.DataLoader;
import com.galteno.forum.base.BaseFragment;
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

public class ForumPlatePublishFragment extends BaseFragment {

    /**
     * Created in initRecyclerView, which initData runs before any event can trigger loadFeed.
     */
    private DataLoader<ModuleDataEntity> feedLoader;
    private int page = 1;
    private int typeId = -1;
    private String forumId;
    /**
     * Sent with each request; they stay at 0 and null until a confirmed FilterEvent of type 1 sets
     * them.
     */
    private int filterId = 0;
    private String filterKeyword;
    private FeedAdapter adapter;
    private VirtualLayoutManager layoutManager;

    //for publish
    private ForumListActivityEntity.DataEntity.ThreadEntity publishThread;
    /**
     * Read from SpUtils under "fail_post_id", falling back to -1, and matched against the record
     * id in buildPublishThread.
     */
    private long failPostId;
    /**
     * rebuildFeed reads this; any value other than 0 or 1 shows the failure text.
     */
    private int publishState; //0:发送中 1:成功 2:失败
    /**
     * Stays -1 until a FailedPostsEvent sets it; the publish handlers act only while it is 1.
     */
    private int currentTab = -1;
    /**
     * Holds the latest page-1 feed so rebuildFeed can rebuild the list around the publish entry at
     * any time.
     */
    private List<ModuleItemEntity> pendingFeed;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate_reply;
    }

    @Override
    protected void initData() {
        if(!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
        Bundle bundle = getArguments();
        forumId = bundle.getString("fid");
        typeId = bundle.getInt("typeid",-1);
        // No load happens here; the first content waits for a bus event.
        initRecyclerView();
        setupScrollListener();
    }


    private void initRecyclerView()
    {
        feedLoader = new DataLoader<>();
        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        adapter = new FeedAdapter(context, rv_content.getRecycledViewPool(),layoutManager,true);
        rv_content.setAdapter(adapter);
        adapter.setTabType(1);
    }


    private void loadFeed() {
        // Besides page, type and board id, it sends the mode value 2 together with the current
        // filter id and keyword.
        feedLoader.loadForumPlate(page, typeId,forumId,2 ,filterId,filterKeyword, new com.galteno.forum.callback.ResponseCallback<ModuleDataEntity>() {

            @Override
            public void onBefore(Request request) {

                super.onBefore(request);
            }

            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleEntity(response);
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                // A failed later page is rolled back so the next scroll asks for the same page
                // again; page 1 stays at 1.
                if (page > 1) {
                    page--;
                    adapter.setFooterState(1104);
                }
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFeed();
                    }
                });
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleEntity(ModuleDataEntity entity)
            {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        if (entity.getData().getFeed() != null && entity.getData().getFeed().size() > 0) {
                            adapter.setFooterState(1104);
                            if(page == 1)
                            {
                                // Page 1 is stored before rebuilding, and publishState is reset to
                                // 0, so a publish entry present at this point shows as sending
                                // again. Without a thread, rebuildFeed just adds the feed.
                                pendingFeed = entity.getData().getFeed();
                                adapter.clearData();
                                publishState = 0;
                                rebuildFeed(0);
                            }
                            else
                            {
                                // Later pages append directly, so a publish entry only ever sits
                                // among the page-1 items.
                                adapter.addData(entity.getData().getFeed());
                            }

                        } else {
                            if (page == 1) {
                                adapter.clearData();
                            }
                            adapter.setFooterState(1105);
                        }
                    } else {
                        adapter.setFooterState(3);
                    }
                    // Posted for every reply that reaches this point, with or without items.
                    MyApplication.getBus().post(new FeedLoadedEvent());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }


    private void setupScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition ;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more runs only when scrolling has stopped on the last adapter item and the
                // adapter allows it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && adapter.canLoadMore()) {
                    page ++;
                    adapter.setFooterState(1103);
                    loadFeed();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }


    /**
     * Returns null when nobody is logged in, or when no record matches both failPostId and the
     * current uid. In both cases the application's upload-failed list has already been cleared
     * once the login check passes.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity buildPublishThread() {
        if(!UserSession.getInstance().isLogin())
        {
            return null;
        }

        MyApplication.getUploadFailedList().clear(); //上传失败的队列
        String uid = "" + UserSession.getInstance().getUid();
        Forum_PublishEntity forumPublishEntity = DaoManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(failPostId), Forum_PublishEntityDao.Properties.Uid.eq("" + uid)).unique();

        ForumListActivityEntity.DataEntity.ThreadEntity thread = new ForumListActivityEntity.DataEntity.ThreadEntity();
        if (forumPublishEntity != null) {
            List<ForumImagePathEntity> imagePathEntities = forumPublishEntity.getImagePathList();
            thread.setUploadItemDBId(forumPublishEntity.getId());
            thread.setTid(0);
            // forumId must be a numeric string here, or Integer.valueOf throws.
            thread.setFid(Integer.valueOf(forumId));
            String subject = "" + forumPublishEntity.getForumTitle();
            if (!StringUtils.isEmpty(subject.trim())) {
                //去掉标题中的表情符号
                Matcher matcher = Pattern.compile("\\[s:[0-9]+\\]").matcher(subject);
                while (matcher.find()) {
                    subject = subject.replace(matcher.group(), "");
                }
                subject = subject.trim();
                if (subject.length() > 25) {
                    subject = subject.substring(0, 25);
                }
            } else {
                // A blank title is derived from the content with the same tokens removed. Under 6
                // characters gives the fallback subject with the user name, 6 to 25 keeps the
                // content, and longer keeps its first 25 characters.
                String forumContent = forumPublishEntity.getForumContent();
                Matcher matcher = Pattern.compile("\\[s:[0-9]+\\]").matcher(forumContent);
                while (matcher.find()) {
                    forumContent = forumContent.replace(matcher.group(), "");
                }
                if (!StringUtils.isEmpty(forumContent)) {
                    if (forumContent.length() < 6) {
                        subject = "来自" + UserSession.getInstance().getUserName() + "的帖子";
                    } else if (forumContent.length() >= 6 && forumContent.length() <= 25) {
                        subject = "" + forumPublishEntity.getForumContent();
                    } else {
                        subject = forumPublishEntity.getForumContent().substring(0, 25);
                    }
                }
            }
            // The fallback also covers content that is empty or null after stripping, when subject
            // is still blank.
            thread.setSubject(StringUtils.isEmpty(subject) ? "来自" + UserSession.getInstance().getUserName() + "的帖子" : subject);
            thread.setAuthorid(UserSession.getInstance().getUid());
            thread.setAuthor("" + UserSession.getInstance().getUserName());
            // Placeholder values for a thread not yet on the server; the replies field carries the
            // sending text that rebuildFeed shows in state 0.
            thread.setPostdate("刚刚");
            thread.setHits(0);
            thread.setReplies("发送中...");
            thread.setIcon("");
            thread.setFname("");
            thread.setThreadtype(0);
            thread.setLastdate("");
            thread.setAttnum("0");
            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgsEntities = new ArrayList<>();
            if (imagePathEntities != null && imagePathEntities.size() > 0) {
                int imagePathSize = imagePathEntities.size();
                // attnum holds the full image count while at most three thumbnails are built: with
                // 5 images, attnum is "5" and imgs has 3 entries.
                thread.setAttnum("" + imagePathSize); //覆写附件数
                int attachSize = imagePathSize;
                if (attachSize > 3) {
                    attachSize = 3;
                }
                Logger.d("getUploadFailItemList", "imagePathSize: " + imagePathSize);
                for (int i = 0; i < attachSize; i++) {
                    ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsEntity = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                    imgsEntity.setAttachurl(imagePathEntities.get(i).getLocalImagePath());
                    imgsEntities.add(imgsEntity);
                }
            }
            thread.setImgs(imgsEntities);

            return thread;
        }

        return null;
    }



    /**
     * The tid becomes the new item's id: it is 0 while sending or after a failure, and the
     * server's id after success. With a thread but no pendingFeed, nothing is added.
     */
    private void rebuildFeed(int tid)
    {
        if(publishThread != null)
        {
            List<ModuleItemEntity> bannerList = new ArrayList<>();
            List<ModuleItemEntity> feedList = new ArrayList<>();
            if (pendingFeed != null) {
                for (int i = 0; i < pendingFeed.size(); i++) {
                    ModuleItemEntity itemEntity = pendingFeed.get(i);
                    if (itemEntity.getType() != 116) {
                        feedList.add(itemEntity);
                    } else {
                        bannerList.add(itemEntity);
                    }
                }
                //加入新数据
                InfoFlowListEntity infoFlowEntity = new InfoFlowListEntity();
                infoFlowEntity.setTitle(publishThread.getSubject());
                infoFlowEntity.setTime_text(publishThread.getPostdate());
                infoFlowEntity.setDesc(publishThread.getAuthor());
                // attnum is always a numeric string from buildPublishThread ("0" or the image
                // count), so the parse holds.
                infoFlowEntity.setAttach_num(Integer.valueOf(publishThread.getAttnum()));
                // State 0 shows the thread's replies text, state 1 shows nothing, and any other
                // state shows the failure text.
                if(publishState == 0)
                {
                    infoFlowEntity.setPublishState(publishThread.getReplies());
                }
                else if(publishState == 1)
                {
                    infoFlowEntity.setPublishState("");
                }
                else
                {
                    infoFlowEntity.setPublishState("发送失败");
                }

                //重建Json
                infoFlowEntity.setId(tid);
                List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgsEntities = publishThread.getImgs();
                List<InfoFlowEntity.AttacheEntity> attacheEntities = new ArrayList<>();
                if (imgsEntities != null && imgsEntities.size() > 0) {
                    for (int i = 0; i < imgsEntities.size(); i++) {
                        ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsEntity = imgsEntities.get(i);
                        InfoFlowEntity.AttacheEntity attacheEntity = new InfoFlowEntity.AttacheEntity();
                        attacheEntity.setUrl("file://" + imgsEntity.getAttachurl());
                        attacheEntity.setHeight(imgsEntity.getHeight());
                        attacheEntity.setWidth(imgsEntity.getWidth());
                        attacheEntities.add(attacheEntity);
                    }
                }
                infoFlowEntity.setAttaches(attacheEntities);
                // The local entry goes through fastjson so its data has the same JSON-object form
                // as items from the server.
                Object feed = JSON.toJSON(infoFlowEntity);
                ModuleItemEntity newItemEntity = new ModuleItemEntity();
                newItemEntity.setData(feed);
                newItemEntity.setLine(2);

                //按图片数量选择条目类型
                if (attacheEntities.size() > 2) {
                    newItemEntity.setType(113);
                } else if (attacheEntities.size() == 0) {
                    newItemEntity.setType(111);
                } else {
                    newItemEntity.setType(112);
                }
                // Inserting the new item at 0 and then the banners at 0 gives banners first, then
                // the new item, then the rest: [B, x, y] with B of type 116 becomes [B, new, x,
                // y].
                feedList.add(0, newItemEntity);
                feedList.addAll(0, bannerList);
                adapter.addData(feedList);

            }
        }
        else
        {
            if(pendingFeed!= null)
            {
                adapter.addData(pendingFeed);
            }
        }
    }




    /**
     * Clears the list and re-reads the failed post. On tab 1 it shows the post as sending when a
     * thread exists, or the pending feed unchanged when none does. On any other tab it drops the
     * thread and reloads page 1 from the network.
     */
    private void restoreFailedPosts()
    {
        adapter.clearData();

        failPostId = SpUtils.getInstance().getLong("fail_post_id",-1L);
        // The record lookup uses the failPostId just read, so this order matters.
        publishThread = buildPublishThread();
        if(publishThread!= null && currentTab == 1)
        {
            publishState = 0;
            rebuildFeed(0);
        }
        else
        {
            if(currentTab == 1)
            {
                // pendingFeed was checked for null by the only caller, onEvent(FailedPostsEvent).
                adapter.addData(pendingFeed);
            }
            else
            {
                publishThread = null;
                page = 1;
                loadFeed();
            }

        }
    }


    public void onEvent(ScrollToTopEvent event){
        if(event.getTabType() == 1)
        {
            onLazyInit();
        }
    }

    @Override
    public void onLazyInit()
    {
        if(rv_content == null)
        {
            return;
        }
        // From far down, for example first visible item 150, the jump to 20 keeps the smooth
        // scroll to 0 short.
        if(layoutManager.findFirstVisibleItemPosition()>20){
            rv_content.scrollToPosition(20);//先跳到第20项，再平滑滚动到顶部
        }
        rv_content.smoothScrollToPosition(0);
    }


    public void onEvent(FeedRefreshEvent feedRefreshEvent)
    {
        if(feedRefreshEvent.getTabPosition() == 1)
        {
            destroyAdViews(adapter);//销毁上一个List_ad
            page = 1;
            // Dropping the thread makes the reloaded page 1 show without the local publish entry.
            publishThread = null;
            loadFeed();
        }
    }


    public void onEvent(FilterEvent filterEvent)
    {
        // Only a confirmed filter event with tag "fliter_confirm" (spelled as written) and type 1
        // applies; it resets to page 1 without the publish entry.
        if("fliter_confirm".equals(filterEvent.getTag()) && filterEvent.getType() == 1)
        {
            filterId = filterEvent.getFilterId();
            filterKeyword = filterEvent.getFilterKeyword();
            page = 1;
            publishThread = null;
            loadFeed();
        }
    }


    public void onEvent(SortChangeEvent sortChangeEvent)
    {
        // There is no tab check here: every sort change reloads page 1 with the new type id and
        // without the publish entry.
        page = 1;
        typeId = sortChangeEvent.getTypeId();
        publishThread = null;
        loadFeed();
    }


    public void onEvent(FailedPostsEvent event)
    {
        currentTab = event.getTabPosition();
        adapter.setFooterState(1104);
        pendingFeed = event.getFeedList();
        // The restore runs only while still on page 1, so loaded later pages are not wiped.
        if(pendingFeed!= null && page == 1)
        {
            restoreFailedPosts();
        }
    }


    public void onEvent(PublishSuccessEvent event)
    {
        //上传成功后清空并重新加载数据
        if(currentTab == 1)
        {
            // The list is cleared and rebuilt from the stored pendingFeed, so it returns to the
            // page-1 items plus the entry, now without a status text.
            publishState = 1;
            adapter.clearData();
            String tidText = event.getTid();
            int tid = 0;
            if(!StringUtils.isEmpty(tidText))
            {
                // A non-empty tid must be numeric or Integer.valueOf throws; an empty one keeps
                // the id at 0.
                tid = Integer.valueOf(tidText);
            }
            rebuildFeed(tid);
        }
    }


    public void onEvent(PublishFailEvent event)
    {
        //上传失败后清空并重新加载数据
        if(currentTab == 1)
        {
            // The entry is rebuilt with id 0 and the failure text in front of the stored page-1
            // items.
            publishState = 2;
            adapter.clearData();
            rebuildFeed(0);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // onResume and initData both register, so the check keeps the fragment registered at most
        // once.
        if(!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getBus().unregister(this);
    }

    /**
     * True only when the first fully visible item is past position 0; it is false when the view is
     * null, when no item is fully visible (-1), or when the lookup throws.
     */
    public boolean isScrolledFromTop()
    {
        try {
            if(rv_content == null )
            {
                return false;
            }
            int position = layoutManager.findFirstCompletelyVisibleItemPosition();//第一个完全可见项的位置
            if (position > 0) {
                return true;
            }
        }catch (Exception e)
        {
            return false;
        }
        return false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        destroyAdViews(adapter);
        MyApplication.getBus().unregister(this);
    }


    /**
     * Walks the sub-adapters and destroys each NativeExpressADView held by an AdFeedItem, clearing
     * the reference so a later call skips it.
     */
    protected void destroyAdViews(FeedAdapter adapter) {
        if (adapter == null || adapter.getAdapters() == null) {
            return;
        }
        for (int i = 0; i < adapter.getAdapters().size(); i++) {
            if (adapter.getAdapters().get(i) instanceof AdFeedItem) {
                AdFeedItem adFeedItem = (AdFeedItem) adapter.getAdapters().get(i);
                if (adFeedItem != null && adFeedItem.getAdData() != null && adFeedItem.getAdData().getViewGroup() != null) {
                    if (adFeedItem.getAdData().getViewGroup() instanceof NativeExpressADView) {
                        NativeExpressADView mAdView = (NativeExpressADView) adFeedItem.getAdData().getViewGroup();
                        if (mAdView != null) {
                            Log.e("GDTDEBUG2","" + mAdView.getId());
                            mAdView.destroy();
                            adFeedItem.getAdData().setViewGroup(null);
                        }

                    }
                }
            }
        }
    }
}
