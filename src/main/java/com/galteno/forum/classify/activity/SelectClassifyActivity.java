/*
 * Shows a three-column grid of server categories, keeping only the entries whose allow_link value
 * is 2. Tapping a category that has children opens ClassifyChildActivity with those children.
 * Tapping a category without children passes its numeric id and name to
 * GroupActions.requestGroupInfo. The adapter and the click handler share one list, so adapter
 * positions index the filtered categories directly. The activity registers with ActivityObserver
 * during setup and unregisters in onDestroy.
 */
package com.galteno.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.squareup.okhttp.Request;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.adapter.BaseRecyclerAdapter;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.adapter.CategoryDetailAdapter;
import com.galteno.forum.classify.action.GroupActions;
import com.galteno.forum.classify.entity.AllCategoryEntity;
import com.galteno.forum.classify.entity.CategoryDetailEntity;
import com.galteno.forum.util.ActivityObserver;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectClassifyActivity extends BaseActivity {

    private CategoryDetailAdapter adapter;
    /**
     * This is the same list instance handed to the adapter, and it is refilled in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    private List<CategoryDetailEntity> categories;
    private ApiRequest2<AllCategoryEntity> categoryRequest;

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_classify);
        setSlidrCanBack();
        initViews();
        // Runs after initViews because the response handler writes into categories and calls
        // adapter, which initViews creates.
        loadCategories();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        RecyclerView mRecyclerView = findViewById(R.id.rv_content);
        setupToolbar(toolbar, "选择发布分类");
        categoryRequest = new ApiRequest2<>();
        // Paired with the unregister call in onDestroy.
        ActivityObserver.getInstance().register(this);
        categories = new ArrayList<>();
        adapter = new CategoryDetailAdapter(R.layout.item_classify_list, categories);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View mView, int mPosition) {
                // The tap is dropped if it comes too soon after the previous one, and then if the
                // login check fails; only a tap that passes both reaches the category.
                if (DensityUtil.isFastDoubleClick())
                    return;
                if (!DensityUtil.checkLogin(context))
                    return;
                // mPosition is valid here because the adapter was built on this same filtered
                // list.
                CategoryDetailEntity categoryEntity = categories.get(mPosition);
                if (categoryEntity.getChildren() != null && categoryEntity.getChildren().size() > 0) {
                    Intent intent = new Intent(context, ClassifyChildActivity.class);
                    intent.putExtra("TITLE", categoryEntity.getName());
                    // The full child list travels in the Intent under CHILD_DATA, with the
                    // parent's name under TITLE.
                    intent.putExtra("CHILD_DATA", categoryEntity.getChildren());
                    context.startActivity(intent);
                } else {
                    // An id that StringUtils reports as empty becomes 0; any other id is parsed as
                    // an integer, so "12" gives 12.
                    int mClassifyId = StringUtils.isEmpty(categoryEntity.getId()) ? 0 : Integer.valueOf(categoryEntity.getId());
                    GroupActions.requestGroupInfo(context, mClassifyId, categoryEntity.getName(), null);
                }
            }
        });
    }

    private void loadCategories() {
        // The loading state stays up until the callback either dismisses it on success or replaces
        // it with the failed state on error.
        loadingView.showLoading();
        categoryRequest.getAllCategory(new ResponseCallback<AllCategoryEntity>() {
            @Override
            public void onSuccess(AllCategoryEntity object) {
                handleSuccess(object);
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
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                loadingView.showFailed(statusCode);
                // Tapping the failed view calls loadCategories again, which shows the loading
                // state and sends a fresh request.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadCategories();
                    }
                });
            }

            public void handleSuccess(AllCategoryEntity entity) {
                // The base onSuccess runs here rather than in the override above, which delegates
                // straight to this method.
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                if (entity.getRet() == 0) {
                    if (entity.getData() != null) {
                        // Clearing first keeps a reload from appending duplicates to entries
                        // already shown.
                        categories.clear();
                        List<CategoryDetailEntity> data = entity.getData();
                        // only categories that allow publishing are listed
                        for (int i = 0; i < data.size(); i++) {
                            CategoryDetailEntity detailEntity = data.get(i);
                            // For example, incoming allow_link values 1, 2 and 2 put the second
                            // and third entries in the grid.
                            if (detailEntity.getAllow_link() == 2) {
                                categories.add(detailEntity);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Only a missing data field shows the empty state; a non-null empty list
                        // leaves an empty grid.
                        loadingView.showEmpty();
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityObserver.getInstance().unregister(this);
    }

}
