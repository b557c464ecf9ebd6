/*
 * Robolectric tests of app start-up against a local BackendServer. The first test checks that the
 * launcher screen hands off to the main tabs after storing the backend's base settings. The second
 * checks that a user who logged in earlier ends up logged into the chat SDK once the main tabs
 * open. Each test starts the backend, then the host, and its finally block closes every activity
 * and stops the backend last, so the next test starts from a clean state.
 */
package com.galteno.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.fragment.HomeFragment;
import com.galteno.forum.util.AppSettingManager;
import com.hyphenate.chat.EMClient;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartActivityTest {

    @Test
    public void launcherOpensMainTabsWithTheBackendsBaseSettings() throws Exception {
        // The backend is started before anything else and stopped last in finally, so it outlives
        // every activity the test opens.
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            Activity start = StartApp.launch(StartApp.launcherIntent());
            assertTrue(start instanceof StartActivity);

            StartApp.settle(5000, start);
            // Robolectric only records the intent of a started activity, so the next screen is
            // read from the shadow here and launched by hand below.
            Intent next = Shadows.shadowOf(start).getNextStartedActivity();
            assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
            // Equal wap_token values show that the settings served by the backend were stored in
            // AppSettingManager during start-up.
            assertEquals(backend.settings().getString("wap_token"), AppSettingManager.getInstance().getWapToken());

            AppCompatActivity main = (AppCompatActivity) StartApp.launch(next);
            StartApp.settle(1000, main);
            assertEquals("首页", ((TextView) main.findViewById(R.id.tv_home)).getText().toString());
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_maintab) instanceof HomeFragment);
        } finally {
            StartApp.closeAll();
            backend.stop();
        }
    }

    @Test
    public void userSignedInBeforeIsLoggedIntoChatWhenTheBackendKnowsTheSession() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            // Checking the uid before opening the tabs separates a failed login from a failed chat
            // login.
            assertEquals(1001, UserSession.getInstance().getUid());

            Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
            StartApp.settle(2000, main);
            // The chat SDK names its current user by the uid as a string, so uid 1001 must show up
            // as "1001".
            assertEquals("1001", EMClient.getInstance().getCurrentUser());
        } finally {
            StartApp.closeAll();
            // The session and the chat login are both cleared here, because the login in this test
            // would otherwise carry into later tests.
            UserSession.getInstance().clearUserData();
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }
}
