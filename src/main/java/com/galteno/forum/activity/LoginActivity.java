/*
 * Hosts a login screen inside a fragment container and uses intent extras to decide three things:
 * whether to leave at once when a session already exists, whether to prefill the account, and
 * whether to report back when it closes. Every exit ends in finishActivity: the close button, back
 * with an empty fragment stack, a completed left-edge swipe and a LoginEvent from the application
 * bus. finishActivity posts a CallbackEvent first when a callback was requested, then finishes.
 * The bus registration made during setup is undone in onDestroy.
 */
package com.galteno.forum.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;
import com.samluys.statusbar.StatusBarUtil;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.event.CallbackEvent;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.fragment.LoginFragment;
import com.galteno.forum.fragment.LoginWxFragment;
import com.galteno.forum.util.ActivityObserver;

/**
 * 描述： 密码登录
 *
 * 需要回调 接口。需要登录状态的判断。需要返回功能
 ****/
public class LoginActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;

    private boolean needCallback = false;
    private String callbackFunctionName;
    private String callbackTag;
    private boolean checkLogin = true;

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        // check_login defaults to true, so a caller must pass false to show this screen even when
        // UserSession already reports a login.
        checkLogin = getIntent().getBooleanExtra("check_login", true);
        if (checkLogin && UserSession.getInstance().isLogin()) {
            Toast.makeText(this, "您已登录", Toast.LENGTH_SHORT).show();
            // No fragment has been loaded yet, so the back stack is empty and this goes through
            // finishActivity, which can post the callback event.
            onBackPressed();
        }
        setContentView(R.layout.activity_password_login);
        // Detached here and attached in onResume; onDestroy detaches it again.
        ActivityObserver.getInstance().detach(this);
        setSlidrCanBack();
        ButterKnife.bind(this);
        //注册event
        MyApplication.getBus().register(this);
        boolean fillAccount = getIntent().getBooleanExtra("fill_account", true);
         // isNeedCallback defaults to false; the function name and tag are read only when it is
         // true, and otherwise stay null.
         needCallback = getIntent().getBooleanExtra("isNeedCallback", false);
        if (needCallback) {
             callbackFunctionName = getIntent().getStringExtra("functionName");
             callbackTag = getIntent().getStringExtra("tag");
        }
        String username = getIntent().getStringExtra("username");
        // The same bundle goes to whichever fragment is chosen below and carries the fill flag and
        // a username that may be null.
        Bundle bundle = new Bundle();
        bundle.putBoolean("fill_account", fillAccount);
        bundle.putString("username", username);
        // The login_mode integer resource picks the fragment: 2 loads LoginWxFragment, and any
        // other value, such as 1, loads LoginFragment.
        if (getResources().getInteger(R.integer.login_mode) == 2) {
            loadRootFragment(R.id.fl_container, LoginWxFragment.newInstance(bundle));
        } else {
            loadRootFragment(R.id.fl_container, LoginFragment.newInstance(bundle));
        }

        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    public void setSlidrCanBack() {
        setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, new SlidrListener() {
            @Override
            public void onSlideStateChanged(int state) {
            }

            @Override
            public void onSlideChange(float percent) {
                // Reapplied on every slide change so the status bar keeps its transparent,
                // light-mode styling while the page is dragged.
                StatusBarUtil.setTransparent((Activity) context);
                StatusBarUtil.setLightMode((Activity) context);
            }

            @Override
            public void onSlideOpened() {
            }

            @Override
            public void onSlideClosed() {
                // A completed swipe closes through finishActivity, so a requested callback is
                // still posted.
                hideSoftKeyboard();
                finishActivity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        ActivityObserver.getInstance().detach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityObserver.getInstance().attach(this);
    }


    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        // Fragments pushed above the root are popped first; only when none remain does back close
        // the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finishActivity();
        }
    }


    public void finishActivity() {
        //需要回调时发送回调事件
        if (needCallback) {
            // Concatenation turns a missing function name into the text "null" rather than a null
            // reference; the tag is passed as read.
            MyApplication.getBus().post(new CallbackEvent(callbackFunctionName+"", callbackTag));
        }
        finish();
    }

    /**
     * A LoginEvent closes this screen the same way as the back button, including the callback.
     */
    public void onEvent(LoginEvent event){
        finishActivity();
    }


}
