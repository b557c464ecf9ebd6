/*
 * Shows the signed-in user's contact list and a search overlay over it. Contacts are cached for
 * the whole app through MyApplication: initData shows the cache if it exists, otherwise
 * loadContacts fetches them, stores the result on success and renders it through showContacts.
 * Pull-to-refresh, the retry button, onLazyInit and login or remark events all call loadContacts
 * again. Opening search copies the adapter's current list into allContacts, and each edit of the
 * search box filters that copy by nickname into searchResults for the search adapter. The fragment
 * registers on the application bus in initData and unregisters in onDestroy.
 */
package com.galteno.forum.fragment.chat;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.activity.Chat.adapter.ChatContactsAdapter;
import com.galteno.forum.activity.Chat.adapter.ContactsSearchAdapter;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.event.LoginOutEvent;
import com.galteno.forum.event.remark.RemarkChangedEvent;
import com.galteno.forum.entity.chat.AllContactsEntity;
import com.galteno.forum.entity.chat.ContactsDetailEntity;
import com.galteno.forum.entity.chat.ResultContactsEntity;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.IndexableRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChatContactsFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.ll_search_contacts)
    LinearLayout ll_search_contacts;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.edit_contacts_name)
    EditText edit_contacts_name;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.listview)
    IndexableRecyclerView listView;
    /**
     * Reused for every contacts request, including retries and refreshes.
     */
    private ApiRequest<ResultContactsEntity> contactsLoader;
    /**
     * Holds the search snapshot. It is filled only when the adapter's search entry fires, so
     * filtering uses the list as it was at that moment.
     */
    private List<AllContactsEntity> allContacts = new ArrayList<>();
    /**
     * Rebuilt on each edit of the search box and handed to searchAdapter.
     */
    private List<ContactsDetailEntity> searchResults = new ArrayList<>();

    private ContactsSearchAdapter searchAdapter;
    private ChatContactsAdapter listAdapter;
    private InputMethodManager inputMethodManager;

    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_contacts;
    }

    @Override
    protected void initData() {
        contactsLoader = new ApiRequest<>();
        // Must be matched by the unregister in onDestroy. The onEvent and onEventMainThread
        // methods below receive bus events only while the fragment is registered.
        MyApplication.getBus().register(this);
        initAdapters();
        // Signed in: cached contacts are shown, or fetched behind a loading view when none are
        // cached. Signed out: a failure view appears with a retry that calls loadContacts.
        if (UserSession.getInstance().isLogin()) {
            if (MyApplication.getContactsDataEntity() == null) {
                loadingView.showLoading(false);
                loadContacts();
            } else {
                showContacts();
            }
        } else {
            loadingView.showFailed(1122);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadContacts();
                }
            });
        }
        bindListeners();
    }


    private void initAdapters() {
        // recyclerView shows search results through searchAdapter. listView is the full indexed
        // list, shown through listAdapter, and it drives the pull-to-refresh layout.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchAdapter = new ContactsSearchAdapter(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(searchAdapter);
        listAdapter = new ChatContactsAdapter(context);
        listView.setAdapter(listAdapter);
        listView.setSwipeRefreshLayout(swiperefreshlayout);
    }

    private void bindListeners() {
        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }
        });
        listAdapter.setOnSearchListener(new ChatContactsAdapter.OnSearchListener() {
            @Override
            public void onSearch() {
                // The snapshot is taken each time search opens, so contacts loaded later become
                // searchable only after search is reopened.
                allContacts.clear();
                allContacts.addAll(listAdapter.getContactsList());
                ll_search_contacts.setVisibility(View.VISIBLE);
                edit_contacts_name.requestFocus();
                showKeyboard();
            }
        });
        // Tapping the overlay background closes search and the keyboard but leaves the typed text
        // and the results in place.
        ll_search_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("ll_search_contacts", "onClick");
                hideKeyboard();
                ll_search_contacts.setVisibility(View.GONE);
            }
        });
        edit_contacts_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Clearing the text hides the result list. Any other text is matched as a
                // case-sensitive substring of nicknames, so "an" matches "Dan" but not "AN".
                if (StringUtils.isEmpty(content)) {
                    searchAdapter.clear();
                    recyclerView.setVisibility(View.GONE);
                } else {
                    filterContacts(content);
                    if (searchResults.size() > 0) {
                        searchAdapter.setData(searchResults);
                        recyclerView.setVisibility(View.VISIBLE);
                        loadingView.dismissLoadingView();
                    } else {
                        // No match shows the empty state through loadingView, and a later match
                        // dismisses it.
                        loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", true);
                    }
                }
            }
        });
        cancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also dismisses any empty-state view left by the search, which a tap on
                // the overlay doesn't.
                loadingView.dismissLoadingView();
                ll_search_contacts.setVisibility(View.GONE);
                hideKeyboard();
            }
        } );
    }

    private void loadContacts() {
        // A network failure (onError) and a nonzero ret in a successful response both show the
        // failure view, with a retry that calls loadContacts again.
        contactsLoader.getAllContacts(new ResponseCallback<ResultContactsEntity>() {
            @Override
            public void onSuccess(ResultContactsEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter stops the pull-to-refresh spinner whether the request succeeded or
                // failed. Exceptions from touching the views are printed and not rethrown.
                try {
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int resultCode) {
                try {
                    loadingView.showFailed(resultCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContacts();
                        }
                    });
                } catch (Exception es) {
                    es.printStackTrace();
                }
            }

            public void handleResult(ResultContactsEntity response) {
                super.onSuccess(response);
                loadingView.dismissLoadingView();
                // Only ret 0 replaces the cached data. Any other value is passed to showFailed.
                if (response.getRet() == 0) {
                    MyApplication.setContactsDataEntity(response.getData());
                    showContacts();
                } else {
                    loadingView.showFailed(response.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContacts();
                        }
                    });
                }


            }
        });
    }

    /**
     * Does nothing without cached data. Otherwise listView builds the indexed rows, and the
     * adapter also gets the data's fixed entries.
     */
    private void showContacts() {
        if (MyApplication.getContactsDataEntity() != null) {
            List<AllContactsEntity> dataList = listView.buildContactsList(MyApplication.getContactsDataEntity());
            listAdapter.setData(MyApplication.getContactsDataEntity().getFixed(), dataList);
        }
    }

    /**
     * 显示软键盘
     */
    private void showKeyboard() {
        InputMethodManager systemService = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it opens the keyboard only if the keyboard
        // is currently hidden.
        if (systemService != null)
            systemService.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        if (getActivity() == null) return;

        // Skipped when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN or no view has
        // focus, because the keyboard is closed through the focused view's window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * A linear scan over the snapshot. Each call starts from an empty result list, so results
     * always reflect the whole current text.
     */
    private void filterContacts(String filter) {
        searchResults.clear();
        for (AllContactsEntity entity : allContacts) {
            if (entity.getContactsDetailEntity().getNickname().contains(filter)) {
                searchResults.add(entity.getContactsDetailEntity());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Hides the overlay only. Unlike cancel, it leaves the keyboard and the loading view as they
     * are.
     */
    public void hideSearchBar() {
        if (ll_search_contacts.getVisibility() == View.VISIBLE) {
            ll_search_contacts.setVisibility(View.GONE);
        }
    }

    public boolean isSearchShowing() {
        return ll_search_contacts.getVisibility() == View.VISIBLE;
    }

    /**
     * Bus handler for login: it reuses the cached contacts, or loads them behind a loading view
     * when there are none.
     */
    public void onEvent(LoginEvent event) {
        if (UserSession.getInstance().isLogin()) {
            if (MyApplication.getContactsDataEntity() == null) {
                loadingView.showLoading(false);
                loadContacts();
            } else {
                showContacts();
            }
        }
    }

    @Override
    public void onLazyInit() {
        if (recyclerView != null) {
            // When the list is more than 20 rows down, it jumps to row 20 first, so the smooth
            // scroll to the top covers at most 20 rows.
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if (swiperefreshlayout != null) {
                // Starts the spinner at once and reloads after 1000 ms, and is skipped if a
                // refresh is already running. The spinner is cleared right after the request
                // starts, and onAfter clears it again.
                if (!swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadContacts();
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * A remark change refetches the whole contact list.
     */
    public void onEvent(RemarkChangedEvent event) {
        try {
            loadContacts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sign-out empties the list adapter but leaves the cached contacts data in MyApplication as it
     * is.
     */
    public void onEventMainThread(LoginOutEvent event) {
        Logger.d("onEventMainThread", "收到了LoginOutEvent");
        listAdapter.clear();
    }

    /**
     * Unlike onEvent(LoginEvent), this handler always refetches, even when contacts are cached.
     */
    public void onEventMainThread(LoginEvent event) {
        Logger.d("onEventMainThread", "收到了LoginOutEvent");
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        loadContacts();
    }
}
