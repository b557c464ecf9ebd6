package com.galteno.forum.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.SettingActivity;
import com.galteno.forum.activity.Setting.ManagerAccountActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.util.AccountManager;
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
            assertEquals(4, list.getAdapter().getItemCount());

            findRow(list, "alice").performClick();
            AccountSteps.until(manager, () -> UserSession.getInstance().getUid() == 1001);
            assertEquals(1001, UserSession.getInstance().getUid());

            StartApp.settle(200, manager);
            list.layout(0, 0, 480, 800);
            swipeLeft(list, findRow(list, "bob"));
            View delete = findText(findRow(list, "bob"), "删除");
            assertNotNull(delete);
            ((View) delete.getParent()).performClick();
            StartApp.settle(200, manager);
            assertEquals(1, AccountManager.getAllLogins().size());
            UserLoginEntity left = AccountManager.getAllLogins().get(0);
            assertEquals("alice", left.getUserName());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    /** A finger drawn from right to left across the row, as a user opens its menu. */
    private static void swipeLeft(RecyclerView list, View row) {
        long time = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 440, y, 0));
        for (int x = 420; x >= 60; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 440 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, 60, y, 0));
    }

    private static View findRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + name);
    }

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
