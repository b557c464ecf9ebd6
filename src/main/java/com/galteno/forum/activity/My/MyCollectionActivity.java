/*
 * Shows the signed-in user's favorites as a paged list with swipe-to-delete. When there is no
 * session, the screen opens LoginActivity and closes. Otherwise it binds views and calls
 * loadFavorites, which pages with two cursors, sideFavId and postFavId. saveLastIds copies these
 * cursors from each response, and when both are zero the load counts as the first page, so it
 * replaces the adapter content instead of appending to it. Pull-to-refresh resets both cursors,
 * and scrolling to the end requests the next page. Both the swipe menu and the confirmed
 * item-child click call deleteCollection, which removes the row only when the server answers ret
 * 0.
 */
package com.galteno.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.R;
import com.galteno.forum.api.FavoriteService;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.delegate.InfoFlowListAdapter;
import com.galteno.forum.activity.delegate.adapter.HomeAdapter;
import com.galteno.forum.activity.delegate.InfoFlowListDelegate;
import com.galteno.forum.activity.delegate.FeedItem;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.base.module.ListDataSource;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.wedgit.CustomDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyCollectionActivity extends BaseActivity {
    @BindView(R.id.listView)
    SwipeMenuRecyclerView recyclerView;

    @BindView(R.id.coll_swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.coll_title)
    TextView collTitle;
    private FavoriteService<ModuleDataEntity> favoriteService;
    /**
     * Guards load-more against overlap: the scroll listener sets it before requesting, and onAfter
     * of the list request clears it.
     */
    private boolean loading = false;
    /**
     * Paging cursors taken from the last response's ext.last_id; both at zero mark the first page
     * (see isFirstPage) and are what a refresh resets to.
     */
    private int sideFavId = 0;
    private int postFavId = 0;
    private VirtualLayoutManager layoutManager;
    private HomeAdapter collectionAdapter;

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        // Returning here skips initViews, so none of the bound views, adapters or services below
        // are set up for a logged-out user.
        if (!UserSession.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        initViews();
        //设置Failed加载状态点击事件
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry reuses the current cursors; the failed state is shown only for a first
                // page, so this normally reloads page one.
                loadingView.showLoading(false);
                loadFavorites();
            }
        });
        //设置Empty加载状态点击事件
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading(false);
                loadFavorites();
            }
        });
        // The full-screen loading state covers the first request; onSuccess dismisses it on every
        // answer, including ret not 0.
        loadingView.showLoading(true);
        loadFavorites();
    }

    private void initViews() {
        // The layout must be inflated before ButterKnife.bind, or the @BindView fields stay null.
        setContentView(R.layout.activity_personal_collection);
        setSlidrCanBack();
        ButterKnife.bind(this);
        collTitle.setText("我的收藏");
        favoriteService = new FavoriteService<>();

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With both cursors zeroed, isFirstPage becomes true, so the answer clears the
                // adapter instead of appending to stale rows.
                sideFavId = 0;
                postFavId = 0;
                loadFavorites();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerView();
    }

    private ProgressDialog progressDialog;
    private FavoriteService<SimpleReplyEntity> deleteService;

    private void initRecyclerView() {
        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);               //RecyclerView回收失效的Views到ViewPool中
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = recyclerView.getRecycledViewPool();
        // HomeAdapter is given the RecyclerView's own view pool and the layout manager it will lay
        // out with.
        collectionAdapter = new HomeAdapter(context, viewPool, layoutManager);


        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator()); // 设置Item默认动画，加也行，不加也行。
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        recyclerView.setAdapter(collectionAdapter); // 1.1.4 起菜单要在 setAdapter 之前设置
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The bottom test compares the count with a 0-based index plus one; for example,
                // with 20 items, the last visible index 19 + 1 == 20 passes. The getTop check
                // requires the swipe layout's last child to sit at or above the top edge, and
                // loading blocks a second trigger.
                if (newState == RecyclerView.SCROLL_STATE_IDLE // 当RecyclerView停止滚动后
                        && layoutManager.findLastVisibleItemPosition() + 1
                        == collectionAdapter.getItemCount()    // RecyclerView滚动到底部了
                        && collectionAdapter.canLoadMore()   // 自动载入更多为开启状态
                        && swipeRefreshLayout.getChildAt(swipeRefreshLayout.getChildCount() - 1).getTop() <= 0
                        && !loading) {  // 如果不是正在加载的状态
                    // The flag is set before the request so further idle events during the load
                    // fail the !loading check.
                    loading = true;
                    collectionAdapter.setFooterState(1103);
                    loadFavorites(); // 加载更多
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        collectionAdapter.setOnItemChildClickListener(new ListDataSource.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseDelegateAdapter delegateAdapter, int position) {
                // Only these three delegate types are cast to InfoFlowListEntity; clicks from any
                // other delegate are ignored.
                if (delegateAdapter instanceof InfoFlowListDelegate || delegateAdapter instanceof FeedItem
                        || delegateAdapter instanceof InfoFlowListAdapter) {
                    final InfoFlowListEntity entity = (InfoFlowListEntity) delegateAdapter.getData();
                    final CustomDialog dialog = new CustomDialog(context);
                    dialog.showTwoButtons("确定删除此收藏？", "确定", "取消");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Favorite type sent to the server: 1 when the item's direct string
                            // contains "side", else 0. For example, a direct value containing
                            // "side" gives type 1.
                            int type = 0;
                            if (entity.getDirect().contains("side")) {
                                type = 1;
                            }
                            deleteCollection(entity.getId(), type, position);
                            dialog.dismiss();
                        }
                    });

                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void loadFavorites() {
        // Requests the page after the current cursors; with 0 and 0 that is the first page.
        favoriteService.getFavoriteList(sideFavId, postFavId, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity moduleDataEntity) {
                super.onSuccess(moduleDataEntity);
                try {
                    loadingView.dismissLoadingView();
                    if (moduleDataEntity.getRet() == 0) {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                        // Footer 1104 when any of top, head or feed has at least one element, else
                        // 1105. For example, top null, head empty and feed with 3 items gives
                        // 1104.
                        if (moduleDataEntity.getData().getTop() != null && moduleDataEntity.getData().getTop().size() > 0
                                || moduleDataEntity.getData().getHead() != null && moduleDataEntity.getData().getHead().size() > 0
                                || moduleDataEntity.getData().getFeed() != null && moduleDataEntity.getData().getFeed().size() > 0) {
                            collectionAdapter.setFooterState(1104);
                        } else {
                            collectionAdapter.setFooterState(1105);
                        }
                        // Must be checked before saveLastIds, which overwrites the cursors that
                        // decide whether this answer is page one.
                        if (isFirstPage()) {
                            collectionAdapter.clear();
                            collectionAdapter.addData(moduleDataEntity.getData());
                        } else {
                            collectionAdapter.addData(moduleDataEntity.getData());
                        }
                        // If the server reports 0 for both last ids, the next load is again
                        // treated as a first page and clears the list.
                        saveLastIds(moduleDataEntity.getData());
                    } else {
                        // For a later page the footer set here is replaced at once by 1106; a
                        // first page shows the failed view with the ret code.
                        collectionAdapter.setFooterState(3);
                        if (isFirstPage()) {
                            loadingView.showFailed(false, moduleDataEntity.getRet());
                        } else {
                            collectionAdapter.setFooterState(1106);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in handling, such as a null data block, is only printed, so
                    // the list keeps its previous state.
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
                try {
                    // The null check covers a callback that arrives when the view field is not
                    // bound.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Clearing here re-enables the scroll-triggered load-more.
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    // Errors always set footer 1106; only a first page also swaps to the failed
                    // view.
                    collectionAdapter.setFooterState(1106);
                    if (isFirstPage()) {
                        loadingView.showFailed(code);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    /**
     * The type follows the same side rule as the callers; postion is the adapter position removed
     * on success.
     */
    public void deleteCollection(int id, int type, final int postion) {
        // One dialog is created lazily and reused by later deletions.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        // Each deletion creates a fresh service object and overwrites the previous one in the
        // field.
        deleteService = new FavoriteService<>();
        deleteService.deleteFavorite(id, type, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                // On a non-zero ret the row stays and no message is shown; only the dialog is
                // closed.
                if (simpleReplyEntity.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    collectionAdapter.removeItem(postion);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // progressDialog was created at the top of deleteCollection, so it exists here.
                progressDialog.setMessage("正在删除");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void saveLastIds(ModuleDataEntity.DataEntity dataEntity) {
        postFavId = dataEntity.getExt().getLast_id().getPost_favid();
        sideFavId = dataEntity.getExt().getLast_id().getSide_favid();
    }

    /**
     * Both cursors must be zero; one non-zero id is enough to mark a later page.
     */
    private boolean isFirstPage() {
        return postFavId == 0 && sideFavId == 0;
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The menu width is 70dp converted to pixels for this device.
            int width = DensityUtil.dp2px(context, 70);

            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25))) // 红色背景
                    .setText("删除") // 文字
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            int adapterPosition = menuBridge.getAdapterPosition(), menuPosition = menuBridge.getPosition();
            menuBridge.closeMenu();
            // The right menu holds only the delete item, so index 0 is the only action.
            if (menuPosition == 0) {
                // Maps the flat adapter position to the delegate adapter that owns it; rows whose
                // data is not an InfoFlowListEntity are ignored.
                Pair<?, DelegateAdapter.Adapter> item = collectionAdapter.findAdapterByPosition(adapterPosition);
                if (item != null && item.second instanceof BaseDelegateAdapter
                        && ((BaseDelegateAdapter) item.second).getData() instanceof InfoFlowListEntity) {
                    InfoFlowListEntity entity = (InfoFlowListEntity) ((BaseDelegateAdapter) item.second).getData();
                    // Unlike the item-child path, this deletes without a confirmation dialog.
                    deleteCollection(entity.getId(), entity.getDirect().contains("side") ? 1 : 0, adapterPosition);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        finish();

    }
}
