/*
 * Searches posts and users for the typed keyword and shows the results in two sections. A tapped
 * post opens its link and a tapped user opens their profile. Each search clears the old results
 * and sends both requests at once. pending and found are shared by the two callbacks, so the
 * "nothing found" label shows only after both requests are done with no results in either section.
 */
package com.galteno.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.common.CommonUserEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.galteno.forum.retrofit.BaseCallEntity;
import com.galteno.forum.util.DensityUtil;

import java.util.List;

/**
 * 论坛搜索（首页搜索栏）：按关键词搜帖子和用户，点帖子打开帖子，点用户打开个人主页
 */
public class ForumSearchActivity extends BaseActivity {

    private EditText searchEdit;
    /**
     * Number of requests not yet finished. Each one's onAfter counts it down through searchDone.
     */
    private int pending;
    /**
     * Total rows shown across both sections during the current search.
     */
    private int found;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_search);
        searchEdit = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        String keyword = searchEdit.getText().toString().trim();
        // A blank or whitespace-only keyword shows a toast and sends nothing.
        if (keyword.isEmpty()) {
            Toast.makeText(context, R.string.home_search_empty_keyword, Toast.LENGTH_SHORT).show();
            return;
        }
        final LinearLayout threadsLayout = (LinearLayout) findViewById(R.id.ll_threads);
        final LinearLayout usersLayout = (LinearLayout) findViewById(R.id.ll_users);
        // Results and headers from the previous search are removed before the new requests are
        // sent.
        threadsLayout.removeAllViews();
        usersLayout.removeAllViews();
        findViewById(R.id.tv_threads).setVisibility(View.GONE);
        findViewById(R.id.tv_users).setVisibility(View.GONE);
        findViewById(R.id.tv_empty).setVisibility(View.GONE);
        // Set before either request starts, so searchDone cannot reach zero after only one of the
        // two requests.
        pending = 2;
        found = 0;
        // Only the first page of posts is requested.
        new ColumnLoader<BaseCallEntity<List<InfoFlowListEntity>>>().searchThreads(keyword, 1,
                new ResponseCallback<BaseCallEntity<List<InfoFlowListEntity>>>() {
                    @Override
                    public void onSuccess(BaseCallEntity<List<InfoFlowListEntity>> response) {
                        // On an error or missing data, showSection is not called, so this section
                        // adds nothing to found and its header stays hidden.
                        if (showError(response) || response.getData() == null) {
                            return;
                        }
                        for (final InfoFlowListEntity thread : response.getData()) {
                            addRow(threadsLayout, thread.getTitle(), thread.getDesc(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The post's need_login value of 1 becomes the login flag
                                    // passed to openUrl.
                                    DensityUtil.openUrl(context, thread.getDirect(), thread.getNeed_login() == 1);
                                }
                            });
                        }
                        showSection(R.id.tv_threads, response.getData().size());
                    }

                    @Override
                    public void onAfter() {
                        searchDone();
                    }
                });
        new ColumnLoader<BaseCallEntity<List<CommonUserEntity>>>().searchUsers(keyword,
                new ResponseCallback<BaseCallEntity<List<CommonUserEntity>>>() {
                    @Override
                    public void onSuccess(BaseCallEntity<List<CommonUserEntity>> response) {
                        if (showError(response) || response.getData() == null) {
                            return;
                        }
                        for (final CommonUserEntity user : response.getData()) {
                            addRow(usersLayout, user.getUsername(), user.getSignature(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, PersonHomeActivity.class);
                                    // PersonHomeActivity takes the user id as a string.
                                    intent.putExtra(PersonHomeActivity.USER_ID, String.valueOf(user.getUid()));
                                    startActivity(intent);
                                }
                            });
                        }
                        showSection(R.id.tv_users, response.getData().size());
                    }

                    @Override
                    public void onAfter() {
                        searchDone();
                    }
                });
    }

    /**
     * Returns true after showing the server's text when ret is non-zero, so the caller stops
     * handling that response.
     */
    private boolean showError(BaseCallEntity<?> response) {
        if (response.getRet() != 0) {
            Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private void addRow(LinearLayout layout, String title, String desc, View.OnClickListener listener) {
        View row = getLayoutInflater().inflate(R.layout.item_search_result, layout, false);
        ((TextView) row.findViewById(R.id.tv_title)).setText(title);
        ((TextView) row.findViewById(R.id.tv_desc)).setText(desc);
        row.setOnClickListener(listener);
        layout.addView(row);
    }

    /**
     * The header shows only for a non-empty section, and count is added to the shared total.
     */
    private void showSection(int headerId, int count) {
        found += count;
        findViewById(headerId).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the second call to finish decides the empty label. For example, 0 posts and 3 users
     * give found 3, so the label stays hidden; 0 and 0 show it.
     */
    private void searchDone() {
        if (--pending == 0) {
            findViewById(R.id.tv_empty).setVisibility(found == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
