/*
 * Checks the bottom tab bar's publish buttons with touches sent through the window, as a finger
 * would, so a hidden or zero-size target fails instead of being clicked directly. One test taps
 * the middle tab and waits for the publish menu dialog. The other logs in, taps ll_forum and then
 * expects the tab at imv_tab_2 to open SelectClassifyActivity.
 */
package com.galteno.forum.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.classify.activity.SelectClassifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/**
 * 底部导航的发布按钮：中间按钮打开发布菜单；选中分类信息后，它的位置换成发布分类信息的按钮。
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PublishTabTest {

    @Test
    public void middleTabButtonIsShownAndItsTapOpensThePublishMenu() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
            StartApp.settle(1000, main);
            fingerTap(main, main.findViewById(R.id.imv_tab_3));
            DialogFragment menu = null;
            // The menu is a DialogFragment found by tag and may appear several looper turns after
            // the tap, so it is polled up to 50 × 100 ms until it exists and has its view.
            for (int i = 0; i < 50 && (menu == null || menu.getView() == null); i++) {
                StartApp.settle(100, main);
                menu = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("PublishListDialog");
            }
            assertNotNull("no publish menu", menu);
            List<String> texts = StartApp.visibleTexts(menu.getDialog().getWindow().getDecorView());
            // The regex needs 发帖, 发动态 and 发分类信息 in that order in the printed list, each after some
            // prefix ending in ": ".
            assertTrue(texts.toString(), texts.toString().matches(".*: 发帖, .*: 发动态, .*: 发分类信息, .*"));
        } finally {
            StartApp.closeAll();
            backend.stop();
        }
    }

    @Test
    public void selectedClassifiedTabShowsItsPublishButtonInItsPlace() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
            StartApp.settle(1000, main);
            fingerTap(main, main.findViewById(R.id.ll_forum));
            StartApp.settle(500, main);
            // Tapping ll_forum must leave tv_forum hidden; only then is imv_tab_2 tapped and its
            // next screen checked.
            assertFalse(main.findViewById(R.id.tv_forum).isShown());
            fingerTap(main, main.findViewById(R.id.imv_tab_2));
            Intent next = StartApp.nextScreen(main);
            assertNotNull(next);
            assertEquals(SelectClassifyActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            StartApp.closeAll();
            backend.stop();
        }
    }

    /**
     * Taps the middle of {@code view} as a finger does on the screen: the touch goes to the window, which hands it
     * to whatever is shown there; the view has to be shown and have a size.
     */
    private static void fingerTap(Activity activity, View view) throws InterruptedException {
        // Both asserts fail early with a clear message, since a touch at a hidden or zero-size
        // view's position would land on something else.
        assertTrue("not shown", view.isShown());
        assertTrue("no size", view.getWidth() > 0 && view.getHeight() > 0);
        // a user's taps are further apart than the app's double-tap guard (DensityUtil.isFastClick)
        Thread.sleep(600);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a view at (0, 1700) of 216 × 150 is tapped at (108.0,
        // 1775.0).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one down time, with UP 50 ms later, making one short tap; the decor
        // view routes it by position like a real touch, with meta state 0.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
