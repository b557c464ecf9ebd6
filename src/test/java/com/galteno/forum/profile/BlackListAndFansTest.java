/*
 * Tests the blacklist and fans screens while logged in as alice against the local backend. logIn
 * and leave wrap every test, so each one starts with a fresh backend and session. row walks from a
 * matching text view up to its list row, so that a button in that row can be clicked. The
 * blacklist test seeds a blocked user into the backend data before opening the screen, removes
 * them through the row's button, and checks that the entry is gone. The fans test follows carol
 * back and checks that the backend's follow list gained her id.
 */
package com.galteno.forum.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.My.BlackListActivity;
import com.galteno.forum.activity.My.FansActivity;
import com.galteno.forum.backend.BackendServer;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BlackListAndFansTest {

    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(BackendServer.PORT);
        StartApp.startHost();
        StartApp.login("alice", "alice123");
    }

    @After
    public void leave() {
        StartApp.closeAll();
        UserSession.getInstance().clearUserData();
        backend.stop();
    }

    /** The view of the list row that shows this text. */
    private static View row(Activity screen, String text) {
        // The text must be shown somewhere on the screen, or the loop below gets a null view.
        View view = PersonHomeActivityTest.find(screen.getWindow().getDecorView(), text);
        // Walks up until the parent is the RecyclerView, which leaves the list's direct child,
        // that is, the whole row.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void blacklistListsTheBlockedUserAndTakesThemOut() throws Exception {
        // The blacklist is seeded before the screen loads: 1002 is added under key 1001, and the
        // test then expects a row for bob.
        backend.data().getJSONObject("blacklists").getJSONArray("1001").add(1002);
        Activity blacklist = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), BlackListActivity.class));
        StartApp.settle(1000, blacklist);
        row(blacklist, "bob").findViewById(R.id.btn_remove).performClick();
        StartApp.settle(1000, blacklist);
        // Clicking the row's remove button must take 1002 out of the stored blacklist.
        assertFalse(backend.data().getJSONObject("blacklists").getJSONArray("1001").contains(1002));
    }

    @Test
    public void fansListsMyFollowersAndFollowsOneBack() throws Exception {
        Activity fans = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), FansActivity.class));
        StartApp.settle(1000, fans);
        // bob is expected among alice's followers.
        assertTrue(PersonHomeActivityTest.shows(fans.getWindow().getDecorView(), "bob"));
        row(fans, "carol").findViewById(R.id.follow_participate).performClick();
        StartApp.settle(1000, fans);
        // After carol's follow button is clicked, 1003 is expected in the follow list under 1001.
        assertTrue(backend.data().getJSONObject("follows").getJSONArray("1001").contains(1003));
    }
}
