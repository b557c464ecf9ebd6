/*
 * Tests alice's collections screen, alice being uid 1001 in the backend data. One test removes a
 * collected moment by long press and checks that the backend and the list drop only that one; the
 * other collects a post on its own page and then finds it in the list opened from the main
 * screen's drawer. held scans an array in the backend data for the entry whose id field has a
 * given value.
 */
package com.galteno.forum.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Forum.SystemPostActivity;
import com.galteno.forum.activity.My.MyCollectionActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.wedgit.CustomDialog;
import com.hyphenate.chat.EMClient;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyCollectionActivityTest {

    @Test
    public void listsMyCollectionsAndALongPressDeletesOne() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity collections = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
            StartApp.settle(1500, collections);
            View root = collections.getWindow().getDecorView();
            assertTrue(PersonHomeActivityTest.shows(root, "周六早上环湖骑行，有人一起吗"));
            assertTrue(PersonHomeActivityTest.shows(root, "周末骑行到了湖边，风很舒服"));

            View item = PersonHomeActivityTest.find(root, "周末骑行到了湖边，风很舒服");
            // The TextView itself is not long-clickable, so the walk climbs parents to the list
            // item that holds the long-press handler; it relies on some ancestor being
            // long-clickable.
            while (!item.isLongClickable()) {
                item = (View) item.getParent();
            }
            item.performLongClick();
            ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
            StartApp.settle(1500, collections);

            // Moment 1 no longer lists 1001 among its collectors, while thread 3 still does, so
            // the delete removed one collection and left the other.
            assertFalse(held(backend, "moments", "id", 1).getJSONArray("collects").contains(1001));
            assertTrue(held(backend, "threads", "tid", 3).getJSONArray("collects").contains(1001));
            assertFalse(PersonHomeActivityTest.shows(root, "周末骑行到了湖边，风很舒服"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void postCollectedOnItsPageIsListedInMyCollections() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity post = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), SystemPostActivity.class).putExtra("tid", "1"));
            StartApp.settle(2000, post);
            post.findViewById(R.id.rl_collect).performClick();
            // Waits at most 50 rounds of 100 ms for the success toast, so the collect request has
            // been answered before the list is opened.
            for (int i = 0; i < 50 && !"收藏成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
                StartApp.settle(100, post);
            }

            AppCompatActivity main = (AppCompatActivity) StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
            StartApp.settle(1000, main);
            // Reaches the collections screen as a user would, through the drawer row, and checks
            // the started intent's target before launching it.
            main.getSupportFragmentManager().findFragmentById(R.id.ll_left_tab).getView().findViewById(R.id.rl_collection).performClick();
            Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(MyCollectionActivity.class.getName(), opened.getComponent().getClassName());
            Activity collections = StartApp.launch(opened);
            View root = collections.getWindow().getDecorView();
            // find returns null while the list is still loading; polling stops at the first match
            // or after 50 rounds of 100 ms.
            for (int i = 0; i < 50 && PersonHomeActivityTest.find(root, "周末去哪吃早茶") == null; i++) {
                StartApp.settle(100, collections);
            }
            assertTrue(PersonHomeActivityTest.shows(root, "周末去哪吃早茶"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            EMClient.getInstance().logout(true, null);
            backend.stop();
        }
    }

    /**
     * Returns the first element of the array under key whose integer field id equals value, or
     * null if none does; callers dereference the result, so a missing entry fails with
     * NullPointerException.
     */
    private static JSONObject held(BackendServer backend, String key, String id, int value) {
        for (Object o : backend.data().getJSONArray(key)) {
            // fastjson's getIntValue gives 0 for a missing field, so a value of 0 would also match
            // entries without that field.
            if (((JSONObject) o).getIntValue(id) == value) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
