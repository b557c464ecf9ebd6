/*
 * Tests the nearby screens while logged in as alice against the local backend. The test opens the
 * nearby screen and checks that its people list shows bob and carol but not alice herself. It then
 * switches to the second tab and looks for a moment. Finally it opens the radar screen and the
 * local-circle notice screen and looks for their expected rows. All the lookups use
 * PaiDetailTest.findText with exact text.
 */
package com.galteno.forum.pai;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Chat.RadarActivity;
import com.galteno.forum.activity.My.mypai.PaiMessageActivity;
import com.galteno.forum.activity.Pai.PaiNearActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.R;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * 附近的人与动态（主页快捷方式）、雷达加好友、本地圈消息（推送 type 60）。
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaiNearTest {

    @Test
    public void nearbyPeopleAndMomentsRadarAndNotices() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity near = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PaiNearActivity.class));
            StartApp.settle(1000, near);
            View root = near.getWindow().getDecorView();
            assertNotNull(PaiDetailTest.findText(root, "bob"));
            assertNotNull(PaiDetailTest.findText(root, "carol"));
            // The logged-in user is not listed among the nearby people.
            assertNull(PaiDetailTest.findText(root, "alice"));
            ((TabLayout) near.findViewById(R.id.tabLayout)).getTabAt(1).select();
            StartApp.settle(1000, near);
            assertNotNull(PaiDetailTest.findText(near.getWindow().getDecorView(), "周末骑行到了湖边，风很舒服 #骑行# "));

            Activity radar = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), RadarActivity.class));
            StartApp.settle(1000, radar);
            assertNotNull(PaiDetailTest.findText(radar.getWindow().getDecorView(), "carol"));

            // The notice screen is opened with type 1, and it is expected to list bob's reply
            // notice.
            Activity notices = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PaiMessageActivity.class).putExtra("type", 1));
            StartApp.settle(1000, notices);
            // 评论了你：骑得真远 reads "commented on you: rode really far", the text of bob's reply notice.
            assertNotNull(PaiDetailTest.findText(notices.getWindow().getDecorView(), "评论了你：骑得真远"));
            assertNotNull(PaiDetailTest.findText(notices.getWindow().getDecorView(), "bob"));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }
}
