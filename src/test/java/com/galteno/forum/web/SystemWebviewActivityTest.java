/*
 * Runs the app's web page screen under Robolectric against a local backend started on a fixed
 * port. Before each test, the sign-up page is opened through the app's link router, the activity
 * that started is launched, and the test waits until the web view records a URL load. Each test
 * then acts as the browser engine or as the page's script by calling the web view's clients or its
 * JS bridge itself. It then checks the title shown, or the activity or service that was started.
 * After each test, every activity is closed and then the backend is stopped.
 */
package com.galteno.forum.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.publish.camera.CameraActivity;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.entity.js.JsUploadOptions;
import com.galteno.forum.event.js.UploadOptionsEvent;
import com.galteno.forum.js.WebAppInterface;
import com.galteno.forum.service.UpLoadService;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.webviewlibrary.SystemWebviewActivity;
import com.wangjing.androidwebview.CustomWebview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The app's web view opens a page that the backend stand-in serves, and the page's script reaches the screen
 * through the JS bridge. Robolectric's WebView runs no browser engine: the test plays the engine's part (fetches
 * the page the web view was asked to load, reports its title) and calls the bridge object as the page's script does.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SystemWebviewActivityTest {

    /**
     * A new server is started for each test and stopped in close.
     */
    private BackendServer backend;
    private SystemWebviewActivity web;
    private CustomWebview webView;

    @Before
    public void openPage() throws Exception {
        backend = BackendServer.start(BackendServer.PORT);
        StartApp.startHost();
        Application app = RuntimeEnvironment.getApplication();
        // a link to the page, opened as every link of the app is
        AdRouter.openDirect(app, app.getString(R.string.host) + "pages/ride-signup.html", null);
        // This takes the intent the router just started. The cast throws if the link resolved to
        // any other activity.
        web = (SystemWebviewActivity) StartApp.launch(Shadows.shadowOf(app).getNextStartedActivity());
        webView = (CustomWebview) web.findViewById(R.id.webview);
        // Polls at most 30 times, settling 100 each round, until the shadow records a loaded URL.
        // If none comes, the loop just ends and the URL assertion in the first test fails.
        for (int i = 0; i < 30 && Shadows.shadowOf(webView).getLastLoadedUrl() == null; i++) {
            StartApp.settle(100, web);
        }
    }

    @After
    public void close() {
        // Reverses the setup order: activities are closed first, and only then is the server
        // stopped.
        StartApp.closeAll();
        backend.stop();
    }

    @Test
    public void pageFromTheBackendShowsItsTitle() throws Exception {
        ShadowWebView shadow = Shadows.shadowOf(webView);
        String url = shadow.getLastLoadedUrl();
        assertEquals(web.getString(R.string.host) + "pages/ride-signup.html", url);

        String html;
        try (InputStream in = new URL(url).openStream()) {
            // With the delimiter "\\A", the whole stream is read as a single token. An empty body
            // makes next() throw.
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        // 7 is the length of "<title>". For "<title>周末骑行报名</title>" this yields 周末骑行报名. A page
        // without both tags makes substring throw.
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        // Reports the title before the page finishes, in the same order a real engine does.
        shadow.getWebChromeClient().onReceivedTitle(webView, title);
        shadow.getWebViewClient().onPageFinished(webView, url);

        assertEquals("周末骑行报名", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void pageScriptSetsTheTitleThroughTheBridge() {
        // The page script reaches the bridge under the name "QFH5". The cast fails if an object of
        // another type is registered there.
        WebAppInterface bridge = (WebAppInterface) Shadows.shadowOf(webView).getJavascriptInterface("QFH5");
        bridge.setTitle("报名成功");   // the page's 报名 button: QFH5.setTitle('报名成功')

        assertEquals("报名成功", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void pageUploadStartsTheUploadServiceForThePage() {
        WebAppInterface bridge = (WebAppInterface) Shadows.shadowOf(webView).getJavascriptInterface("QFH5");
        // This upload goes through the camera first rather than straight to the service. The
        // callback name must come through to the service unchanged.
        bridge.upload(2, "{\"uploadType\":1}", "onUploaded");

        ShadowActivity.IntentForResult camera = Shadows.shadowOf(web).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(WebAppInterface.REQUEST_JS_UPLOAD, camera.requestCode);
        // the camera, in its JS mode, hands the recorded video on as it does (CameraActivity :986)
        Intent extras = camera.intent;
        // Rebuilds the event from the extras the bridge put on the camera intent. This carries the
        // JS type, callback name, web view tag and options on, together with the video path.
        MyApplication.getBus().post(new UploadOptionsEvent(extras.getIntExtra("JSTYPE", 0), extras.getStringExtra("JSCALLBACKNAME"),
                extras.getStringExtra("WEBVIEW_TAG"), (JsUploadOptions) extras.getSerializableExtra("JsUploadOptions"), "/sdcard/ride.mp4"));

        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), service.getComponent().getClassName());
        // The type and tag tie the upload to this web view, so the result can be handed back to
        // it.
        assertEquals(17, service.getIntExtra("type", 0));
        assertEquals(String.valueOf(webView.getTag()), service.getStringExtra("WEBVIEW_TAG"));
        assertEquals("onUploaded", service.getStringExtra("JSCALLBACKNAME"));
        assertEquals("/sdcard/ride.mp4", service.getStringExtra("VIDEOPATH"));
        // The default is false, so this passes only if the service intent sets the extra to true.
        assertTrue(service.getBooleanExtra("ISFROMJS", false));
    }

    /** The page's file input accepts images and video; the user taps 拍摄 in the chooser and the camera opens to take a photo. */
    @Test
    public void takeInAnImageAndVideoFileChooserOpensTheCamera() throws Exception {
        // the engine's part: the page's <input type="file" accept="image/*,video/*"> was tapped
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            // The accept types and the mode are the only parts taken from the page's input. The
            // other methods return what an input without capture, title or file name hint gives.
            @Override public String[] getAcceptTypes() { return new String[]{"image/*", "video/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        // The test does not check the chosen files, so the callback ignores them.
        ValueCallback<Uri[]> files = value -> { };
        Shadows.shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, files, params);
        StartApp.settle(100, web);

        // The chooser must be the last dialog shown. If no dialog was shown, this is null and the
        // next line throws.
        Dialog chooser = ShadowDialog.getLatestDialog();
        TextView take = chooser.findViewById(R.id.tv_take_photo);
        assertEquals("拍摄", take.getText().toString());
        take.performClick();
        StartApp.settle(300, web);

        Intent camera = Shadows.shadowOf(web).getNextStartedActivity();
        assertNotNull("tapping 拍摄 started nothing", camera);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(CameraConfig.CAMERA_USE_MODE.PHOTO, camera.getSerializableExtra("from_type"));
        // Reads the record of the same launch started for a result, which must carry request code
        // 3.
        assertEquals(3, Shadows.shadowOf(web).getNextStartedActivityForResult().requestCode);
    }
}
