/*
 * Lists the signed-in user's locally stored drafts, each removable with a swipe, plus a button
 * that wipes every draft. onResume and pull-to-refresh clear the adapter and call loadDrafts,
 * which rebuilds the list from ColumnService each time. deleteDateById removes one draft and, when
 * it has a pid, the linked Pai_Publish row with its video and image-path rows. The clear-all
 * confirmation deletes the same kinds of rows by uid through greenDAO, then empties whole draft
 * tables and two cache directories. Without a session the screen opens LoginActivity and closes.
 */
package com.galteno.forum.activity.My;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.greendao.AddImgTextEntityDao;
import com.greendao.ForumQiNiuKeyEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImageEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.greendao.TypesBeanDao;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.dbhelper.model.MyDraftEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.galteno.forum.R;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.My.adapter.MyDraftAdapter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.service.ColumnService;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.FileUtil2;
import com.galteno.forum.wedgit.CustomDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * 我的草稿箱
 */
public class MyDraftActivity extends BaseActivity {
    @BindView(R.id.rv_forum)
    SwipeMenuRecyclerView mRecyclerView;//列表
    @BindView(R.id.tv_clean)
    TextView tv_clean;//清空草稿箱按钮
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;//退出本页
    private MyDraftAdapter adapter;
    /**
     * One dialog serves as the clear-all confirmation; initListener wires its buttons once, and
     * onClick only shows it.
     */
    private CustomDialog dialog;
    /**
     * Replaced on every loadDrafts call with the current user's drafts.
     */
    private List<MyDraftEntity> draftList;
    private static String TAG = "MyDraftActivity";
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        // The layout is inflated and bound before the login check, so views exist even when the
        // screen closes at once.
        setContentView(R.layout.activity_my_draft);
        ButterKnife.bind(this);
        setSlidrCanBack();
        if (!UserSession.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        initViews();
        initListener();
    }

