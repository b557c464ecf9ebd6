/*
 * Shows the search hits for a keyword grouped by category, then routes the user on from a chosen
 * category. The category id, keyword and home flag come from the launching intent and feed one
 * request. Its success callback builds the list, adds a header with the total, and wires the
 * clicks. A category with children opens the child-category screen. A leaf category opens the
 * result list when launched from home, and the category list otherwise. The loading view covers
 * the screen until the request succeeds or fails.
 */
package com.galteno.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.adapter.BaseRecyclerAdapter;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.adapter.SearchCategoriesAdapter;
import com.galteno.forum.classify.entity.SearchCategoriesEntity;
import com.galteno.forum.classify.entity.SearchResultEntity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 搜索分类界面
 */
public class SearchClassifyActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ApiRequest2<SearchResultEntity> presenter;
    private int categoryId;
    private String keyword;
    private boolean isFromHome;//是否是从首页跳转到此页面的
    private SearchCategoriesAdapter adapter;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_classify);
        setSlidrCanBack();

        if (getIntent() != null) {
            // An absent id defaults to 0, which is still sent to the server as the string "0".
            categoryId = getIntent().getIntExtra("category_id", 0);
            keyword = getIntent().getStringExtra("kw");
            isFromHome = getIntent().getBooleanExtra("home", false);
        }
        initViews();
        // Must run after initViews, because the request goes through the presenter created there.
        searchCategories();
    }

    private void initViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        setupToolbar(toolbar, "请选择分类");
        // One request object per activity, reused by every retry.
        presenter = new ApiRequest2<>();

    }

    /**
     * 按分类和关键字加载搜索分类，失败时点击可重试
     */
    private void searchCategories() {

        // Shown again on each retry, so a failed request can be repeated any number of times.
        loadingView.showLoading(true);
        presenter.searchCategories(String.valueOf(categoryId), keyword, new ResponseCallback<SearchResultEntity>() {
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
                loadingView.showFailed(errorCode);
                // The listener is set on every failure; tapping re-enters searchCategories and
                // issues a fresh request.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchCategories();
                    }
                });
            }

            @Override
            public void onSuccess(SearchResultEntity response) {
                super.onSuccess(response);
                loadingView.dismissLoadingView();
                // When ret is not 0, the loading view is already dismissed and neither the list
                // nor the empty view is shown.
                if (response.getRet() == 0) {
                    if (response.getData() != null) {
                        // Declared final so the click listener below can read its size.
                        final List<SearchCategoriesEntity> categories = response.getData().getCategories();
                        if (categories != null && categories.size() > 0) {
                            // A new adapter and layout manager are built on each successful load,
                            // replacing whatever a previous load attached.
                            adapter = new SearchCategoriesAdapter(
                                    R.layout.item_search_classify,
                                    categories);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                            // The header text comes from the response-wide total, not from the
                            // per-category totals.
                            adapter.addHeaderView(createTotalHeader(response.getData().getTotal()));
                            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    SearchCategoriesEntity categoryEntity = adapter.getData().get(position);
                                    if (categoryEntity.isHasChildren()) {//还有子分类就继续加载
                                        Intent intent = new Intent(context, SearchChildClassifyActivity.class);
                                        intent.putExtra("category_id", categoryEntity.getId());
                                        intent.putExtra("kw", keyword);
                                        context.startActivity(intent);
                                    } else {
                                        // Only leaf categories reach this branch; the home flag
                                        // decides between the search result list and the plain
                                        // category list.
                                        if (isFromHome) {
                                            Intent intent = new Intent(context, SearchResultListActivity.class);
                                            intent.putExtra("category_id", categoryEntity.getId());
                                            intent.putExtra("kw", keyword);
                                            intent.putExtra("category_name", categoryEntity.getName());
                                            intent.putExtra("search_total", categoryEntity.getTotal());
                                            // True when this level returned more than one
                                            // category; for example, three categories give true
                                            // and a single one gives false.
                                            intent.putExtra("has_children", categories.size() > 1);
                                            context.startActivity(intent);
                                        } else {
                                            //不再有子分类，进入分类列表
                                            Intent intent = new Intent(context, ClassifyListActivity.class);
                                            intent.putExtra("category_id", categoryEntity.getId());
                                            intent.putExtra("kw", keyword);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });
                        } else {
                            loadingView.showEmpty(R.mipmap.ic_load_empty,
                                    getResources().getString(R.string.search_empty), true);
                        }
                    } else {
                        loadingView.showEmpty(R.mipmap.ic_load_empty,
                                getResources().getString(R.string.search_empty), true);
                    }
                }
            }
        });

    }

    /**
     * Inflates against the list's parent so the header gets proper layout params, but leaves it
     * unattached because the adapter adds it.
     */
    private View createTotalHeader(int total) {
        View headerView = LayoutInflater.from(context)
                .inflate(R.layout.item_search_classify_header,
                        (ViewGroup) recyclerView.getParent(), false);
        TextView tvTotal = (TextView) headerView.findViewById(R.id.tv_total);
        // Groups digits in threes using the default locale's separator, e.g. 1234567 becomes
        // "1,234,567", and 0 stays "0".
        DecimalFormat df = new DecimalFormat("###,###");//格式化一下，方便看
        String result = df.format(total);
        // The formatted count is passed as the format argument of the classify_total string
        // resource.
        tvTotal.setText(getResources().getString(R.string.classify_total, result));
        return headerView;

    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass handler.
        finish();
    }

}
