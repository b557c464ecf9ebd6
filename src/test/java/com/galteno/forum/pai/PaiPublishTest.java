/*
 * Tests publishing a local-circle moment from start to end. Clicking publish on the publish screen
 * starts the detail screen. runUpload then binds a real UpLoadService instance for that screen,
 * launches the screen, and runs the service's start command by hand. Each test then polls the
 * detail screen until the moment appears, and checks the moment stored on the backend. The first
 * test sets a device location and a selected picture, and expects the city on the screen and in
 * the stored address. The second publishes text with a tag and no location, and expects an empty
 * address, then finds the moment on its tag page and its detail page. The device location and the
 * selected images are set through static calls, so the finally blocks reset them to keep them out
 * of later tests.
 */
package com.galteno.forum.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.galteno.forum.MyApplication;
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

import java.io.File;
import java.io.FileOutputStream;

/**
 * 发布本地圈：发布页存草稿、详情页启动上传服务（type 3），动态到了服务器，出现在它的标签页和详情里；
 * 设备已定位时动态带上定位到的地点，没有定位时不显示地点。
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaiPublishTest {

    @Test
    public void momentPublishedWhereTheDeviceIsLocatedShowsItsPlace() throws Exception {
        BDLocation here = new BDLocation();
        // The location is marked as a network fix with coordinates and a city; the publish screen
        // is expected to show the city from it.
        here.setLocType(BDLocation.TypeNetWorkLocation);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setCity("杭州市");
        // Set before the host and the publish screen start, so the location is already there when
        // the screen reads it.
        LocationClient.setDeviceLocation(here);
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            StartApp.login("alice", "alice123");
            // the camera hands its picture over and opens the publish screen (CameraActivity)
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dusk.jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // A real 64×48 JPEG is written so that the upload has a decodable picture; the
                // stored moment is later expected to hold exactly one image.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Puts the picture path where the camera would hand it over.
            MyApplication.getmSeletedImg().add(picture.getPath());
            Activity publish = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class)
                    .putExtra("need_start_photo_select_activity", false));
            // The city appears as soon as the screen is created, before anything is published.
            assertEquals("杭州市", ((TextView) publish.findViewById(R.id.tv_location)).getText().toString());
            ((EditText) publish.findViewById(R.id.et_content)).setText("江边的晚霞 #晚霞#");
            publish.findViewById(R.id.tv_publish).performClick();
            Activity uploading = runUpload(publish);
            View root = uploading.getWindow().getDecorView();
            // Polls up to 100 times at 100 ms each, so the upload and reload get about 10 s before
            // the asserts run.
            for (int i = 0; i < 100 && PaiDetailTest.findText(root, "杭州市") == null; i++) {
                StartApp.settle(100, uploading);
            }
            // The screen shows the text with a space after the tag, so the exact-match lookup
            // includes that space.
            assertNotNull(PaiDetailTest.findText(root, "江边的晚霞 #晚霞# "));
            assertNotNull(PaiDetailTest.findText(root, "杭州市"));
            JSONObject moment = backend.data().getJSONArray("moments").getJSONObject(0);
            assertEquals("杭州市", moment.getString("address"));
            assertEquals(1, moment.getJSONArray("images").size());
        } finally {
            LocationClient.setDeviceLocation(null);
            StartApp.closeAll();
            MyApplication.getmSeletedImg().clear();
            UserSession.getInstance().clearUserData();
            backend.stop();
        }
    }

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
            Activity uploading = runUpload(publish);
            View root = uploading.getWindow().getDecorView();
            // Polls up to 50 rounds of 100 ms for the moment text to appear.
            for (int i = 0; i < 50 && PaiDetailTest.findText(root, "江边散步 #散步# ") == null; i++) {
                StartApp.settle(100, uploading);
            }
            assertNotNull(PaiDetailTest.findText(root, "江边散步 #散步# "));
            JSONObject moment = backend.data().getJSONArray("moments").getJSONObject(0);
            // The stored content is only the text before the tag, "江边散步"; the tag 散步 is stored
            // separately under "tags".
            assertEquals("江边散步", moment.getString("content"));
            // With no device location, the address is stored as an empty string.
            assertEquals("", moment.getString("address"));
            // Makes sure the empty address is not shown as the literal text "null".
            assertNull(PaiDetailTest.findText(root, "null"));
            JSONObject tag = moment.getJSONArray("tags").getJSONObject(0);
            assertEquals("散步", tag.getString("name"));

            // The tag page is opened with the id the backend gave the new tag.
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

    /**
     * Opens the detail page that publishing started; the host runs the upload service that the page binds to
     * and starts (type 3), as a device does.
     */
    private static Activity runUpload(Activity publish) throws Exception {
        // The publish screen started the detail screen; this reads the intent it recorded, which
        // is then launched by hand.
        Intent detail = Shadows.shadowOf(publish).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), detail.getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        // Only create is called on this instance; onBind and onStartCommand are called on it
        // directly below.
        UpLoadService service = Robolectric.buildService(UpLoadService.class).create().get();
        // Must be registered before the detail screen is launched, since the screen binds when it
        // starts and would otherwise get no binder.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpLoadService.class),
                service.onBind(new Intent(app, UpLoadService.class)));
        Activity uploading = StartApp.launch(detail);
        // The detail screen also starts the service; its intent must carry type 3.
        Intent upload = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(3, upload.getIntExtra("type", 0));
        // Robolectric records started services without running them, so the command is delivered
        // here by hand with start id 1.
        service.onStartCommand(upload, 0, 1);
        return uploading;
    }
}
