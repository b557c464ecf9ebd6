/*
 * Shows one user's album entries in a paged ListView, and decides from visibility settings whether
 * to fetch at all or show a hint instead. initData reads uid, listWho, listHowLong, isFollow and
 * isFan from the arguments. fetchData, the idle-at-bottom scroll check and the adapter's load-more
 * callback all lead into loadAlbums. loadAlbums asks getEmptyHint whether a viewer other than the
 * owner is blocked, then requests a page through ApiPresenter and sends the result to the
 * adapter's data and footer state or to loadingView. The two onEvent handlers replace the
 * settings, clear the adapter and reload; bus registration happens in initData and is undone in
 * onDestroy.
 */
package com.galteno.forum.fragment.person;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.base.ScrollAdFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.ActiveEvent;
import com.galteno.forum.event.AlbumSortEvent;
import com.galteno.forum.entity.pai.UserAlbumEntity;
import com.galteno.forum.fragment.adapter.AlbumAdapter;
import com.galteno.forum.fragment.adapter.ListAdapterCallbacks;
import com.galteno.forum.util.StringUtils;

/**
 * 个人相册
 */
public class AlbumFragment extends ScrollAdFragment implements ru.noties.scrollable.CanScrollVerticallyDelegate {

    /**
     * Set by the scroll listener when it starts a page request and cleared by the response
     * callbacks, so an idle scroll at the bottom starts at most one request until a response
     * arrives.
     */
    private boolean loadingMore = false;
    /**
     * Page sent by fetchData and the events; it is only ever set to 0 here, while later pages come
     * from adapter.getPage().
     */
    private int page = 0;
    /**
     * Context captured in initData and used for the error Toast.
     */
    private Context hostContext;
    @BindView(R.id.lv_ablum)
    ListView mListView;
    /**
     * Album owner; compared with the logged-in UserSession uid, because the visibility hints apply
     * only when the two differ.
     */
    private int uid = 0;
    /**
     * Read from user_list_who with -1 as the default; getEmptyHint and onSuccess branch on the
     * values 0 to 4.
     */
    private int listWho = -1;
    /**
     * Read from user_list_how_long; 1, 2 and 3 each pick a check_time_daynamic prompt, while 0 and
     * -1 lead to the generic empty view.
     */
    private int listHowLong = -1;
    private boolean firstLoad = true;
    /**
     * A value of 1 here or in isFan lets a logged-in viewer through when listWho is 2; for listWho
     * 3 only isFan counts.
     */
    private int isFollow = -1;
    private int isFan = -1;
    private ApiPresenter<UserAlbumEntity> loader;
    private AlbumAdapter adapter;


    /**
     * Stores the values under the same keys initData reads back; there, who, how_long, isFollow
     * and isFan fall back to -1 when absent.
     */
    public static AlbumFragment newInstance(int uid, int who, int how_long, int isFollow, int isFan) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        args.putInt("user_list_who", who);
        args.putInt("user_list_how_long", how_long);
        args.putInt("user_list_is_follow", isFollow);
        args.putInt("user_list_is_fan", isFan);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        showLoading();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The isRegistered guard keeps a repeated initData from registering twice; the bus
        // delivers the AlbumSortEvent and ActiveEvent refreshes handled below.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        hostContext = getContext();
        if (getArguments() != null) {
            uid = getArguments().getInt("uid");
        }

        loader = new ApiPresenter<>();
        if (getArguments() != null) {
            listWho = getArguments().getInt("user_list_who", -1);
            listHowLong = getArguments().getInt("user_list_how_long", -1);
            isFollow = getArguments().getInt("user_list_is_follow", -1);
            isFan = getArguments().getInt("user_list_is_fan", -1);
        }

        // The placeholder header is added before setAdapter, the order older ListView versions
        // require for header views.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, mListView, false);
        mListView.addHeaderView(v);

