// Stand-in for Qiniu short video's PLShortVideoRecorder (SDK not served). The camera is a device: what it
// sees is the picture and the video file set with setCameraPicture / setCameraVideo by whoever runs the app.
// The preview is a GLSurfaceView cleared to black (no flash, zoom 1x only, no exposure range, focus does
// nothing), and sections are only timed. Its callbacks follow the SDK's order, on the
// main thread: onReady (or onError when the camera or microphone permission is missing) after
// resume(); onRecordStarted, onSectionRecording every 50 ms, onRecordStopped and onSectionIncreased (or
// onDurationTooShort) for a section; onRecordCompleted when the sections fill the longest duration;
// onSectionDecreased for a deleted section. concatSections copies the camera's video to the record setting's
// file (failure when no video is set), captureFrame gives the camera's picture (a black frame of the preview's
// size when none is set), getBuiltinFilterList lists the
// filters in the app's assets under filters/.
package com.qiniu.pili.droid.shortvideo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PLShortVideoRecorder {

    private static final long TICK_MS = 50;
    /** Sections shorter than this are dropped with onDurationTooShort. */
    private static final long MIN_SECTION_MS = 100;

    private static String cameraPicture;
    private static String cameraVideo;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Long> sections = new ArrayList<>();

    private Context context;
    private GLSurfaceView preview;
    private PLCameraSetting cameraSetting;
    private PLRecordSetting recordSetting;
    private PLRecordStateListener listener;

    private boolean ready;
    private boolean recording;
    private long sectionStartTime;
    private double recordSpeed = 1.0;

    private final Runnable openCamera = new Runnable() {
        @Override
        public void run() {
            if (!granted(Manifest.permission.CAMERA)) {
                notifyError(PLErrorCode.ERROR_SETUP_CAMERA_FAILED);
            } else if (!granted(Manifest.permission.RECORD_AUDIO)) {
                notifyError(PLErrorCode.ERROR_SETUP_MICROPHONE_FAILED);
            } else {
                ready = true;
                if (listener != null) {
                    listener.onReady();
                }
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            long section = currentSectionDuration();
            long total = recordedDuration() + section;
            if (total >= recordSetting.getMaxRecordDuration()) {
                endSection();
                if (listener != null) {
                    listener.onRecordCompleted();
                }
                return;
            }
            if (listener != null) {
                listener.onSectionRecording(section, total, sections.size() + 1);
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    /** The picture file the camera sees from now on (null: nothing but black). */
    public static void setCameraPicture(String path) {
        cameraPicture = path;
    }

    /** The video file the camera records from now on (null: no video). */
    public static void setCameraVideo(String path) {
        cameraVideo = path;
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        this.context = preview.getContext().getApplicationContext();
        this.preview = preview;
        this.cameraSetting = cameraSetting;
        this.recordSetting = recordSetting;
        preview.setEGLContextClientVersion(2);
        preview.setRenderer(new BlankRenderer());
        preview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setRecordStateListener(PLRecordStateListener listener) {
        this.listener = listener;
    }

    public void resume() {
        preview.onResume();
        handler.post(openCamera);
    }

    public void pause() {
        handler.removeCallbacks(openCamera);
        endSection();
        ready = false;
        preview.onPause();
    }

    public void destroy() {
        handler.removeCallbacks(openCamera);
        handler.removeCallbacks(tick);
        recording = false;
        ready = false;
        sections.clear();
        listener = null;
    }

    public boolean beginSection() {
        if (!ready || recording || recordedDuration() >= recordSetting.getMaxRecordDuration()) {
            return false;
        }
        recording = true;
        sectionStartTime = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onRecordStarted();
        }
        handler.postDelayed(tick, TICK_MS);
        return true;
    }

    public boolean endSection() {
        if (!recording) {
            return false;
        }
        long section = currentSectionDuration();
        recording = false;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onRecordStopped();
        }
        if (section < MIN_SECTION_MS) {
            if (listener != null) {
                listener.onDurationTooShort();
            }
            return true;
        }
        sections.add(section);
        if (listener != null) {
            listener.onSectionIncreased(section, recordedDuration(), sections.size());
        }
        return true;
    }

    public boolean deleteLastSection() {
        if (recording || sections.isEmpty()) {
            return false;
        }
        long section = sections.remove(sections.size() - 1);
        if (listener != null) {
            listener.onSectionDecreased(section, recordedDuration(), sections.size());
        }
        return true;
    }

    /**
     * Unlike the SDK, which joins the recorded sections into one file, this stub copies the whole
     * camera video, however long the kept sections are.
     */
    public void concatSections(final PLVideoSaveListener saveListener) {
        final String video = cameraVideo;
        final String dest = recordSetting.getVideoFilepath();
        if (video == null || sections.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    saveListener.onSaveVideoFailed(PLErrorCode.ERROR_NO_VIDEO_TRACK);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new FileInputStream(video); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    new File(dest).delete();
                    saveListener.onSaveVideoFailed(PLErrorCode.ERROR_NO_VIDEO_TRACK);
                    return;
                }
                saveListener.onSaveVideoSuccess(dest);
            }
        }, "PLShortVideoRecorder").start();
    }

    public void switchCamera() {
        cameraSetting.setCameraId(cameraSetting.getCameraId() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
                ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
    }

    public boolean isFlashSupport() {
        return false;
    }

    /** @return whether the flash was switched: never, there is no flash */
    public boolean setFlashEnabled(boolean enabled) {
        return false;
    }

    /** Speeds over 1 give a shorter (faster) video than the time spent recording. */
    public void setRecordSpeed(double recordSpeed) {
        // In this stub only the timed section durations change; the copied video keeps its own
        // speed, unlike the SDK, which records it sped up or slowed down.
        this.recordSpeed = recordSpeed;
    }

    public List<Float> getZooms() {
        return Collections.singletonList(1.0f);
    }

    public void setZoom(float zoom) {
        // only 1x: nothing to change
    }

    public int getMinExposureCompensation() {
        return 0;
    }

    public int getMaxExposureCompensation() {
        return 0;
    }

    public void setExposureCompensation(int exposureCompensation) {
        // no exposure range: nothing to change
    }

    public void manualFocus(int focusAreaWidth, int focusAreaHeight, int focusCenterX, int focusCenterY) {
        // no camera lens to focus
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        return PLBuiltinFilter.listAssets(context);
    }

    public void setBuiltinFilter(String filterName) {
        // the blank preview has nothing to filter
    }

    public void updateFaceBeautySetting(PLFaceBeautySetting faceBeautySetting) {
        // the blank preview has no face to beautify
    }

    public void captureFrame(final PLCaptureFrameListener frameListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraPicture != null) {
                    Bitmap picture = BitmapFactory.decodeFile(cameraPicture);
                    frameListener.onFrameAvailable(picture == null ? null : new PLVideoFrame(picture));
                    return;
                }
                int width = preview.getWidth();
                int height = preview.getHeight();
                if (width <= 0 || height <= 0) {
                    frameListener.onFrameAvailable(null);
                    return;
                }
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.BLACK);
                frameListener.onFrameAvailable(new PLVideoFrame(frame));
            }
        });
    }

    private boolean granted(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void notifyError(int code) {
        if (listener != null) {
            listener.onError(code);
        }
    }

    private long currentSectionDuration() {
        long elapsed = (long) ((SystemClock.elapsedRealtime() - sectionStartTime) / recordSpeed);
        return Math.min(elapsed, Math.max(0, recordSetting.getMaxRecordDuration() - recordedDuration()));
    }

    private long recordedDuration() {
        long total = 0;
        for (long section : sections) {
            total += section;
        }
        return total;
    }

    /** Draws the preview black: there is no camera picture. */
    private static class BlankRenderer implements GLSurfaceView.Renderer {

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }
}
