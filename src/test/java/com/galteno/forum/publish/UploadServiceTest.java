/*
 * Covers two UpLoadService paths against the local BackendServer, reusing ForumPublishTest's
 * helpers. In the first, the server is stopped before the service runs, so the post fails and
 * shows in the board list with a failed label. Tapping that row starts a type 9 service, which
 * publishes the post to a restarted server and empties the local publish table. In the second, a
 * web page's JavaScript bridge asks for an upload. The test follows it through the picked photo, a
 * type 17 service and the script the web view evaluates, down to fetching the signed URL.
 */
package com.galteno.forum.publish;

import static com.galteno.forum.publish.ForumPublishTest.findText;
import static com.galteno.forum.publish.ForumPublishTest.idle;
import static com.galteno.forum.publish.ForumPublishTest.photo;
import static com.galteno.forum.publish.ForumPublishTest.thread;
import static com.galteno.forum.publish.ForumPublishTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Forum.ForumListActivity;
import com.galteno.forum.activity.Forum.ForumPublishActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.js.WebAppInterface;
import com.galteno.forum.service.UpLoadService;
import com.galteno.forum.util.AdRouter;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传服务：网络断开时发送失败的帖子，在版块列表里重新发送（type 9，图片传到七牛）；网页上传的图片（type 17）
 * 传到私有空间，网页的回调收到带签名的下载地址。
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UploadServiceTest {

    @Test
    public void postThatFailedOfflineIsSentAgainFromTheBoardList() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Activity publish = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ForumPublishActivity.class)
                    .putExtra("fid", "1").putExtra("fname", "本地生活"));
            Intent service = write(publish, "老街的夜市", "小吃很多", photo("market.jpg", 90, 70));
            backend.stop();   // the network goes down before the post is sent
            Robolectric.buildIntentService(UpLoadService.class, service).create().handleIntent();
            // Gives the failing upload 2000 ms of looper clock to finish before the server comes
            // back.
            idle(2000);

            // The new server uses the same port and is assigned to backend, so finally stops this
            // one; alice then logs in again against it.
            backend = BackendServer.start(BackendServer.PORT);
            StartApp.login("alice", "alice123");
            Activity list = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class).putExtra("fid", "1"));
            StartApp.settle(2000, list);
            ((View) findText(list.getWindow().getDecorView(), "发送失败").getParent()).performClick();
            Intent again = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Re-sending starts a service of type 9, not the type 2 of the first attempt.
            assertEquals(9, again.getIntExtra("type", 0));
            Robolectric.buildIntentService(UpLoadService.class, again).create().handleIntent();
            for (int i = 0; i < 50 && thread(backend, "老街的夜市") == null; i++) {
                idle(100);
            }
            JSONObject thread = thread(backend, "老街的夜市");
            // The content and the one photo survive the failed attempt and the restart.
            assertEquals("小吃很多", thread.getString("content"));
            assertEquals(1, thread.getJSONArray("images").size());
            idle(500);
            // The sent post leaves no row in the local publish table.
            assertEquals(0, DaoManager.getForumPublishDao().count());
        } finally {
            StartApp.closeAll();
            MyApplication.getmSeletedImg().clear();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

    @Test
    public void pageUploadOfAPhotoCallsThePageBackWithItsSignedUrl() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            Application app = RuntimeEnvironment.getApplication();
            // Opens the sign-up page under the app's host string directly, then launches the web
            // activity that openDirect started.
            AdRouter.openDirect(app, app.getString(R.string.host) + "pages/ride-signup.html", null);
            Activity web = StartApp.launch(Shadows.shadowOf(app).getNextStartedActivity());
            CustomWebview webView = (CustomWebview) web.findViewById(R.id.webview);
            ((WebAppInterface) Shadows.shadowOf(webView).getJavascriptInterface("QFH5")).upload(2, "{\"uploadType\":0}", "onUploaded");
            ShadowActivity.IntentForResult camera = Shadows.shadowOf(web).getNextStartedActivityForResult();
            // the camera's album gives back a photo (CameraActivity :1037)
            String path = photo("ticket.jpg", 40, 30);
            MyApplication.getmSeletedImg().add(path);
            // The result Intent copies the request's extras, while the chosen photo itself travels
            // in the shared selected-image list.
            Intent picked = new Intent().putExtras(camera.intent);
            Shadows.shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, picked);
            Intent service = Shadows.shadowOf(app).getNextStartedService();
            assertEquals(17, service.getIntExtra("type", 0));
            Robolectric.buildIntentService(UpLoadService.class, service).create().handleIntent();
            String script = null;
            // Polls up to 50 × 100 ms, reading the last JavaScript the web view evaluated, until
            // it names onUploaded.
            for (int i = 0; i < 50 && (script == null || !script.contains("onUploaded")); i++) {
                idle(100);
                script = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            }
            assertTrue(script, script.contains("f(1,"));
            String urls = script.substring(script.indexOf("f(1,") + 4, script.lastIndexOf(");}})"));
            String url = JSON.parseArray(JSON.parseObject("{\"u\":" + urls + "}").getString("u")).getString(0);
            // Decoding only the bounds, 40 × 30, shows the signed URL serves the very photo that
            // was written.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = new URL(url).openStream()) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            assertEquals(40, bounds.outWidth);
            assertEquals(30, bounds.outHeight);
            // The same URL cut at its first '?', so without its query, must answer 401, showing
            // that access depends on the signature.
            HttpURLConnection unsigned = (HttpURLConnection) new URL(url.substring(0, url.indexOf('?'))).openConnection();
            assertEquals(401, unsigned.getResponseCode());
        } finally {
            StartApp.closeAll();
            MyApplication.getmSeletedImg().clear();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }
}