    private void initViews() {
        toolbar.setContentInsetsAbsolute(0, 0);
        dialog = new CustomDialog(this, R.style.DialogTheme);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Loading is synchronous, so the spinner can be stopped right after the reload.
                adapter.clear();
                loadDrafts();
                swiperefreshlayout.setRefreshing(false);
            }
        });

        adapter = new MyDraftAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        mRecyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画，加也行，不加也行。
        // The swipe menu creator and click listener are set before setAdapter.
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        mRecyclerView.setAdapter(adapter);
    }

    public void initListener() {
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The uid is passed as a string; the greenDAO filters below compare against the
                // uid plus "" in the same way.
                ColumnService.clearDrafts(String.valueOf(UserSession.getInstance().getUid()));
                //2.1删除pai_publish，imagepath，和video用户草稿
                List<Pai_PublishEntity> paiList = DaoManager.getPaiPublishDao().queryBuilder()
                        .where(Pai_PublishEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid() + ""))
                        .list();
                // For each of the user's Pai_Publish rows, the image paths keyed by PaiId and the
                // video whose id equals the row's video field are deleted before the row itself.
                if (paiList != null && !paiList.isEmpty()) {
                    for (int i = 0; i < paiList.size(); i++) {
                        DaoManager.getImagePathDao().queryBuilder()
                                .where(ImagePathEntityDao.Properties.PaiId.eq(paiList.get(i).getId()))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        DaoManager.getPublishVideoDao().queryBuilder()
                                .where(PublishVideoEntityDao.Properties.Id.eq(paiList.get(i).getVideo()))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        DaoManager.getPaiPublishDao().delete(paiList.get(i));
                    }
                }
                //2.2删除publish表用户草稿
                DaoManager.getForumPublishDao().queryBuilder()
                        .where(Forum_PublishEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid() + ""))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                //2.3删除typesBean表用户草稿
                DaoManager.getTypesBeanDao().queryBuilder()
                        .where(TypesBeanDao.Properties.Uid.eq(UserSession.getInstance().getUid() + ""))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                //2.4删除用户草稿文章组件表单
                DaoManager.getAddImgTextDao().queryBuilder()
                        .where(AddImgTextEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid() + ""))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                //2.5删除用户七牛key
                DaoManager.getForumQiNiuKeyDao().queryBuilder()
                        .where(ForumQiNiuKeyEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid() + ""))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                // deleteAll empties each of these four tables entirely, without any uid filter.
                DaoManager.getDraftTagDao().deleteAll();
                DaoManager.getDraftItemDao().deleteAll();
                DaoManager.getDraftUserLinkDao().deleteAll();
                DaoManager.getDraftTextLinkDao().deleteAll();
                adapter.clear();
                dialog.dismiss();
                // The screen switches straight to the empty state and hides the clean button,
                // without reloading from storage.
                loadingView.showEmpty("取消发送或发送失败的内容可以被存为草稿", true);
                tv_clean.setVisibility(View.INVISIBLE);
                FileUtil2.deleteFile(AppConstants.DRAFT_CACHE_DIR);
                FileUtil2.deleteFile(AppConstants.DRAFT_TEMP_DIR);
            }
        });

        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


    private void loadDrafts() {
        // The draft source is refreshed before reading, so getDrafts sees its current content.
        ColumnService.refreshDrafts();
        draftList = ColumnService.getDrafts(UserSession.getInstance().getUid() + "");
        // No drafts shows the empty hint and hides the clean button; otherwise the loading view is
        // dismissed and the button shown.
        if (draftList.size() == 0) {
            loadingView.showEmpty("取消发送或发送失败的内容可以被存为草稿", true);
            tv_clean.setVisibility(View.INVISIBLE);
        } else {
            loadingView.dismissLoadingView();
            tv_clean.setVisibility(View.VISIBLE);
        }
        // Logs each draft's content and title at error level.
        for (MyDraftEntity draftEntity : draftList) {
            Log.e(TAG, "type:" + draftEntity.getContent() + "title:" + draftEntity.getTitle());
        }
        adapter.setData(draftList);
    }

    /**
     * Deletes the draft with this id together with its stored children; callers update the adapter
     * themselves.
     */
    public void deleteDateById(Long id) {
        MyDraftEntity entity = ColumnService.getDraft(id);
        // Drafts without a pid lose only their own row, their images and their ColumnService
        // entry.
        if (entity.getPid() != null) {
            // The Pai_Publish row is read before it is deleted because its video field is the key
            // of the video row to remove.
            Pai_PublishEntity p = DaoManager.getPaiPublishDao().queryBuilder()
                    .where(Pai_PublishEntityDao.Properties.Id.eq(entity.getPid()))
                    .unique();
            if (p != null) {
                DaoManager.getPublishVideoDao().queryBuilder()
                        .where(PublishVideoEntityDao.Properties.Id.eq(p.getVideo()))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
            DaoManager.getPaiPublishDao().queryBuilder()
                    .where(Pai_PublishEntityDao.Properties.Id.eq(entity.getPid()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            DaoManager.getImagePathDao().queryBuilder()
                    .where(ImagePathEntityDao.Properties.PaiId.eq(entity.getPid()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        // entity.getId() is still readable after the delete, so the image rows keyed by DraftId
        // are removed next.
        DaoManager.getMyDraftDao().delete(entity);
        DaoManager.getImageDao().queryBuilder()
                .where(ImageEntityDao.Properties.DraftId.eq(entity.getId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        ColumnService.deleteDraft(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter on destroy releases the RecyclerView's reference to it.
        mRecyclerView.setAdapter(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen rebuilds the list, so drafts saved elsewhere appear without a
        // manual refresh.
        adapter.clear();
        loadDrafts();
    }

    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            {
                // The menu width is 65dp converted to pixels.
                int width = DensityUtil.dp2px(context, 65);

                SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                        .setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25))) // 红色背景
                        .setText("删除") // 文字
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }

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
            if (menuPosition == 0) {
                // The id is read before removeItem, because removing the row shifts positions and
                // adapterPosition would then point at another draft.
                deleteDateById(adapter.getItem(adapterPosition).getId());
                adapter.removeItem(adapterPosition);
            }
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.rl_finish, R.id.tv_clean})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_clean:
                // Only opens the confirmation; the actual clearing runs in the OK listener set in
                // initListener.
                dialog.showTwoButtons("确定是清空草稿箱", "确定", "取消");
                break;
        }
    }
}
