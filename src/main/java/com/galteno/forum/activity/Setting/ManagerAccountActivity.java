/*
 * Lists the saved login accounts in a swipe list where a right-swipe menu deletes a row.
 * loadAccounts builds the adapter from AccountManager, first saving the current session if it is
 * missing, and initRecyclerView attaches it. Deleting the current account goes through
 * AccountManager.logout; other rows are removed straight from the login table. Bus events for
 * login, account switch, deletion and profile update refresh the adapter between registration in
 * initViewsAndData and unregistration in onDestroy.
 */
package com.galteno.forum.activity.Setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.model.UserLoginEntity;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Setting.adapter.AccountAdapter;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.cmd.UpdateUserInfoEvent;
import com.galteno.forum.event.AccountChangedEvent;
import com.galteno.forum.event.AccountDeletedEvent;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.util.AccountManager;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class ManagerAccountActivity extends BaseActivity implements SwipeMenuItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;
    /**
     * Built once in initRecyclerView, shown when logout starts, and dismissed in this class only
     * on logout failure.
     */
    private ProgressDialog progressDialog;

    AccountAdapter accountAdapter;
    LinearLayoutManager layoutManager;

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_account);
        setSlidrCanBack();
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);

        MyApplication.getBus().register(this);
        loadAccounts();

        initRecyclerView();
    }

    private void loadAccounts() {
        accountAdapter = new AccountAdapter(this);
        layoutManager = new LinearLayoutManager(this);

        List<UserLoginEntity> result = AccountManager.getAllLogins();
        // If the current uid has no saved login row, the session's user data is recorded and the
        // list is read again, so the active account always appears.
        UserLoginEntity entity = AccountManager.findLogin(UserSession.getInstance().getUid());
        if (entity == null) {
            String accessToken = UserSession.getInstance().getToken();
            AccountManager.recordLogin(UserSession.getInstance().getUserDataEntity());
            result = AccountManager.getAllLogins();
        }
        accountAdapter.setData(result);
    }

    private void initRecyclerView() {
        // 设置菜单创建器（须在 setAdapter 之前）。
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(this);
        recyclerView.setAdapter(accountAdapter);
        recyclerView.setLayoutManager(layoutManager);

        // Created and configured here, once, for use by logoutAccount.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在退出登录");
    }

    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // If the adapter reports an account change, MainTabActivity is brought to the top with
        // restart set to true. This screen finishes either way.
        if (accountAdapter != null && accountAdapter.isAccountChanged()) {
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("restart", true);
            startActivity(intent);
        }
        finish();
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Only rows of view type 1 get the delete item; other view types get no swipe menu.
            // The width is 70 dp converted to pixels, and a height of -1 fills the row.
            if (viewType == 1) {
                int width = DensityUtil.dp2px(context, 70.0F);
                SwipeMenuItem rightMenuItem = new SwipeMenuItem(context)
                        .setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)))
                        .setText("删除")
                        .setTextColor(Color.WHITE).setTextSize(16)
                        .setWidth(width)
                        .setHeight(-1);
                swipeRightMenu.addMenuItem(rightMenuItem);
            }
        }
    };

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        // adapterPosition identifies the swiped row; menuPosition is the index of the tapped menu
        // item, and only item 0 is created.
        int adapterPosition = menuBridge.getAdapterPosition(), menuPosition = menuBridge.getPosition();
        menuBridge.closeMenu();

        if (menuPosition == 0) {
            // The data index is one less than the adapter position, for example adapter position 3
            // maps to data index 2. The comparison with getCurrentPosition uses the unshifted
            // adapter position.
            final int position = adapterPosition - 1;
            if (accountAdapter.getCurrentPosition() == adapterPosition) {
                logoutAccount(position);
            } else {
                // The row is deleted from the database first, then removed from the in-memory
                // list, followed by a full refresh.
                DaoManager.getUserLoginDao().delete(accountAdapter.getData().get(position));
                accountAdapter.getData().remove(position);
                accountAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * On success this clears the persisted login state, deletes the account's row and restarts the
     * main tab with CLEAR_TOP. It does not finish this activity or dismiss the dialog.
     */
    private void logoutAccount(final int index) {
        AccountManager.logout(new AccountManager.LogoutCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess() {
                AppSettingManager.getInstance().clearLoginState();
                DaoManager.getUserLoginDao().delete(accountAdapter.getData().get(index));
                Intent intent = new Intent(context, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("restart", true);
                startActivity(intent);
            }

            @Override
            public void onFailure(String errMsg) {
                progressDialog.dismiss();
                Toast.makeText(context, "退出登录失败……", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Reloads every saved login, then marks the row at the event's position as current.
     */
    public void onEventMainThread(LoginEvent event) {
        accountAdapter.setData(AccountManager.getAllLogins());
        int postion = event.getPosition();
        accountAdapter.setCurrentPosition(postion);
    }

    /**
     * Only moves the current-account marker; the list itself is not reloaded.
     */
    public void onEventMainThread(AccountChangedEvent event) {
        int postion = event.getPosition();
        accountAdapter.setCurrentPosition(postion);
    }

    public void onEventMainThread(AccountDeletedEvent event) {
        int postion = event.getPosition();
        accountAdapter.remove(postion);
    }

    /**
     * Unlike the other handlers, this is the plain onEvent variant, and it reloads the whole list.
     */
    public void onEvent(UpdateUserInfoEvent event) {
        List<UserLoginEntity> result = AccountManager.getAllLogins();
        accountAdapter.setData(result);
    }
}
