/*
 * Shows one forum's threads in a pull-to-refresh RecyclerView that loads more pages as the user
 * scrolls, and puts the user's locally stored unsent posts at the top. Startup reads the fragment
 * arguments, builds the views and adapter, rebuilds the application-wide pending list from the
 * greenDAO table, then requests page 1. The response handler posts sort, type and filter data to
 * the application bus. It fills the adapter with topped items, then pending posts, then fetched
 * threads, and sets the footer and paging gate. Bus events for refresh, reload, sort, filter and
 * publish results reset the paging fields and reload, or update pending rows in place.
 */
package com.galteno.forum.activity.Forum;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.greendao.Forum_PublishEntityDao;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.dbhelper.model.ForumImagePathEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.model.TypesBean;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.DataLoader;
import com.galteno.forum.activity.Forum.adapter.ForumListAdapter;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.forum.FilterEvent;
import com.galteno.forum.event.forum.FilterTypeEvent;
import com.galteno.forum.event.forum.RefreshEvent;
import com.galteno.forum.event.forum.ReloadEvent;
import com.galteno.forum.event.forum.ScrollEvent;
import com.galteno.forum.event.forum.SortChangeEvent;
import com.galteno.forum.event.forum.SortDefaultOrderEvent;
import com.galteno.forum.event.upload.PublishFailEvent;
import com.galteno.forum.event.upload.PublishSuccessEvent;
import com.galteno.forum.entity.forum.ForumListActivityEntity;
import com.galteno.forum.entity.forum.ThemeTypeEntity;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself on the application event bus while attached, so the onEvent methods below
 * receive events posted by other screens and also the FilterEvent, ScrollEvent and RefreshEvent
 * instances this class posts itself.
 */
public class ForumListLatestReplyFragment extends BaseFragment
{

    /**
     * Both views are dereferenced in initViews, so they must be bound before initData calls it.
     */
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initViews; loadThreads must not run before that.
     */
    private DataLoader<ForumListActivityEntity> dataLoader;
    private String forumId = null;
    /**
     * 1-based page of the next request; every refresh path sets it back to 1, and only reaching
     * the bottom of the list increments it.
     */
    private int page = 1;
    /**
     * Sent with each request and set back to 0 after every successful response.
     */
    private int typeFilter = 0;
    private int timeFilter = 0;
    /**
     * 1 on the first load and after a RefreshEvent or SortChangeEvent, set to 0 once a response
     * succeeds, so later page requests carry 0.
     */
    private int loadStatus = 1;
    /**
     * Gate for loading more: true only after a page returned at least 20 threads, and cleared
     * before the next page is requested so a second idle event at the bottom cannot request it
     * twice.
     */
    private boolean canLoadMore = false;
    /**
     * The same list instance is handed to the adapter constructor.
     */
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads = new ArrayList<>();
    private List<ForumListActivityEntity.DataEntity.ForumEntity> forums = new ArrayList<>();
    /**
     * When true, the first stored pending post is built in state 1 and the rest in state 2;
     * pull-to-refresh, RefreshEvent and SortChangeEvent clear it, while ReloadEvent and
     * FilterEvent leave it as is.
     */
    private boolean enterAfterPublishForum = false;
    /**
     * Number returned by adapter.setToppedItems on page 1; the publish-success handler subtracts
     * it from adapter positions to index the pending list.
     */
    private int topItemCount = 0;
    private ForumListAdapter adapter;
    /**
     * Action of the last SortChangeEvent; while it equals THEME_CHANGE a successful response skips
     * posting the default order.
     */
    private String sortAction;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Stays -1 until a SortChangeEvent; only while it is -1 does a response post a
     * FilterTypeEvent.
     */
    private int sortId = -1;
    /**
     * Defaults to 0; while it is 0, each successful response posts its sort list to the filter UI.
     */
    private int filterId;
    private String filterValue;

    /**
     * Registration here is paired with unregistration in onDestroy.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        MyApplication.getBus().register(this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_forumlist_latest_publish;
    }

    /**
     * Requires arguments carrying fid. Views are built before anything loads because loadThreads
     * needs dataLoader and adapter from initViews. Pending posts are read before the request so
     * the page-1 response can prepend them.
     */
    @Override
    protected void initData()
    {
        Bundle bundle = getArguments();
        forumId = bundle.getString("fid");
        enterAfterPublishForum = bundle.getBoolean("enter_after_publish_forum", false);
        Logger.d("init", "enterAfterPublishForum: " + enterAfterPublishForum);
        ButterKnife.bind(getActivity());
        initViews();
        // The loading view stays until a successful response dismisses it 200 ms after the list is
        // filled, or a failure replaces it.
        loadingView.showLoading(false);
        loadUploadFailedItems();
        loadThreads(page, sortId, forumId, typeFilter, timeFilter, filterId, filterValue);
    }

