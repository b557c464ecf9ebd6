/*
 * Drives the camera screen end to end under Robolectric: a photo tap, a held video press and the
 * filter sheet, each reached from the main tabs or the publish router. A local backend is started,
 * the app host is started and a user is logged in before each test, with camera and audio
 * permissions granted. The picture or video the recorder yields is set on PLShortVideoRecorder
 * before the camera opens. Results between screens launched separately are handed back by hand
 * with receiveResult. Every static value a test sets, including the selected-image list, the
 * recorder media and the user session, is reset in tearDown so later tests start empty.
 */
package com.galteno.forum.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.Pai.PaiPublishActivity;
import com.galteno.forum.activity.publish.camera.CameraActivity;
import com.galteno.forum.activity.publish.camera.model.impl.CameraSettingsImpl;
import com.galteno.forum.activity.publish.edit.video.PublishEditVideoActivity;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.wedgit.camera.filter.FilterBottomSheet;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.galteno.forum.activity.publish.edit.photo.PublishEditPhotoActivity;
import com.galteno.forum.backend.BackendServer;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.wangjing.dbhelper.session.UserSession;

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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The camera, opened from the main tabs, takes what the stand-in camera sees to the screen that publishes it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CameraActivityTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The backend must be up before the host starts and the user logs in, since both come
        // after it in this order.
        backend = BackendServer.start(BackendServer.PORT);
        StartApp.startHost();
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted before any screen opens, so the camera screen never stops at a
        // permission prompt.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StartApp.login("alice", "alice123");
        // The shared selected-image list is static, so it is cleared here and again in tearDown;
        // the photo test's index 0 check depends on it starting empty.
        MyApplication.getmSeletedImg().clear();
    }

    @After
    public void tearDown() {
        // Screens are closed before the shared statics are reset. The backend is stopped last, so
        // a screen still closing can reach it.
        StartApp.closeAll();
        PLShortVideoRecorder.setCameraPicture(null);
        PLShortVideoRecorder.setCameraVideo(null);
        MyApplication.getmSeletedImg().clear();
        UserSession.getInstance().clearUserData();
        backend.stop();
    }

    @Test
    public void photoTakenFromThePhotoTabReachesTheMomentPublisher() throws Exception {
        // A real 64 by 48 JPEG is written so the photo later handed to the editor has a non-empty
        // file behind it.
        File picture = new File(app.getCacheDir(), "seen.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PLShortVideoRecorder.setCameraPicture(picture.getPath());

        Activity main = StartApp.launch(new Intent(app, MainTabActivity.class));
        StartApp.settle(1000, main);
        main.findViewById(R.id.imv_tab_3).performClick();
        StartApp.settle(300, main);
        // The publish menu is looked up by its fragment tag. If the tab click did not show it,
        // menu is null and the next line fails.
        DialogFragment menu = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("PublishListDialog");
        menu.getView().findViewById(R.id.ll_publish_pai).performClick();
        // The menu item starts the camera from the main screen. The test reads that intent and
        // launches it itself.
        Intent open = StartApp.nextScreen(main);
        assertEquals(CameraActivity.class.getName(), open.getComponent().getClassName());

        Activity camera = StartApp.launch(open);
        StartApp.settle(500, camera);
        // A short tap, not a held press, is what this test uses to take a photo rather than
        // record.
        tap(camera.findViewById(R.id.record_button));
        // The capture finishes off the main thread, so the looper is run until the editor has been
        // started for a result.
        ShadowActivity.IntentForResult edit = awaitStartedForResult(camera);
        assertEquals(PublishEditPhotoActivity.class.getName(), edit.intent.getComponent().getClassName());
        String photo = edit.intent.getStringExtra("edit_photo_path");
        // A length above zero shows the path names a file that was actually written, not only a
        // string.
        assertTrue(new File(photo).length() > 0);

        Activity editor = StartApp.launch(edit.intent);
        editor.findViewById(R.id.imv_next_step).performClick();
        // Pressing next must finish the editor. Its result intent is then read from its shadow.
        assertTrue(editor.isFinishing());
        // The editor was launched apart from the camera, so its OK result is delivered to the
        // camera's onActivityResult by hand.
        Shadows.shadowOf(camera).receiveResult(edit.intent, Activity.RESULT_OK, Shadows.shadowOf(editor).getResultIntent());

        Intent publish = Shadows.shadowOf(camera).getNextStartedActivity();
        assertEquals(PaiPublishActivity.class.getName(), publish.getComponent().getClassName());
        // The list was cleared in setUp, so index 0 can only be the photo the camera added.
        assertEquals(photo, MyApplication.getmSeletedImg().get(0));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void videoRecordedOnTheFrontCameraGetsAFilterAndReachesTheMomentPublisher() throws Exception {
        File video = MediaFiles.mp4(new File(app.getCacheDir(), "seen.mp4"), 640, 360, 4000);
        PLShortVideoRecorder.setCameraVideo(video.getPath());
        Bundle extras = new Bundle();
        extras.putBoolean("show_default_photo", false);
        // show_default_photo is false, so the router's default photo branch is skipped and the
        // camera is the next screen started from the app.
        AdRouter.startPublishPhoto(StartApp.launch(new Intent(app, MainTabActivity.class)), extras);
        Activity camera = StartApp.launch(StartApp.nextScreen(app));
        StartApp.settle(500, camera);
        // The facing is read through a new CameraSettingsImpl before and after the click, so the
        // comparison goes through the settings object rather than the view.
        PLCameraSetting.CAMERA_FACING_ID facing = new CameraSettingsImpl().getFacing();
        camera.findViewById(R.id.ll_switch_camera).performClick();
        assertNotEquals(facing, new CameraSettingsImpl().getFacing());

        View record = camera.findViewById(R.id.record_button);
        // One down time is shared by both events. The up event's time is taken after 4000 ms of
        // idled looper time, matching the 4000 ms clip MediaFiles wrote.
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // Draining the looper after the release lets recording stop before next is pressed.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.imv_next_step).performClick();
        ShadowActivity.IntentForResult edit = awaitStartedForResult(camera);
        assertEquals(PublishEditVideoActivity.class.getName(), edit.intent.getComponent().getClassName());

        Activity editor = StartApp.launch(edit.intent);
        editor.findViewById(R.id.btn_next_step).performClick();
        // Saving the edit is asynchronous, so the loop settles up to 50 rounds of 100 and stops
        // early once the editor is finishing.
        for (int i = 0; i < 50 && !editor.isFinishing(); i++) {
            StartApp.settle(100, editor);
        }
        Intent edited = Shadows.shadowOf(editor).getResultIntent();
        Shadows.shadowOf(camera).receiveResult(edit.intent, Activity.RESULT_OK, edited);

        Intent publish = Shadows.shadowOf(camera).getNextStartedActivity();
        assertEquals(PaiPublishActivity.class.getName(), publish.getComponent().getClassName());
        String path = publish.getStringExtra("VIDEO_PATH");
        // The publisher's VIDEO_PATH must be the exact path the editor returned under video_path.
        assertEquals(edited.getStringExtra("video_path"), path);
        // Equal length to the source file shows the published file carries the recorded video's
        // bytes through unchanged in size.
        assertEquals(video.length(), new File(path).length());
    }

    @Test
    public void filterSheetListsTheFiltersByName() throws Exception {
        Bundle extras = new Bundle();
        extras.putBoolean("show_default_photo", false);
        AdRouter.startPublishPhoto(StartApp.launch(new Intent(app, MainTabActivity.class)), extras);
        Activity camera = StartApp.launch(StartApp.nextScreen(app));
        StartApp.settle(500, camera);
        // The filter sheet is a Dialog, so it is found as the latest shown dialog rather than
        // through the fragment manager.
        camera.findViewById(R.id.ll_filter).performClick();
        StartApp.settle(300, camera);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof FilterBottomSheet && sheet.isShowing());
        // The whole list of visible texts is compared as one string, so order and count both
        // matter: the no-filter entry first, then fresh and warm.
        assertEquals("[AppCompatTextView: 无滤镜, AppCompatTextView: fresh, AppCompatTextView: warm]",
                StartApp.visibleTexts(sheet.getWindow().getDecorView()).toString());
    }

    /**
     * Sends down then up at the same point (5, 5), with event times 50 ms apart. This reads as a
     * tap, unlike the 4000 ms hold in the video test.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Runs the looper until the screen has started a screen for a result (work done on threads comes back to it). */
    static ShadowActivity.IntentForResult awaitStartedForResult(Activity activity) throws InterruptedException {
        // At most 50 rounds. Each round drains every queued for-result start, then settles 100
        // before looking again.
        for (int i = 0; i < 50; i++) {
            ShadowActivity.IntentForResult started;
            while ((started = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null) {
                // Entries with a negative request code or no component are skipped and lost from
                // the queue. The first one naming a screen with a code of 0 or more is returned.
                if (started.requestCode >= 0 && started.intent.getComponent() != null) {
                    return started;
                }
            }
            StartApp.settle(100, activity);
        }
        throw new AssertionError("nothing started for a result");
    }
}
