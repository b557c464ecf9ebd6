package com.galteno.forum.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.My.MyCollectionActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.wedgit.CustomDialog;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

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
            assertTrue(PersonHomeActivityTest.shows(root, "城市骑行路线推荐"));
            assertTrue(PersonHomeActivityTest.shows(root, "今天的晚霞"));

            View item = PersonHomeActivityTest.find(root, "今天的晚霞");
            while (!item.isLongClickable()) {
                item = (View) item.getParent();
            }
            item.performLongClick();
            ((CustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
            StartApp.settle(1500, collections);

            JSONArray held = backend.data().getJSONObject("collections").getJSONArray("1001");
            assertEquals(1, held.size());
            assertEquals(11, held.getJSONObject(0).getIntValue("id"));
            assertFalse(PersonHomeActivityTest.shows(root, "今天的晚霞"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }
}
