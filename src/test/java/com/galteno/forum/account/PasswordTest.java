/*
 * Robolectric tests of the password screens. Each test starts a BackendServer on
 * BackendServer.PORT, and in its finally block closes every screen through StartApp.closeAll,
 * clears the UserSession and stops the backend. Two tests log in as alice, reach 修改密码 through
 * openFromAccountSettings and fill in its fields. They then check the password stored in alice's
 * backend record, which AccountSteps.user returns. The third test starts logged out from the
 * launcher and follows the drawer head to the login screen. In every flow, the next screen is
 * taken from the Intent the current activity started and opened with StartApp.launch.
 */
package com.galteno.forum.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.Setting.ChangePasswordActivity;
import com.galteno.forum.activity.Setting.FindPasswordActivity;
import com.galteno.forum.activity.Setting.SettingAccountActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.wedgit.ConfirmDialog2;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PasswordTest {

    /** 账号与安全 → 修改密码: the backend holds the new password, the user is logged out and sent to log in again. */
    @Test
    public void changeThePassword() throws Exception {
        // The backend is started before the host and the login, and is stopped last in finally
        // after the screens are closed and the session is cleared.
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity change = openFromAccountSettings(R.id.ll_change_password, ChangePasswordActivity.class);
            ((EditText) change.findViewById(R.id.et_password_old)).setText("alice123");
            ((EditText) change.findViewById(R.id.et_password_new)).setText("alice456");
            ((EditText) change.findViewById(R.id.et_password_again)).setText("alice456");
            change.findViewById(R.id.btn_next).performClick();
            // The test goes on only when both conditions hold: alice's record on the backend holds
            // the new password, and the session is logged out. Only after that is the latest
            // dialog taken as the ConfirmDialog2 whose OK is clicked.
            AccountSteps.until(change, () -> "alice456".equals(AccountSteps.user(backend, "alice").getString("password"))
                    && !UserSession.getInstance().isLogin());
            ((ConfirmDialog2) ShadowDialog.getLatestDialog()).getOkButton().performClick();
            // getNextStartedActivity removes the intent it returns, so this reads what the change
            // screen started after the dialog's OK.
            Intent next = Shadows.shadowOf(change).getNextStartedActivity();
            assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
            // should_login is read with a default of false, so the check fails both when the extra
            // is missing and when it is false.
            assertEquals(true, next.getBooleanExtra("should_login", false));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    /** 修改密码 → 忘记原密码: a code to the bound phone resets the password. */
    @Test
    public void findALostPasswordWithACodeToTheBoundPhone() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity change = openFromAccountSettings(R.id.ll_change_password, ChangePasswordActivity.class);
            // The 忘记原密码 row must start FindPasswordActivity at once. The test then launches that
            // same intent, so any extras it carries reach the new screen.
            change.findViewById(R.id.ll_find_password).performClick();
            Intent next = Shadows.shadowOf(change).getNextStartedActivity();
            assertEquals(FindPasswordActivity.class.getName(), next.getComponent().getClassName());

            Activity find = StartApp.launch(next);
            ((EditText) find.findViewById(R.id.et_pic_code)).setText(AccountSteps.captcha(backend, find));
            // btn_code is clicked only after the captcha is typed. The code that
            // AccountSteps.sentCode then reads is keyed by the string "3:13800000001", which ends
            // in the phone number, not by the user name.
            find.findViewById(R.id.btn_code).performClick();
            ((EditText) find.findViewById(R.id.et_verify_code)).setText(AccountSteps.sentCode(backend, "3:13800000001", find));
            ((EditText) find.findViewById(R.id.et_password_new)).setText("alice789");
            ((EditText) find.findViewById(R.id.et_password_again)).setText("alice789");
            find.findViewById(R.id.btn_next).performClick();
            // Success is judged as in the change test: the backend holds alice789 and the session
            // has ended.
            AccountSteps.until(find, () -> "alice789".equals(AccountSteps.user(backend, "alice").getString("password"))
                    && !UserSession.getInstance().isLogin());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    /** Logged out, the login screen's 忘记密码 shows the site's retrieve-password tip (no code can be sent to anyone). */
    @Test
    public void forgetPasswordWhileLoggedOutShowsTheSitesTip() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            Activity start = StartApp.launch(StartApp.launcherIntent());
            Intent next = StartApp.nextScreen(start);
            // nextScreen may return null while the launcher screen has not moved on yet, so up to
            // ten more calls are made. If every call returns null, next.getComponent() on the
            // following line throws.
            for (int i = 0; i < 10 && next == null; i++) {
                next = StartApp.nextScreen(start);
            }
            assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
            AppCompatActivity main = (AppCompatActivity) StartApp.launch(next);
            // The main screen is settled for 1000 before its drawer fragment in ll_left_tab is
            // looked up. While logged out, that fragment's rl_head row starts LoginActivity.
            StartApp.settle(1000, main);
            View drawer = main.getSupportFragmentManager().findFragmentById(R.id.ll_left_tab).getView();
            drawer.findViewById(R.id.rl_head).performClick();
            next = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            Activity login = StartApp.launch(next);

            login.findViewById(R.id.tv_forget).performClick();
            // The dialog must both be an AlertDialog and be showing before its message is read.
            AccountSteps.until(login, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            // The expected text is not fixed in the test. It is the retrieve_password_tip of
            // base_setting in the backend's data.
            assertEquals(backend.data().getJSONObject("base_setting").getString("retrieve_password_tip"), message.getText().toString());
            // A null next intent shows that 忘记密码 opened no screen and only showed the dialog.
            assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    /**
     * Launches SettingAccountActivity and clicks the given row, up to 30 times, settling 100
     * before each click, until a started intent appears. If no click starts anything, next stays
     * null and getComponent() throws. If a different screen is started, the assertEquals fails. On
     * success, the started screen is launched and returned.
     */
    static Activity openFromAccountSettings(int row, Class<?> screen) throws Exception {
        Activity account = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), SettingAccountActivity.class));
        Intent next = null;
        // the rows open their screens once the account's data has come in
        for (int i = 0; i < 30 && next == null; i++) {
            StartApp.settle(100, account);
            account.findViewById(row).performClick();
            next = Shadows.shadowOf(account).getNextStartedActivity();
        }
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return StartApp.launch(next);
    }
}
