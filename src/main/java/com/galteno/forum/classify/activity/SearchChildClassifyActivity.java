/*
 * Lists the sub-categories that match a search keyword under one parent category and lets the user
 * pick one to see its results. The category id and keyword come from the launch intent or a new
 * intent. After that, initViews binds the views and creates a fresh request object, and loadData
 * fetches the matches. A successful reply fills the RecyclerView, and tapping a row opens
 * SearchResultListActivity with that category's id, name, total and whether sibling categories
 * exist. A failure shows a retry view that calls loadData again.
 */
package com.galteno.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.squareup.okhttp.Request;
import com.galteno.forum.R;
import com.galteno.forum.api.ClassifyApi;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.adapter.BaseRecyclerAdapter;
import com.galteno.forum.entity.ResultCallback;
import com.galteno.forum.classify.adapter.SearchCategoriesAdapter;
import com.galteno.forum.classify.entity.SearchCategoriesEntity;
import com.galteno.forum.classify.entity.SearchResultEntity;

import java.util.List;

/**
 * 搜索的子分类页
 */
public class SearchChildClassifyActivity extends BaseActivity{

    private RecyclerView resultList;

    /**
     * Parent category id, sent as a string; 0 when the extra is absent.
     */
    private int categoryId;
    /**
     * Search text; null when absent, passed unchanged to the request and to the next screen.
     */
    private String keyword;

    private ClassifyApi<SearchResultEntity> searchRequest;
    private SearchCategoriesAdapter categoryAdapter;

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_classify);
        setSlidrCanBack();
        if (getIntent() != null){
            categoryId = getIntent().getIntExtra("category_id",0);
            keyword = getIntent().getStringExtra("kw");
        }
        initViews();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null){
            categoryId = intent.getIntExtra("category_id",0);
            keyword = intent.getStringExtra("kw");
        }
        // Both steps run again so the list reflects the new id and keyword.
        initViews();
        loadData();
    }

    private void initViews(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        resultList = (RecyclerView) findViewById(R.id.rv_content);

        setupToolbar(toolbar,"选择发布分类");
        // A new request object is created on every initViews call, including each new intent.
        searchRequest = new ClassifyApi<>();
    }

    //get分类数据
    private void loadData(){
        // The loading view covers the list until a success or error callback replaces it.
        loadingView.showLoading(true);
        searchRequest.searchCategories(String.valueOf(categoryId), keyword, new ResultCallback<SearchResultEntity>() {
            @Override
            public void onSuccess(SearchResultEntity result) {
                handleSuccess(result);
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
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                // The retry click repeats loadData with the current id and keyword.
                loadingView.showFailed(id);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            public void handleSuccess(SearchResultEntity result){
                // Loading is dismissed before ret is checked, so a nonzero ret leaves the screen
                // with neither a list nor an empty view.
                super.onSuccess(result);
                loadingView.dismissLoadingView();
                if (result.getRet() == 0){
                    if (result.getData() != null){
                        // Declared final so the click listener below can read its size.
                        final List<SearchCategoriesEntity> categories = result.getData().getCategories();
                        if (categories != null && categories.size() > 0){
                            categoryAdapter = new SearchCategoriesAdapter(R.layout.item_search_classify, categories);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            resultList.setLayoutManager(layoutManager);
                            resultList.setAdapter(categoryAdapter);
                            categoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Looks up the tapped row in the adapter's data by its
                                    // position.
                                    SearchCategoriesEntity categoriesEntity = categoryAdapter.getData().get(position);

                                    Intent intent = new Intent(context, SearchResultListActivity.class);
                                    intent.putExtra("category_id",categoriesEntity.getId());
                                    intent.putExtra("kw",keyword);
                                    intent.putExtra("category_name",categoriesEntity.getName());
                                    intent.putExtra("search_total",categoriesEntity.getTotal());
                                    // has_children is true only when the search returned more than
                                    // one category; for example, 3 rows give true and a single row
                                    // gives false.
                                    if (categories.size() > 1){
                                        intent.putExtra("has_children",true);
                                    }else {
                                        intent.putExtra("has_children",false);
                                    }
                                    context.startActivity(intent);
                                }
                            });
                        }else {
                            // An empty or null category list and a missing data block both end in
                            // the same empty state.
                            loadingView.showEmpty(R.mipmap.ic_load_empty,getResources().getString(R.string.search_empty),true);
                        }
                    }else {
                        loadingView.showEmpty(R.mipmap.ic_load_empty,getResources().getString(R.string.search_empty),true);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initPreOnCreate() {

    }
}