    private void initViews()
    {
        dataLoader = new DataLoader<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh returns to page 1, drops the publish flag and the pending-in-adapter
        // flag, and rereads pending posts before requesting.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                page = 1;
                if (tidPending) publishedTid = -1;
                tidPending = false;
                enterAfterPublishForum = false;
                // Clearing this makes the page-1 response clear the adapter and prepend the
                // freshly read pending list.
                addUploadItemToAdapter = false;
                loadUploadFailedItems();
                loadThreads(page, sortId, forumId, typeFilter, timeFilter, filterId, filterValue);
            }
        });
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            // Stored by onScrolled so onScrollStateChanged can compare it with the item count when
            // scrolling stops.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
                // A ScrollEvent is posted on every scroll callback, with state 0 set only when
                // there was vertical movement; state 1 is posted separately once scrolling goes
                // idle.
                ScrollEvent scrollEvent = new ScrollEvent();
                if (dy != 0)
                {
                    scrollEvent.setScrollState(0);
                }
                MyApplication.getBus().post(scrollEvent);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                // Loads the next page only when scrolling stops, more pages are allowed and the
                // last item is visible; e.g. with getItemCount() of 40 the last visible position
                // must be 39.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && canLoadMore &&
                        lastVisiblePosition + 1 == adapter.getItemCount())
                {
                    canLoadMore = false;
                    adapter.setFooterState(1);
                    // Incremented before the call because loadThreads sends the field this.page,
                    // not its parameter.
                    page++;
                    loadThreads(page, sortId, forumId, typeFilter, timeFilter, filterId, filterValue);
                    Logger.d("onScrollStateChanged==》", "到底啦");
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    ScrollEvent scrollEvent = new ScrollEvent();
                    scrollEvent.setScrollState(1);
                    MyApplication.getBus().post(scrollEvent);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The adapter shares the threads list and the handler; a message with what == 1 sent
        // through it reloads the current page with the current filters.
        adapter = new ForumListAdapter(getActivity(), threads, handler, 0);
        recyclerView.setAdapter(adapter);
        adapter.setDeleteListener(new ForumListAdapter.OnItemDeleteListener()
        {
            @Override
            public void onItemDeleted(int position)
            {
                try
                {
                    // Removes from the application-wide pending list at the position the adapter
                    // reports; any exception is printed and ignored.
                    if (MyApplication.getUploadFailedList() != null && MyApplication.getUploadFailedList().size() != 0)
                        MyApplication.getUploadFailedList().remove(position);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Requests one page with the given sort and filter values. The page actually sent is the field
     * this.page, while the parameter page is what the callbacks compare with 1 to choose between
     * the full-screen failure view and the footer error state.
     */
    private void loadThreads(final int page, final int sortId, final String forumId, final int typeFilter, final int timeFilter, final int filterId, final String filterValue)
    {
        dataLoader.getForumList(this.page, sortId, forumId, loadStatus, typeFilter, timeFilter, filterId, filterValue,
                new ResponseCallback<ForumListActivityEntity>()
                {
                    @Override
                    public void onSuccess(ForumListActivityEntity o)
                    {
                        handleResponse(o);
                    }

                    @Override
                    public void onBefore(Request request)
                    {
                        super.onBefore(request);
                        // Reset on every request, so every page-1 response clears the adapter and
                        // prepends the pending list again when that list is not empty.
                        addUploadItemToAdapter = false;
                    }

                    @Override
                    public void onAfter()
                    {
                        super.onAfter();
                        try
                        {
                            // Stops the pull-to-refresh spinner after any outcome; the null check
                            // covers a callback that arrives after the views are gone.
                            if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing())
                            {
                                swiperefreshlayout.setRefreshing(false);
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int statusCode)
                    {
                        try
                        {
                            // A failing first page shows the failure view, whose tap retries using
                            // the current page and sort fields; a failing later page only sets
                            // footer state 3.
                            if (page == 1)
                            {
                                loadingView.showFailed(false, statusCode);
                                loadingView.setOnFailedClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        loadingView.showLoading(false);
                                        loadThreads(ForumListLatestReplyFragment.this.page, ForumListLatestReplyFragment.this.sortId, forumId, typeFilter, timeFilter, filterId, filterValue);
                                    }
                                });
                            }
                            else
                                adapter.setFooterState(3);
                        } catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                    }

                    public void handleResponse(ForumListActivityEntity forum)
                    {
                        super.onSuccess(forum);
                        try
                        {
                            // Counted as a failure only when ret is nonzero and data is missing; a
                            // nonzero ret that still carries data goes through the success branch.
                            // The filter UI receives a null sort list.
                            if (forum.getRet() != 0 && forum.getData() == null)
                            {
                                FilterEvent filterEvent = new FilterEvent();
                                filterEvent.setTag("fliter_image");
                                filterEvent.setSortList(null);
                                MyApplication.getBus().post(filterEvent);
                                adapter.setFooterState(3);
                                if (page == 1)
                                {
                                    loadingView.showFailed(forum.getRet());
                                    loadingView.setOnFailedClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View view)
                                        {
                                            loadingView.showLoading(false);
                                            loadThreads(ForumListLatestReplyFragment.this.page, ForumListLatestReplyFragment.this.sortId, forumId, typeFilter, timeFilter, filterId, filterValue);
                                        }
                                    });
                                }
                            }
                            else
                            {
                                loadStatus = 0;
                                // Only while no filter is chosen does the filter UI get the sort
                                // list from the response.
                                if (filterId == 0)
                                {
                                    FilterEvent filterEvent = new FilterEvent();
                                    filterEvent.setTag("fliter_image");
                                    filterEvent.setSortList(forum.getData().getSort());
                                    MyApplication.getBus().post(filterEvent);
                                }
                                if (sortId == -1)
                                {
                                    FilterTypeEvent filterTypeEvent = new FilterTypeEvent();
                                    // A copied set of types goes out here while the is_sort event
                                    // below carries the originals, so selection changes made on
                                    // one set of TypesBean objects do not show in the other.
                                    filterTypeEvent.setThemeType(copyThemeType(forum.getData().getType()));
                                    MyApplication.getBus().post(filterTypeEvent);
                                }
                                FilterEvent filterEvent = new FilterEvent();
                                filterEvent.setTag("is_sort");
                                filterEvent.setThemeType(forum.getData().getType());
                                filterEvent.setIsSort(forum.getData().getIs_sort());
                                MyApplication.getBus().post(filterEvent);
                                // The host must be a ForumListActivity and the response must hold
                                // at least one forum entry; otherwise the next line throws and the
                                // catch below posts a null sort list.
                                List<ForumListActivityEntity.DataEntity.ThreadEntity> tempThreads = forum.getData().getThread();
                                ((ForumListActivity) getActivity()).setHeadInfo(forum.getData().getForum().get(0));

                                // Page 1 builds the list in this order: clear, topped items,
                                // pending posts, then the fetched threads appended below.
                                if (page == 1)
                                {
                                    if (!addUploadItemToAdapter) adapter.clearThreads();
                                    // The count is kept so publish events can turn adapter
                                    // positions into pending-list indexes.
                                    topItemCount = adapter.setToppedItems(
                                            forum.getData().getTopped(),
                                            forum.getData().getTop_limit());
                                    if (!addUploadItemToAdapter && MyApplication.getUploadFailedList() != null
                                            && MyApplication.getUploadFailedList().size() != 0)
                                    {
                                        //添加发帖失败列表
                                        Logger.d("onResponse_success", "add failItem success");
                                        adapter.prependThreads(MyApplication.getUploadFailedList());
                                        addUploadItemToAdapter = true;
                                    }
                                    else
                                    {
                                        Logger.d("onResponse_success", "add failItem fail; isAddUploadItemToAdapter: " + addUploadItemToAdapter);
                                    }
                                }
                                // A missing thread list is treated as empty, which ends paging
                                // through the size check below.
                                if (tempThreads == null)
                                {
                                    tempThreads = new ArrayList<>();
                                }
                                int threadSize = 0;
                                try
                                {
                                    threadSize = tempThreads.size();
                                } catch (Exception exception)
                                {
                                    exception.printStackTrace();
                                }

                                adapter.appendThreads(tempThreads);
                                // Fewer than 20 threads marks the last page with footer state 2
                                // and stops loading more; 20 or more shows footer state 1 and lets
                                // the scroll listener fetch the next page. Example: 20 threads
                                // allow more, 7 end the list.
                                if (threadSize >= 0 && threadSize < 20)
                                {
                                    adapter.setFooterState(2);
                                    canLoadMore = false;
                                }
                                else
                                {
                                    adapter.setFooterState(1);
                                    canLoadMore = true;
                                }

                                // The type filter applies to one load only; later requests go out
                                // with 0.
                                ForumListLatestReplyFragment.this.typeFilter = 0;

                                if (!"THEME_CHANGE".equals(sortAction))
                                {
                                    SortDefaultOrderEvent sortDefaultOrderEvent = new SortDefaultOrderEvent();
                                    sortDefaultOrderEvent.setDefaultOrder(forum.getData().getDefault_order());
                                    MyApplication.getBus().post(sortDefaultOrderEvent);
                                }
                                // Posted through the handler, so the loading view is removed on
                                // the handler's thread 200 ms after the list is filled.
                                handler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        loadingView.dismissLoadingView();
                                    }
                                }, 200);
                            }
                        } catch (Exception e)
                        {
                            // Any exception while handling the response leaves the list as far as
                            // it got and posts a null sort list to the filter UI.
                            FilterEvent filterEvent = new FilterEvent();
                            filterEvent.setTag("fliter_image");
                            filterEvent.setSortList(null);
                            MyApplication.getBus().post(filterEvent);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a new ThemeTypeEntity with a new TypesBean for each entry, copying every field one by
     * one; requires getTypes() to be non-null.
     */
    private ThemeTypeEntity copyThemeType(ThemeTypeEntity forum)
    {
        ThemeTypeEntity copyThemeType = new ThemeTypeEntity();
        copyThemeType.setRequired(forum.getRequired());
        List<TypesBean> list = new ArrayList<>();
        for (int i = 0; i < forum.getTypes().size(); i++)
        {
            TypesBean bean = new TypesBean();
            TypesBean bean1 = forum.getTypes().get(i);
            bean.setFid(bean1.getFid());
            bean.setPid(bean1.getPid());
            bean.setRequired(bean1.getRequired());
            bean.setSelect(bean1.isSelect());
            bean.setTypeid(bean1.getTypeid());
            bean.setTypename(bean1.getTypename());
            bean.setUid(bean1.getUid());
            list.add(bean);
        }
        copyThemeType.setTypes(list);
        return copyThemeType;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment. Only what == 1 is acted on; it also carries the delayed dismissal of
     * the loading view.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                loadThreads(page, sortId, forumId, typeFilter, timeFilter, filterId, filterValue);
            }
        }
    };

    /**
     * Scrolls back to the top. When the first visible item is past 20, it jumps to position 20
     * first so the smooth scroll animates at most 20 rows; e.g. first visible 150 jumps to 20,
     * then glides to 0.
     */
    @Override
    public void onLazyInit()
    {
        if (recyclerView != null)
        {
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20)
            {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Tid of the latest post published from the pending list; refresh paths set it back to -1 only
     * while tidPending is true.
     */
    private int publishedTid = -1;

    /**
     * Posts a RefreshEvent, which this fragment's own RefreshEvent handler also receives. It then
     * marks the pending entry at position minus topItemCount as published, with state 0 and the
     * new tid. Example: position 5 with 3 topped items updates index 2.
     */
    public void onEvent(PublishSuccessEvent uploadPublishForumSuccessEvent)
    {
        Logger.d("UploadPublishForumSuccessEvent", "publish forum success");
        MyApplication.getBus().post(new RefreshEvent(1));
        int position = uploadPublishForumSuccessEvent.getPosition();
        try
        {
            if (addUploadItemToAdapter)
            {
                ForumListActivityEntity.DataEntity.ThreadEntity threadEntity = MyApplication.getUploadFailedList().get(position - topItemCount);
                // The tid string is parsed with Integer.valueOf; if it is not numeric the parse
                // throws before any state is changed, and the catch logs it.
                publishedTid = Integer.valueOf(uploadPublishForumSuccessEvent.getTid());
                threadEntity.setState(0);
                threadEntity.setTid(publishedTid);
                adapter.getThread(position - topItemCount).setState(0);
                adapter.getThread(position - topItemCount).setTid(publishedTid);
                adapter.notifyDataSetChanged();
            }
            else
            {
                // When the pending list is not in the adapter yet, the stored entry is updated
                // first and the whole list is then prepended.
                MyApplication.getUploadFailedList().get(position - topItemCount).setState(0);
                MyApplication.getUploadFailedList().get(position - topItemCount).setTid(Integer.valueOf(uploadPublishForumSuccessEvent.getTid()));
                adapter.prependThreads(MyApplication.getUploadFailedList());
                addUploadItemToAdapter = true;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Rereads the pending posts, which rebuilds the shared list and resets the states, then marks
     * the entry at the event position failed with state 2. Here position indexes both the pending
     * list and the adapter directly, with no topItemCount offset. Exceptions are swallowed.
     */
    public void onEvent(PublishFailEvent uploadFailedlEvent)
    {
        try
        {
            Logger.d("UploadForumFailedlEvent", "publish forum failure");
            int position = uploadFailedlEvent.getPosition();
            Logger.d("UploadForumFailedlEvent", "position: " + position + "; enterAfterPublishForum: " + enterAfterPublishForum
                    + "; isAddUploadItemToAdapter: " + addUploadItemToAdapter);
            loadUploadFailedItems();
            MyApplication.getUploadFailedList().get(position).setState(2);


            if (addUploadItemToAdapter)
            {
                adapter.getThread(position).setState(2);
                adapter.notifyDataSetChanged();
            }
            else
            {
                adapter.prependThreads(MyApplication.getUploadFailedList());
            }
        } catch (Exception e)
        {
        }

    }


    /**
     * Only type 0 reloads from page 1; loadStatus and enterAfterPublishForum keep their values.
     */
    public void onEvent(ReloadEvent reloadEvent)
    {
        if (reloadEvent.getType() == 0)
        {
            page = 1;
            if (tidPending) publishedTid = -1;
            tidPending = false;
            addUploadItemToAdapter = false;
            loadUploadFailedItems();
            loadThreads(page, sortId, forumId, typeFilter, timeFilter, filterId, filterValue);
        }
    }

    /**
     * A nonzero type does a full reload from page 1 with loadStatus 1 and the publish flag
     * cleared; type 0 only redraws the current rows.
     */
    public void onEvent(RefreshEvent refreshEvent)
    {
        if (refreshEvent.getType() != 0)
        {
            page = 1;
            loadStatus = 1;
            if (tidPending) publishedTid = -1;
            tidPending = false;
            enterAfterPublishForum = false;
            addUploadItemToAdapter = false;
            loadUploadFailedItems();
            loadThreads(page, sortId, forumId, typeFilter, timeFilter, filterId, filterValue);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the action and the new sort id, then reloads from page 1; once sortId is no longer
     * -1, responses stop posting FilterTypeEvent.
     */
    public void onEvent(SortChangeEvent sortChangeEvent)
    {
        page = 1;
        loadStatus = 1;
        sortAction = sortChangeEvent.getAction();
        sortId = sortChangeEvent.getTypeId();
        if (tidPending) publishedTid = -1;
        tidPending = false;
        enterAfterPublishForum = false;
        addUploadItemToAdapter = false;
        loadUploadFailedItems();
        loadThreads(page, sortId, forumId, typeFilter, timeFilter, filterId, filterValue);
    }

    /**
     * Only a confirm event of type 0 changes the filter; the FilterEvents this fragment posts
     * itself carry other tags and are ignored here.
     */
    public void onEvent(FilterEvent filterEvent)
    {
        if ("fliter_confirm".equals(filterEvent.getTag()) && filterEvent.getType() == 0)
        {
            filterId = filterEvent.getFilterId();
            filterValue = filterEvent.getFilterKeyword();
            page = 1;
            if (tidPending) publishedTid = -1;
            tidPending = false;
            addUploadItemToAdapter = false;
            loadUploadFailedItems();
            loadThreads(page, sortId, forumId, typeFilter, timeFilter, filterId, filterValue);
        }
    }

    /**
     * True while the pending list is in the adapter; decides whether publish events update rows in
     * place or prepend the list.
     */
    private boolean addUploadItemToAdapter = false;
    /**
     * When true, each refresh path resets publishedTid to -1 before clearing this flag.
     */
    private boolean tidPending = false;

    /**
     * Rebuilds the application-wide pending list from posts the logged-in user has stored for this
     * forum, in ascending id order. When no user is logged in, the list is left as it was. Each
     * stored post becomes a placeholder thread with tid 0 and local image paths.
     */
    private void loadUploadFailedItems()
    {
        if (!UserSession.getInstance().isLogin()) return;
        MyApplication.getUploadFailedList().clear();
        String authorId = UserSession.getInstance().getUid() + "";
        List<Forum_PublishEntity> uploadItemList = DaoManager.getForumPublishDao()
                .queryBuilder()
                .where(Forum_PublishEntityDao.Properties.Fid.eq(forumId),
                        Forum_PublishEntityDao.Properties.Uid.eq(authorId))
                .orderAsc(Forum_PublishEntityDao.Properties.Id)
                .list();
        if (uploadItemList != null && uploadItemList.size() != 0)
        {//加载pending和failed的帖子
            Logger.d("getUploadFailItemList", "uploadFailItemList not null; uploadFailItemList size: " + uploadItemList.size());
            List<ForumImagePathEntity> imagePathList;
            ForumListActivityEntity.DataEntity.ThreadEntity threadEntity;
            Forum_PublishEntity forumItem;
            MyApplication.getUploadFailedList().clear();
            for (int i = 0; i < uploadItemList.size(); i++)
            {
                forumItem = uploadItemList.get(i);
                imagePathList = forumItem.getImagePathList();
                threadEntity = new ForumListActivityEntity.DataEntity.ThreadEntity();
                threadEntity.setUploadItemDBId(forumItem.getId());
                // Only the first stored post gets state 1, and only when the fragment was opened
                // right after publishing; every other row gets state 2.
                if (enterAfterPublishForum && i == 0)
                {
                    threadEntity.setState(1);
                }
                else
                {
                    threadEntity.setState(2);
                }
                threadEntity.setTid(0);
                // Integer.valueOf requires fid to be numeric; otherwise this throws out of the
                // method.
                threadEntity.setFid(Integer.valueOf(forumId));
                // A title that is blank after trimming falls back to the content. Concatenation
                // turns a null title into the text null, which is not blank and, at 4 characters,
                // later gets the default subject.
                String subject = forumItem.getForumTitle() + "";
                if (StringUtils.isEmpty(subject.trim())) subject = forumItem.getForumContent() + "";
                // Removes every [s:digits] token; e.g. "Hi[s:12] there" becomes "Hi there".
                Pattern p = Pattern.compile("\\[s:[0-9]+\\]");
                Matcher m = p.matcher(subject);
                while (m.find())
                {
                    String format = m.group();
                    subject = subject.replace(format, "");
                }
                subject = subject.trim();
                // An empty subject or one shorter than 6 characters gets the default subject built
                // from the user name, and one longer than 25 is cut to its first 25 characters.
                if (StringUtils.isEmpty(subject))
                {
                    subject = "来自" + UserSession.getInstance().getUserName() + "的帖子";
                }
                else if (subject.length() > 25)
                {
                    subject = subject.substring(0, 25);
                }
                else if (subject.length() < 6)
                {
                    subject = "来自" + UserSession.getInstance().getUserName() + "的帖子";
                }
                threadEntity.setSubject(subject);
                threadEntity.setAuthorid(UserSession.getInstance().getUid());
                threadEntity.setAuthor(UserSession.getInstance().getUserName() + "");
                // Fixed placeholder values fill the row until the server list replaces it.
                threadEntity.setPostdate("刚刚");
                threadEntity.setHits(0);
                threadEntity.setReplies("0阅读");
                threadEntity.setIcon("");
                threadEntity.setFname("");
                threadEntity.setThreadtype(0);
                threadEntity.setLastdate("");
                threadEntity.setAttnum("0");
                List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgEntitys = new ArrayList<>();
                if (imagePathList != null && imagePathList.size() > 0)
                {
                    // attnum reports the full image count while at most three thumbnails are
                    // built; e.g. 5 images give attnum 5 and 3 thumbnails.
                    int imagePathSize = imagePathList.size();
                    threadEntity.setAttnum(imagePathSize + "");
                    Logger.d("getUploadFailItemList", "imagePathSize: " + imagePathSize);
                    // at most the first three local images are shown
                    for (int k = 0; k < (imagePathSize <= 3 ? imagePathSize : 3); k++)
                    {
                        ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgEntity = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                        imgEntity.setAttachurl(imagePathList.get(k).getLocalImagePath());
                        imgEntitys.add(imgEntity);
                    }
                }
                threadEntity.setImgs(imgEntitys);
                // Appended in database order, so list indexes line up with the ascending ids of
                // the stored rows.
                MyApplication.getUploadFailedList().add(threadEntity);
            }
        }
        else
        {
            Logger.d("getUploadFailItemList", " uploadFailItemList is null");
        }
    }
}
