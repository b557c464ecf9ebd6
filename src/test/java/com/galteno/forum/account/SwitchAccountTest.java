/*
 * Robolectric tests of the saved-account list in ManagerAccountActivity, reached from
 * SettingActivity or from MainTabActivity's drawer. The list's RecyclerView is measured and laid
 * out at 480×800 by hand, so that its rows exist as children. findRow and findText then search
 * those rows by the text they show, and swipeLeft drives a row's menu with raw MotionEvents. In
 * the assertions, the item count goes from 3 with alice saved to 4 with bob added, so each saved
 * account adds one item to the list.
 */
package com.galteno.forum.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.SettingActivity;
import com.galteno.forum.activity.Setting.ManagerAccountActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.util.AccountManager;
import com.hyphenate.chat.EMClient;
import com.wangjing.dbhelper.model.UserLoginEntity;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SwitchAccountTest {

    /** Settings → 切换账号 lists the accounts used here: tapping alice logs in as alice again, swiping bob away deletes him. */
    @Test
    public void switchToASavedAccountAndDeleteAnother() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            // Logging in as alice and then as bob saves both accounts and leaves bob, uid 1002, as
            // the current one; the wait on the next line confirms this.
            StartApp.login("bob", "bob123");
            Activity settings = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
            AccountSteps.until(settings, () -> UserSession.getInstance().getUid() == 1002);
            settings.findViewById(R.id.rl_manage_account).performClick();
            Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
            assertEquals(ManagerAccountActivity.class.getName(), next.getComponent().getClassName());
            Activity manager = StartApp.launch(next);
            RecyclerView list = manager.findViewById(R.id.recyclerView);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            // The adapter holds 4 items: one for each of the two saved accounts, plus rows that
            // are not accounts, such as 添加账号.
            assertEquals(4, list.getAdapter().getItemCount());

            // Tapping alice's row must switch the session to uid 1001.
            findRow(list, "alice").performClick();
            AccountSteps.until(manager, () -> UserSession.getInstance().getUid() == 1001);
            assertEquals(1001, UserSession.getInstance().getUid());

            StartApp.settle(200, manager);
            // After the switch the screen is settled and the list is laid out again, so findRow
            // searches the rows as they now stand.
            list.layout(0, 0, 480, 800);
            swipeLeft(list, findRow(list, "bob"));
            // The swipe must reveal a 删除 label inside bob's row. The click goes to that label's
            // parent view, not to the label itself.
            View delete = findText(findRow(list, "bob"), "删除");
            assertNotNull(delete);
            ((View) delete.getParent()).performClick();
            StartApp.settle(200, manager);
            // Only alice's login is left in AccountManager after the delete.
            assertEquals(1, AccountManager.getAllLogins().size());
            UserLoginEntity left = AccountManager.getAllLogins().get(0);
            assertEquals("alice", left.getUserName());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    /** 我的 → 账号管理 → 添加账号, logged in as bob: back on the list, bob shows beside alice and is the current account. */
    @Test
    public void anAddedAccountShowsAsTheCurrentOne() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            AppCompatActivity main = (AppCompatActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
            StartApp.settle(1000, main);
            View drawer = main.getSupportFragmentManager().findFragmentById(R.id.ll_left_tab).getView();
            drawer.findViewById(R.id.rl_manage_account).performClick();
            // The drawer's 账号管理 row starts the manager screen, which is launched from that intent.
            Activity manager = StartApp.launch(Shadows.shadowOf(main).getNextStartedActivity());
            RecyclerView list = manager.findViewById(R.id.recyclerView);
            layOut(list);
            assertEquals(3, list.getAdapter().getItemCount());

            findRow(list, "添加账号").performClick();
            Intent next = Shadows.shadowOf(manager).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            Activity login = StartApp.launch(next);
            ((EditText) login.findViewById(R.id.et_username)).setText("bob");
            ((EditText) login.findViewById(R.id.et_password)).setText("bob123");
            login.findViewById(R.id.btn_login).performClick();
            // The wait checks both that bob's uid is current and that the login screen is
            // finishing, so the list is read again only after the login has come back.
            AccountSteps.until(manager, () -> UserSession.getInstance().getUid() == 1002 && login.isFinishing());

            // The list is laid out again so that the row for bob exists as a child before it is
            // counted and searched.
            layOut(list);
            assertEquals(4, list.getAdapter().getItemCount());
            // iv_select is shown only on the current account's row: bob's is VISIBLE and alice's
            // is GONE.
            assertEquals(View.VISIBLE, findRow(list, "bob").findViewById(R.id.iv_select).getVisibility());
            assertEquals(View.GONE, findRow(list, "alice").findViewById(R.id.iv_select).getVisibility());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            // This test also logs the EMClient instance out, along with clearing the session.
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }

    /**
     * A RecyclerView creates its row views only during layout, so without this measure and layout
     * at exactly 480×800 findRow would find no children.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** A finger drawn from right to left across the row, as a user opens its menu. */
    private static void swipeLeft(RecyclerView list, View row) {
        // The swipe runs along the row's vertical middle. It goes down at x=440, moves through
        // 420, 400, …, 60 (19 moves) stamped 440 - x ms after the down (20 up to 380), and comes
        // up at x=60 at +400.
        long time = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 440, y, 0));
        for (int x = 420; x >= 60; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 440 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, 60, y, 0));
    }

    /**
     * Searches only the list's current children, so rows that have not been laid out are not
     * found. Returns the first child that contains a TextView showing exactly name, and fails the
     * test with an AssertionError if none does.
     */
    private static View findRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string, or null if there is none. contentEquals compares against any CharSequence, so
     * styled text still matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