        adapter = new AlbumAdapter(context, uid);
        mListView.setAdapter(adapter);
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        mListView.setOnScrollListener(new AlbumScrollListener());
        // This load-more path requests adapter.getPage() directly and does not set loadingMore.
        adapter.setOnLoadMoreListener(new ListAdapterCallbacks.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadAlbums(uid, adapter.getPage());
            }
        });
    }

    @Override
    public void fetchData() {
        // First load uses the page field, which is 0 unless an event has already reset it.
        loadAlbums(uid, page);
    }

    /**
     * Loads the next page when scrolling stops near the end. ListView positions count the header
     * view, so with 21 adapter items the check lastPosition >= 20 passes once list position 20 is
     * visible, as long as loadingMore is false.
     */
    public class AlbumScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            int lastPosition = mListView.getLastVisiblePosition();
            int count = adapter.getCount();
            Logger.log("lastposition:" + lastPosition + "____count:" + count);
            if (scrollState == SCROLL_STATE_IDLE) {
                if (lastPosition >= count - 1 && !loadingMore) {
                    loadingMore = true;
                    loadAlbums(uid, adapter.getPage());
                    // The footer is set to state 1 after the request is issued; the response
                    // callbacks set it again.
                    adapter.setFooterState(1);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * The page is requested for the uid parameter, but the visibility check below compares the
     * field this.uid with the session.
     */
    private void loadAlbums(int uid, int page) {
        try {
            // Only a viewer other than the owner can be blocked. A non-empty hint goes to the
            // empty view and returns before any request.
            if (this.uid != UserSession.getInstance().getUid()) {
                String message = getEmptyHint();
                if (!StringUtils.isEmpty(message)) {
                    loadingView.showEmpty(message);
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception from the session or resource lookup is printed, and the request still
            // goes ahead.
            e.printStackTrace();
        }


        loader.requestUserAlbum(uid, page, new ResponseCallback<UserAlbumEntity>() {
            @Override
            public void onSuccess(UserAlbumEntity data) {
                super.onSuccess(data);
                loadingView.dismissLoadingView();
                try {
                    // ret 0 is success; any other value sets footer state 3 and toasts the
                    // server's text.
                    if (data.getRet() == 0) {
                        String prompt = null;
                        // An adapter count of 0 or 1 is handled as a first page, whose data
                        // replaces the list instead of being appended.
                        if (adapter.getCount() <= 1) {
                            if (data.getData() != null) {
                                // Empty first page. A logged-out non-owner sees
                                // check_no_login_dynamic only when listWho is 0. A logged-in
                                // non-owner sees a time prompt for listHowLong 1 to 3, or the
                                // generic draft_empty view for 0 and -1. The owner always sees the
                                // generic view.
                                if (data.getData().size() == 0) {
                                    //没有数据
                                    if (AlbumFragment.this.uid != UserSession.getInstance().getUid()) {
                                        if (!UserSession.getInstance().isLogin()) {
                                            if (listWho == 0) {
                                                loadingView.showEmpty(context.getResources().getString(R.string.check_no_login_dynamic));
                                            }
                                        } else {
                                            if (listHowLong == 3) {
                                                prompt = context.getResources().getString(R.string.check_time_daynamic, "十天");
                                            } else if (listHowLong == 2) {
                                                prompt = context.getResources().getString(R.string.check_time_daynamic, "一个月");
                                            } else if (listHowLong == 1) {
                                                prompt = context.getResources().getString(R.string.check_time_daynamic, "半年");
                                            }

                                            if (listHowLong == 0 || listHowLong == -1) {
                                                loadingView.showEmpty(R.mipmap.draft_empty, "并没有发表过动态哦");
                                            } else {
                                                loadingView.showEmpty(prompt);
                                            }
                                        }
                                    } else {
                                        loadingView.showEmpty(R.mipmap.draft_empty, "并没有发表过动态哦");
                                    }
                                } else {
                                    // Non-empty first page: the same rules choose a prompt, but it
                                    // is shown as footer text under the data instead of replacing
                                    // it.
                                    if (AlbumFragment.this.uid != UserSession.getInstance().getUid()) {
                                        if (!UserSession.getInstance().isLogin()) {
                                            if (listWho == 0) {
                                                prompt = context.getResources().getString(R.string.check_no_login_dynamic);
                                            }
                                        } else {
                                            if (listHowLong == 3) {
                                                prompt = context.getResources().getString(R.string.check_time_daynamic, "十天");
                                            } else if (listHowLong == 2) {
                                                prompt = context.getResources().getString(R.string.check_time_daynamic, "一个月");
                                            } else if (listHowLong == 1) {
                                                prompt = context.getResources().getString(R.string.check_time_daynamic, "半年");
                                            }
                                        }
                                    }
                                    adapter.setData(data.getData());
                                    adapter.setFooterState(2);
                                    if (!StringUtils.isEmpty(prompt)) {
                                        adapter.setFooterText(prompt);
                                    }
                                }
                            } else {
                                // A null data list on a first page sets footer state 3.
                                adapter.setFooterState(3);
                            }
                        } else {
                            // On later pages, a null or empty list sets footer state 2; otherwise
                            // the items are appended and the footer set to state 4.
                            if (data.getData() == null || data.getData().size() == 0) {
                                adapter.setFooterState(2);
                            } else {
                                adapter.addData(data.getData());
                                adapter.setFooterState(4);
                            }
                        }
                    } else {
                        adapter.setFooterState(3);
                        Toast.makeText(hostContext, data.getText(), Toast.LENGTH_SHORT).show();
                    }
                    // Reached after both the ret-0 and non-zero branches, unless a
                    // Resources.NotFoundException from a string lookup jumps to the catch.
                    loadingMore = false;
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int resopnseCode) {
                super.onError(request, e, resopnseCode);
                // Clearing the flag lets the next idle scroll at the bottom try again.
                loadingMore = false;
                // Only when the page field is 0 does a failure take over the whole view; its click
                // handler shows loading and requests page 0 again. Other failures leave the list
                // unchanged.
                if (AlbumFragment.this.page == 0) {
                    loadingView.showFailed(resopnseCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            loadAlbums(AlbumFragment.this.uid, 0);
                        }
                    });
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album;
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

    /**
     * Lets the enclosing scrollable container ask whether the list can still scroll in the given
     * direction.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return mListView.canScrollVertically(direction);
    }

    @Override
    public View getScrollableView() {
        return this.mListView;
    }

    /**
     * Returns the message that replaces the list for a non-owner, or null to let the request go.
     * When logged out, listWho 1 gives check_no_login, 2 gives check_no_follow, and 3 or 4 give
     * check_no_permission. When logged in, 4 always blocks, 2 passes when isFollow or isFan is 1,
     * and 3 passes when isFan is 1. Any other listWho, such as 0 or -1, returns null.
     */
    private String getEmptyHint() {
        boolean isLogin = UserSession.getInstance().isLogin();
        String message = null;
        if (!isLogin) {
            if (listWho == 1) {
                message = context.getResources().getString(R.string.check_no_login);
            } else if (listWho == 3 || listWho == 4) {
                message = context.getResources().getString(R.string.check_no_permission);
            } else if (listWho == 2) {

                message = context.getResources().getString(R.string.check_no_follow);
            }
        } else {
            if (listWho == 4) {
                message = context.getResources().getString(R.string.check_no_permission);
            } else if (listWho == 2) {
                if (isFollow == 1 || isFan == 1) {
                    return null;
                }
                message = context.getResources().getString(R.string.check_no_follow);
            } else if (listWho == 3) {
                if (isFan == 1) {
                    return null;
                }
                message = context.getResources().getString(R.string.check_no_permission);
            }
        }
        return message;
    }

    /**
     * Events whose isRefresh is false are ignored. Otherwise the new settings are copied in before
     * the reload, so getEmptyHint and the empty-list prompts use them; the adapter is then cleared
     * so the response counts as a first page.
     */
    public void onEvent(AlbumSortEvent event) {
        if (event.isRefresh()) {
            isFan = event.getIsFan();
            isFollow = event.getIsFollow();
            listHowLong = event.getHowLong();
            listWho = event.getWho();
            page = 0;
            adapter.clear();
            loadAlbums(uid, page);
        }
    }

    /**
     * Same handling as the AlbumSortEvent overload, applied to ActiveEvent.
     */
    public void onEvent(ActiveEvent event) {
        if (event.isRefresh()) {
            isFan = event.getIsFan();
            isFollow = event.getIsFollow();
            listHowLong = event.getHowLong();
            listWho = event.getWho();
            page = 0;
            adapter.clear();
            loadAlbums(uid, page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData so bus events stop reaching this fragment.
        MyApplication.getBus().unregister(this);
    }
}
