/*
 * Tests the voice recorder screen by pressing and releasing its record button for a set time.
 * setUp starts the local backend and the host, grants the microphone permission, writes a short
 * file that VoiceRecorder plays back as microphone input, and lets the shadow media player accept
 * any source. It also blanks the stored record path so each test starts with no saved voice. Each
 * test opens the screen the way the profile editor does, holds the button through hold, and then
 * checks the started service, the stored path, the toast and the visibility of the voice bar.
 * tearDown closes the screens, clears the microphone file and stops the backend, so the next test
 * can start on the same port.
 */
package com.galteno.forum.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galteno.forum.R;
import com.galteno.forum.StartApp;
import com.galteno.forum.activity.My.RecordAudioActivity;
import com.galteno.forum.backend.BackendServer;
import com.galteno.forum.entity.my.AudioInfoEntity;
import com.galteno.forum.service.UpLoadService;
import com.hyphenate.util.VoiceRecorder;
import com.wangjing.utilslibrary.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The voice introduction of the dating profile: held long enough it is kept and handed to the upload service. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecordAudioActivityTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Every test uses the same fixed port, so tearDown must stop this server before the next
        // setUp starts another one.
        backend = BackendServer.start(BackendServer.PORT);
        StartApp.startHost();
        app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        File sound = new File(app.getCacheDir(), "voice.amr");
        try (FileOutputStream out = new FileOutputStream(sound)) {
            // Any non-empty bytes will do here; the first test only checks that the file the
            // screen keeps has a length above zero.
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 0, 0});
        }
        VoiceRecorder.setMicrophoneSound(sound);
        // the device's player can play any voice file that is there
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The short-press test asserts that this value is still empty afterwards, so it must be
        // reset before every test.
        PreferenceHelper.getInstance().putString("audio_record_path", "");
    }

    @After
    public void tearDown() {
        StartApp.closeAll();
        VoiceRecorder.setMicrophoneSound(null);
        backend.stop();
    }

    @Test
    public void voiceHeldFourSecondsIsKeptAndUploadedAsType6() throws Exception {
        Activity record = openFromDatingProfile();
        hold(record, 4000);

        // The screen is expected to start the upload service itself; getNextStartedService reads
        // the intent it recorded.
        Intent upload = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        // The -1 default makes the assert fail if the intent has no "type" extra at all.
        assertEquals(6, upload.getIntExtra("type", -1));
        File voice = new File(PreferenceHelper.getInstance().getString("audio_record_path", ""));
        // A length above zero shows that the stored path now points at a real recorded file and
        // not at the empty value from setUp.
        assertTrue(voice.length() > 0);
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_yuyintiao).getVisibility());
    }

    @Test
    public void voiceReleasedBeforeThreeSecondsIsTooShortToKeep() throws Exception {
        Activity record = openFromDatingProfile();
        hold(record, 1000);

        // Null means the too-short press started no service at all.
        assertNull(Shadows.shadowOf(app).getNextStartedService());
        assertEquals("录制时间太短", ShadowToast.getTextOfLatestToast());
        // The path keeps the empty value from setUp, so nothing from the short press was stored.
        assertEquals("", PreferenceHelper.getInstance().getString("audio_record_path", ""));
        assertEquals(View.GONE, record.findViewById(R.id.ll_yuyintiao).getVisibility());
    }

    /** As EditPersonInfoActivity opens it: with the profile's voice entry (none recorded yet). */
    private Activity openFromDatingProfile() throws Exception {
        // A fresh AudioInfoEntity stands for a profile with no recorded voice yet.
        return StartApp.launch(new Intent(app, RecordAudioActivity.class).putExtra("audio", new AudioInfoEntity()));
    }

    /** Presses the record button, keeps it down for {@code millis} (the screen times the press by the wall clock), and lets go. */
    private static void hold(Activity record, long millis) throws InterruptedException {
        View button = record.findViewById(R.id.btn_record);
        // The same down time goes into both events, so the ACTION_UP event belongs to the same
        // gesture as the ACTION_DOWN.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The real sleep moves the wall clock that the screen times the press by; without it a
        // 4000 ms hold would look like an instant tap.
        Thread.sleep(millis);
        // Advancing the main looper by the same amount runs any work the screen has scheduled
        // during the press. For example, 4000 moves both clocks by 4 s, which the first test
        // expects to be kept, while 1000 falls short.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        long up = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs what the release posted, such as the toast and the visibility change, before the
        // caller asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
