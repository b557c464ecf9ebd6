/*
 * Checks under Robolectric that the dynamics list opened for uid 1001 shows one post title and one
 * moment text, both served by the test backend for that user. It starts the backend and the host
 * app, launches DynamicListActivity with a "uid" extra, lets the screen settle, and then searches
 * the window's texts.
 */
package com.galteno.forum.profile;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galteno.forum.StartApp;
import com.galteno.forum.activity.My.DynamicListActivity;
import com.galteno.forum.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DynamicListActivityTest {

    @Test
    public void listsTheUsersPostsAndMoments() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        // The finally block closes the screens and stops the backend even when an assertion fails,
        // so the next test starts with no open screens.
        try {
            StartApp.startHost();
            Activity dynamics = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class)
                    .putExtra("uid", 1001));
            StartApp.settle(1000, dynamics);
            View root = dynamics.getWindow().getDecorView();
            // shows matches only a shown entry ending in ": " followed by the text, so the string
            // must equal the whole text after that separator.
            assertTrue(PersonHomeActivityTest.shows(root, "周末去哪儿吃早茶"));
            assertTrue(PersonHomeActivityTest.shows(root, "今天的晚霞"));
        } finally {
            StartApp.closeAll();
            backend.stop();
        }
    }
}
