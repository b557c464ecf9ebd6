/*
 * Drives the left drawer fragment of the main tab screen, found in container ll_left_tab. One test
 * renames alice on her profile screen and checks that the drawer's name view shows the new name;
 * the other checks the drawer's name and signature and that each entry row starts its expected
 * activity. Both tests start their own backend and log in as alice, and both finally blocks close
 * screens, clear the session, log out of the chat client and stop the backend.
 */
package com.galteno.forum.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.My.BlackListActivity;
import com.galteno.forum.activity.My.DynamicListActivity;
import com.galteno.forum.activity.My.FansActivity;
import com.galteno.forum.activity.My.MyCollectionActivity;
import com.galteno.forum.activity.My.PersonDetailActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.wedgit.DragLayout;
import com.galteno.forum.wedgit.dialog.InputDialog;
import com.hyphenate.chat.EMClient;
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
public class MyCenterFragmentTest {

    @Test
    public void nicknameChangedInMyProfileShowsInTheDrawer() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            AppCompatActivity main = (AppCompatActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
            StartApp.settle(1000, main);
            // The TextView is captured once, so the final assertion reads this same view after the
            // rename and the drawer's redraw.
            TextView name = (TextView) main.getSupportFragmentManager().findFragmentById(R.id.ll_left_tab).getView().findViewById(R.id.tv_name);
            assertEquals("alice", name.getText().toString());

            // my profile, as my home page opens it (PersonHomeActivity.openEditInfo)
            Activity profile = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class));
            StartApp.settle(1000, profile);
            profile.findViewById(R.id.nickname_view).performClick();
            InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
            input.getEditText().setText("小爱");
            input.getConfirmView().performClick();
            // Polls at most 50 times, settling 100 ms each, until the profile's nickname view
            // shows the new name, so the save has been answered before the profile is closed.
            for (int i = 0; i < 50 && !"小爱".equals(((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString()); i++) {
                StartApp.settle(100, profile);
            }
            // Finishing the profile returns to the main screen before the drawer is opened.
            profile.finish();

            // back on the home tab, the avatar opens the drawer; the screen's frames slide it open
            main.findViewById(R.id.sdv_icon).performClick();
            DragLayout drawer = (DragLayout) main.findViewById(R.id.dl);
            View screen = main.getWindow().getDecorView();
            // Frames are drawn into an offscreen ARGB_8888 bitmap the size of the window, since
            // Robolectric has no real display to draw on.
            Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
            // Stops once DragLayout reports Open or after 100 rounds of 20 ms, about two seconds;
            // the name check runs either way.
            for (int i = 0; i < 100 && drawer.getStatus() != DragLayout.Status.Open; i++) {
                StartApp.settle(20, main);
                screen.draw(frame);
            }
            // Passes only if the drawer updated the same view it showed before the rename.
            assertEquals("小爱", name.getText().toString());
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            // Logs out of the chat client too, so the next test does not begin still signed in
            // there.
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }

    @Test
    public void drawerShowsTheUserAndEachEntryOpensItsScreen() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            AppCompatActivity main = (AppCompatActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
            StartApp.settle(1000, main);
            View drawer = main.getSupportFragmentManager().findFragmentById(R.id.ll_left_tab).getView();
            assertEquals("alice", ((TextView) drawer.findViewById(R.id.tv_name)).getText().toString());
            assertEquals("爱逛论坛的本地人", ((TextView) drawer.findViewById(R.id.tv_sign)).getText().toString());

            // entries and screens are parallel arrays: entry i must start screens[i], so both must
            // keep the same order and length.
            int[] entries = {R.id.rl_head, R.id.rl_collection, R.id.rl_dynamic, R.id.rl_fans, R.id.rl_blacklist};
            Class<?>[] screens = {PersonHomeActivity.class, MyCollectionActivity.class, DynamicListActivity.class,
                    FansActivity.class, BlackListActivity.class};
            for (int i = 0; i < entries.length; i++) {
                drawer.findViewById(entries[i]).performClick();
                // Each click's start is read straight after it, so a click that starts nothing
                // gives null here and fails on the next line.
                Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
                assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            }
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }
}
