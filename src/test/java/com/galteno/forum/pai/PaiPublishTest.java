package com.galteno.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Pai.PaiDetailActivity;
import com.galteno.forum.activity.Pai.PaiPublishActivity;
import com.galteno.forum.activity.Pai.PaiTagActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.service.UpLoadService;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * 发布本地圈：发布页存草稿、详情页启动上传服务（type 3），动态到了服务器，出现在它的标签页和详情里。
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaiPublishTest {

    @Test
    public void publishedMomentWithTagShowsInItsTagListAndDetail() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity publish = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class)
                    .putExtra("need_start_photo_select_activity", false));
            ((EditText) publish.findViewById(R.id.et_content)).setText("江边散步 #散步#");
            publish.findViewById(R.id.tv_publish).performClick();
            Intent detail = Shadows.shadowOf(publish).getNextStartedActivity();
            assertEquals(PaiDetailActivity.class.getName(), detail.getComponent().getClassName());

            // the host runs the upload service that the detail page binds to and starts
            Application app = RuntimeEnvironment.getApplication();
            UpLoadService service = Robolectric.buildService(UpLoadService.class).create().get();
            Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpLoadService.class),
                    service.onBind(new Intent(app, UpLoadService.class)));
            Activity uploading = StartApp.launch(detail);
            Intent upload = Shadows.shadowOf(app).getNextStartedService();
            assertEquals(3, upload.getIntExtra("type", 0));
            service.onStartCommand(upload, 0, 1);
            View root = uploading.getWindow().getDecorView();
            for (int i = 0; i < 50 && PaiDetailTest.findText(root, "江边散步 #散步# ") == null; i++) {
                StartApp.settle(100, uploading);
            }
            assertNotNull(PaiDetailTest.findText(root, "江边散步 #散步# "));
            JSONObject moment = backend.data().getJSONArray("moments").getJSONObject(0);
            assertEquals("江边散步", moment.getString("content"));
            JSONObject tag = moment.getJSONArray("tags").getJSONObject(0);
            assertEquals("散步", tag.getString("name"));

            Activity tagPage = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PaiTagActivity.class)
                    .putExtra("tag_id", tag.getString("id")).putExtra("tag_name", "散步"));
            StartApp.settle(1000, tagPage);
            assertNotNull(PaiDetailTest.findText(tagPage.getWindow().getDecorView(), "江边散步 #散步# "));
            Activity page = StartApp.launch(PaiDetailTest.detailIntent(moment.getString("id")));
            StartApp.settle(1000, page);
            assertNotNull(PaiDetailTest.findText(page.getWindow().getDecorView(), "江边散步 #散步# "));
        } finally {
            StartApp.closeAll();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }
}
