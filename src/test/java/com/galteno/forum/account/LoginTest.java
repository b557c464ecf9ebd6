/*
 * Runs account flows against a local BackendServer under Robolectric. The flows are drawer login
 * and logout through settings, a refused wrong password, and logout when the account is reported
 * removed. Each test starts the backend and the app host and drives real screens. Its finally
 * block closes screens, tears down the main tab, clears the session and stops the backend, so the
 * next test starts logged out.
 */
package com.galteno.forum.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.SettingActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.wedgit.CustomDialog;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginTest {

    /** The drawer's 点击登录 opens the login screen; after logging in it shows the user, after logging out from settings 点击登录 again. */
    @Test
    public void logInFromTheDrawerAndLogOutFromSettings() throws Exception {
        // The backend is started before the app host, so the app's first requests already find it
        // listening.
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        ActivityController<MainTabActivity> mainTab = null;
        try {
            StartApp.startHost();
            mainTab = Robolectric.buildActivity(MainTabActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup();
            Activity main = mainTab.get();
            // Settling gives the main tab time to finish its start-up loads before the drawer's
            // name is read.
            StartApp.settle(1000, main);
            TextView name = main.findViewById(R.id.tv_name);
            assertEquals("点击登录", name.getText().toString());

            main.findViewById(R.id.rl_head).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so the next call
            // sees only intents started after this one.
            Intent toLogin = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
            // The main tab is paused while the login screen is in front and resumed afterwards.
            // This drives the lifecycle a real return to the drawer goes through, and the resume
            // is when the drawer is expected to show the new name.
            mainTab.pause();
            Activity login = StartApp.launch(toLogin);
            ((EditText) login.findViewById(R.id.et_username)).setText("alice");
            ((EditText) login.findViewById(R.id.et_password)).setText("alice123");
            login.findViewById(R.id.btn_login).performClick();
            // The test waits for the login screen to finish, which happens once the backend has
            // answered the login request.
            AccountSteps.until(main, () -> login.isFinishing());
            assertTrue(login.isFinishing());
            mainTab.resume();
            assertEquals("alice", name.getText().toString());

            main.findViewById(R.id.rl_setting).performClick();
            Intent toSettings = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());
            mainTab.pause();
            Activity settings = StartApp.launch(toSettings);
            assertEquals("退出当前帐号", ((TextView) settings.findViewById(R.id.tv_setting_login_or_logout)).getText().toString());
            settings.findViewById(R.id.rl_setting_login_or_logout).performClick();
            ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
            StartApp.settle(500, settings);
            assertFalse(UserSession.getInstance().isLogin());
            // After a successful logout the settings screen closes itself, and the resumed drawer
            // then shows 点击登录 again.
            assertTrue(settings.isFinishing());
            mainTab.resume();
            assertEquals("点击登录", name.getText().toString());
        } finally {
            StartApp.closeAll();
            if (mainTab != null) {
                // The main tab is taken through pause, stop and destroy so its activity does not
                // outlive the test.
                mainTab.pause().stop().destroy();
            }
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void wrongPasswordIsRefusedWithTheBackendsText() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            // The backend refuses this password, and its error text is what the app shows as a
            // toast.
            StartApp.login("alice", "wrong-password");
            assertFalse(UserSession.getInstance().isLogin());
            assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    /** Logged in as alice, the chat service tells the app her account was removed: 此账号已被移除，请重新登录 shows, and she is logged out. */
    @Test
    public void aRemovedAccountIsLoggedOutWithTheRemovalNotice() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        ActivityController<MainTabActivity> mainTab = null;
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            mainTab = Robolectric.buildActivity(MainTabActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup();
            StartApp.settle(1000, mainTab.get());
            // The intent is delivered to the running main tab as a new intent with account_removed
            // set, standing in for the chat service's notice.
            mainTab.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                    .putExtra("account_removed", true));
            StartApp.settle(500, mainTab.get());
            assertFalse(UserSession.getInstance().isLogin());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog's text is searched among all visible texts of its window rather than one
            // fixed view.
            assertTrue(StartApp.visibleTexts(dialog.getWindow().getDecorView()).toString().contains("此账号已被移除，请重新登录"));
        } finally {
            StartApp.closeAll();
            if (mainTab != null) {
                mainTab.pause().stop().destroy();
            }
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }
}
