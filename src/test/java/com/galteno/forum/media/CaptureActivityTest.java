/*
 * Checks that scanning a code holding a web link makes the scanner open that link in the app's web
 * view screen and then close itself. The single test starts a local backend and the app host and
 * grants the camera permission. It sets the text ScanCamera reports before the scanner opens, then
 * reads the screen the scanner started. A finally block clears the scan text, closes screens and
 * stops the backend even when an assertion fails, since these are shared across tests.
 */
package com.galteno.forum.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galteno.forum.StartApp;
import com.galteno.forum.activity.photo.CaptureActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.scan.ScanCamera;
import com.galteno.forum.webviewlibrary.SystemWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

/** The scanner, opened from the chat tab's menu, opens what the scanned code names. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CaptureActivityTest {

    @Test
    public void scannedLinkOpensInTheAppsBrowser() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            StartApp.startHost();
            Application app = RuntimeEnvironment.getApplication();
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            // The code text is set before the scanner launches, so it is in place when the scanner
            // starts reading.
            ScanCamera.setCodeText("https://m.galteno.com/thread/12");
            Activity scanner = StartApp.launch(new Intent(app, CaptureActivity.class));
            // A second of settling gives the scanner time to read the code and act on it before
            // the started screen is checked.
            StartApp.settle(1000, scanner);

            Intent open = Shadows.shadowOf(scanner).getNextStartedActivity();
            assertEquals(SystemWebviewActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("https://m.galteno.com/thread/12", open.getStringExtra("url"));
            // The scanner must finish itself after handing the link on, not stay under the
            // browser.
            assertTrue(scanner.isFinishing());
        } finally {
            ScanCamera.setCodeText(null);
            StartApp.closeAll();
            backend.stop();
        }
    }
}
