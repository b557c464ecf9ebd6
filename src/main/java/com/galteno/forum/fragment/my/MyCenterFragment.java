/*
 * Shows the user's avatar, name and signature above a set of entry rows, most of which send a
 * signed-out user to the login screen. Login, logout and profile events arrive through the
 * application bus, and each one only marks the header as stale through userChanged. The header is
 * redrawn at once when drawerOpen is true, and otherwise on the next onDrawerOpened or onResume.
 * The host must call onDrawerOpened and onDrawerClosed for the drawer case to work. Bus
 * registration happens in initData and is undone in onDestroy.
 */
package com.galteno.forum.fragment.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.SettingActivity;
import com.galteno.forum.activity.My.BlackListActivity;
import com.galteno.forum.activity.My.DynamicListActivity;
import com.galteno.forum.activity.My.FansActivity;
import com.galteno.forum.activity.My.MyCollectionActivity;
import com.galteno.forum.activity.My.MyDraftActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.activity.My.wallet.WalletDetailActivity;
import com.galteno.forum.activity.Setting.ManagerAccountActivity;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.entity.cmd.UpdateUserInfoEvent;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.event.LoginOutEvent;
import com.galteno.forum.event.NicknameChangedEvent;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

/**
 * “我的”：首页左侧抽屉或“我的”tab。头像、昵称、签名，收藏、动态、粉丝、黑名单、草稿箱与账号管理入口。
 * 用户信息变化时，抽屉开着就立即刷新，否则留到抽屉打开或页面回到前台。
 */
public class MyCenterFragment extends BaseFragment {

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView signView;

    /**
     * Reflects only what the host reports through the drawer callbacks; it stays false when the
     * fragment is used as a tab.
     */
    private boolean drawerOpen = false;
    /**
     * Starts true so the first chance to refresh draws the header.
     */
    private boolean userChanged = true;

    public static MyCenterFragment newInstance(Bundle args) {
        MyCenterFragment fragment = new MyCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_center;
    }

    @Override
    protected void initData() {
        // The check keeps a repeated initData call from registering the same instance twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        View content = getContentView();
        avatarView = (SimpleDraweeView) content.findViewById(R.id.sdv_avatar);
        nameView = (TextView) content.findViewById(R.id.tv_name);
        signView = (TextView) content.findViewById(R.id.tv_sign);
        content.findViewById(R.id.rl_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user's own home page, passing the uid as a string extra, or the login
                // screen when signed out.
                if (UserSession.getInstance().isLogin()) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra(PersonHomeActivity.USER_ID, String.valueOf(UserSession.getInstance().getUid()));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        content.findViewById(R.id.rl_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, UserSession.getInstance().isLogin() ? WalletDetailActivity.class : LoginActivity.class));
            }
        });
        content.findViewById(R.id.rl_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().isLogin()) {
                    startActivity(new Intent(context, MyDraftActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        content.findViewById(R.id.rl_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SettingActivity.class));
            }
        });
        content.findViewById(R.id.rl_manage_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ManagerAccountActivity.class));
            }
        });
        // These four rows share one rule, applied by openWhenLoggedIn.
        openWhenLoggedIn(content, R.id.rl_collection, MyCollectionActivity.class);
        openWhenLoggedIn(content, R.id.rl_dynamic, DynamicListActivity.class);
        openWhenLoggedIn(content, R.id.rl_fans, FansActivity.class);
        openWhenLoggedIn(content, R.id.rl_blacklist, BlackListActivity.class);
        // The first draw happens now that the views exist, which also clears the pending flag.
        refreshUser();
    }

    /** 需要登录的入口：未登录时打开登录页 */
    private void openWhenLoggedIn(View content, int entryId, final Class<?> screen) {
        // Login is checked when the row is tapped, so a row set up while signed out works normally
        // after sign-in.
        content.findViewById(entryId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, UserSession.getInstance().isLogin() ? screen : LoginActivity.class));
            }
        });
    }

    /** 抽屉打开 */
    public void onDrawerOpened() {
        drawerOpen = true;
        // Redraws only when an event marked the header stale while the drawer was shut.
        if (userChanged) {
            refreshUser();
        }
    }

    /** 抽屉关闭 */
    public void onDrawerClosed() {
        drawerOpen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 作为主页 tab 时没有抽屉回调，回到前台时补上刷新
        if (userChanged) {
            refreshUser();
        }
    }

    private void refreshUser() {
        // Before initData the views are null. Returning early leaves userChanged set, so the
        // refresh is retried at the next chance.
        if (avatarView == null) {
            return;
        }
        userChanged = false;
        UserSession session = UserSession.getInstance();
        if (session.isLogin()) {
            // An empty face URL leaves whatever image is already shown.
            if (!StringUtils.isEmpty(session.getFaceUrl())) {
                ImageUtils.loadImage(avatarView, Uri.parse(session.getFaceUrl()));
            }
            UserDataEntity user = session.getUserDataEntity();
            // Falls back to the session user name when profile data is missing or the nickname is
            // empty.
            nameView.setText(user == null || StringUtils.isEmpty(user.getNickname()) ? session.getUserName() : user.getNickname());
            String sign = user == null ? null : user.getSign();
            // An empty signature shows the tip string resource instead of a blank line.
            signView.setText(StringUtils.isEmpty(sign) ? getString(R.string.empty_signature_tip1) : sign);
        } else {
            // A signed-out user sees the launcher icon loaded through a res URI, a login prompt
            // and a blank signature.
            avatarView.setImageURI(Uri.parse("res:///" + R.mipmap.ic_launcher));
            nameView.setText("点击登录");
            signView.setText("");
        }
    }

    private void onUserChanged() {
        userChanged = true;
        // Redraws now only if the drawer is open; otherwise the flag waits for the next drawer
        // open or resume.
        if (drawerOpen) {
            refreshUser();
        }
    }

    /**
     * All four user events share one handler because each can change what the header shows.
     */
    public void onEventMainThread(LoginEvent event) {
        onUserChanged();
    }

    public void onEventMainThread(LoginOutEvent event) {
        onUserChanged();
    }

    public void onEventMainThread(UpdateUserInfoEvent event) {
        onUserChanged();
    }

    public void onEventMainThread(NicknameChangedEvent event) {
        onUserChanged();
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops events from reaching a destroyed fragment's views.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }
}
