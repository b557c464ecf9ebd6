/*
 * Drives the camera screen: it owns the short-video recorder, turns view events into recorder
 * calls and turns recorder callbacks into view updates. start has to run first, because it
 * prepares the recorder, the filter list and the gestures. After that, ready (set in onReady,
 * cleared in pause) gates recording, capture, zoom, exposure, focus and flash. recording,
 * sectionCount and videoDuration change only inside recorder callbacks, which onMain moves to the
 * main thread, so the guards in the action methods read state kept there.
 */
package com.galteno.forum.activity.publish.camera.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLCaptureFrameListener;
import com.qiniu.pili.droid.shortvideo.PLErrorCode;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.activity.publish.camera.contract.CameraContract;
import com.galteno.forum.activity.publish.camera.model.CameraSettings;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.util.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 拍摄页：七牛短视频 SDK 预览、分段录制、拍照，滤镜 / 美颜 / 闪光灯 / 速度 / 倒计时等参数。
 * 拍照后进入图片编辑页（请求码 711），录完合成后进入视频编辑页（712），结果由拍摄页处理。
 * 录制回调可能来自 SDK 的线程，统一转到主线程处理。
 */
public class CameraPresenterImpl implements CameraContract.CameraPresenter, PLRecordStateListener {

    private static final int REQUEST_EDIT_PHOTO = 711;
    private static final int REQUEST_EDIT_VIDEO = 712;
    /** 编辑页不在启动路径的编译范围内，按类名打开 */
    private static final String EDIT_PHOTO_ACTIVITY = "com.galteno.forum.activity.publish.edit.photo.PublishEditPhotoActivity";
    private static final String EDIT_VIDEO_ACTIVITY = "com.galteno.forum.activity.publish.edit.video.PublishEditVideoActivity";

    /** 视频至少这么长才能进入下一步 */
    private static final long MIN_VIDEO_DURATION = 3000;
    /**
     * Number of one-second countdown ticks shown before a timed recording starts.
     */
    private static final int CLOCK_SECONDS = 3;
    /**
     * Side of the square focus area in dp; setFocusPoint converts it to pixels.
     */
    private static final int FOCUS_AREA_DP = 80;

    private final Context context;
    private final CameraContract.CameraView view;
    private final CameraSettings settings;
    private final boolean showPhoto;
    private final boolean showVideo;
    private final boolean showDefaultPhoto;
    private final boolean showAlbum;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PLShortVideoRecorder recorder = new PLShortVideoRecorder();
    private final PLCameraSetting cameraSetting = new PLCameraSetting();
    private final PLRecordSetting recordSetting = new PLRecordSetting();
    /**
     * Created in start; toggleBeauty and onReady use it, so neither may run before start.
     */
    private PLFaceBeautySetting beautySetting;

    /**
     * Empty until start fills it from the recorder; the filter methods check its length before
     * indexing.
     */
    private PLBuiltinFilter[] filters = new PLBuiltinFilter[0];
    private int filterIndex;
    private CameraConfig.CAPTURE_MODE captureMode;
    private CameraConfig.SPEED speed = CameraConfig.SPEED.SPEED_STANDARD;
    private PLCameraSetting.CAMERA_FACING_ID facing;
    private boolean beautyEnabled;
    private boolean flashOn;
    /**
     * ready means the preview is usable, from onReady until pause. recording runs from
     * onRecordStarted to onRecordStopped. released is set by release so late callbacks skip view
     * work. finishPending marks a finish asked for mid-section, retried once that section settles.
     */
    private boolean ready;
    private boolean recording;
    private boolean released;
    private boolean finishPending;
    private int sectionCount;
    private long videoDuration;
    private List<Float> zooms;
    private int brightnessRange;

    private boolean clockRunning;
    private int clockCount;
    /**
     * Posted at once by switchClock, then once a second. With 3 it shows 3, 2 and 1, and on the
     * fourth run, about three seconds in, it hides the number and asks the view to start
     * recording.
     */
    private final Runnable clockTick = new Runnable() {
        @Override
        public void run() {
            if (clockCount > 0) {
                view.showClockNum(String.valueOf(clockCount));
                clockCount--;
                mainHandler.postDelayed(this, 1000);
            } else {
                clockRunning = false;
                view.hideClockNum();
                view.startClockRecord();
            }
        }
    };

    public CameraPresenterImpl(Context context, CameraContract.CameraView view, CameraSettings settings,
                               boolean showPhoto, boolean showVideo, boolean showDefaultPhoto, boolean showAlbum) {
        this.context = context;
        this.view = view;
        this.settings = settings;
        this.showPhoto = showPhoto;
        this.showVideo = showVideo;
        this.showDefaultPhoto = showDefaultPhoto;
        this.showAlbum = showAlbum;
    }

    // ---------------------------------------------------------------- 生命周期

    @Override
    public void start() {
        // Photo mode when photo is offered and either video is not offered or photo is the
        // default. Every other case, including neither being offered, gives video mode.
        captureMode = showPhoto && (!showVideo || showDefaultPhoto)
                ? CameraConfig.CAPTURE_MODE.PHOTO : CameraConfig.CAPTURE_MODE.VIDEO;
        beautyEnabled = settings.isBeautyEnabled();
        facing = settings.getFacing();

        cameraSetting.setCameraId(facing);
        recordSetting.setMaxRecordDuration(settings.getMaxDuration());
        // Each start names a new output file by the current time, creating the folder first if
        // needed.
        File videoDir = new File(AppConstants.VIDEO_DIR);
        videoDir.mkdirs();
        recordSetting.setVideoFilepath(new File(videoDir, "camera_" + System.currentTimeMillis() + ".mp4").getPath());
        // The beauty strength values stay fixed; later changes only switch it on or off.
        beautySetting = new PLFaceBeautySetting(1.0f, 0.5f, 0.5f);
        beautySetting.setEnable(beautyEnabled);
        recorder.prepare(view.getSurface(), cameraSetting, new PLMicrophoneSetting(), new PLVideoEncodeSetting(context),
                new PLAudioEncodeSetting(), beautySetting, recordSetting);
        recorder.setRecordStateListener(this);

        filters = recorder.getBuiltinFilterList();
        // Restores the saved filter by name. An unknown or missing name gives -1, which falls back
        // to the first filter.
        filterIndex = Math.max(0, indexOfFilter(settings.getFilterName()));
        view.createFilterView(filters, filterIndex);

        // 触摸分发用到的手势须先建好
        view.createFocusView();
        view.detectFilterGesture();
        view.detectZoom();
        // The brightness gesture range is half the screen height, e.g. 1920 px gives 960, passed
        // along with its half, 480. setExposure scales progress over the same range.
        brightnessRange = DensityUtil.getScreenHeight(context) / 2;
        view.detectBrightnessGesture(brightnessRange, brightnessRange / 2);
        view.dispatchTouchEvent();

        view.updateBeauty(beautyEnabled);
        showFlashState();
        view.switchSpeed(speed);
        view.showCaptureMode(captureMode);
        view.setLayoutRecordState(CameraConfig.RecordState.STATE_BEFORE_RECORD);
        // Next step stays off until 3000 ms are recorded, and the record button stays locked until
        // onReady.
        view.setNextStepEnable(false);
        view.lockRecordButton(true);
        // The hint is shown only once, because showing it also records in settings that it was
        // seen.
        if (settings.isCameraHintShown()) {
            view.showHintView();
            settings.hideCameraHint();
        }
        if (showAlbum) {
            loadAlbumCover();
        }
    }

    @Override
    public void resume() {
        recorder.resume();
    }

    @Override
    public void pause() {
        // Cancelling first restores the layout state. Clearing ready makes the controls refuse
        // input until the next onReady.
        cancelClock();
        ready = false;
        view.lockRecordButton(true);
        recorder.pause();
    }

    @Override
    public void release() {
        // released is set first so that photo and cover threads finishing later skip the view.
        // Pending clock ticks and posted callbacks are dropped before the recorder is destroyed.
        released = true;
        cancelClock();
        mainHandler.removeCallbacksAndMessages(null);
        recorder.destroy();
    }

    @Override
    public void onSettingsLoaded() {
        // 基础配置中有视频时长上限
        recordSetting.setMaxRecordDuration(settings.getMaxDuration());
    }

    // ---------------------------------------------------------------- 录制

    @Override
    public void startRecording() {
        // Ignored while a section is running. When not ready, or when the maximum duration is
        // reached, the button and layout return to their state before the press.
        if (recording) {
            return;
        }
        if (!ready) {
            restoreRecordButton();
            return;
        }
        if (videoDuration >= settings.getMaxDuration()) {
            toast("已达到最长拍摄时间");
            restoreRecordButton();
            return;
        }
        // Speed is pushed again right before each section so the section uses the current choice.
        recorder.setRecordSpeed(speed.getRecordSpeed());
        // recording itself is set only in onRecordStarted; if the section cannot begin, the button
        // is restored here.
        if (!recorder.beginSection()) {
            restoreRecordButton();
        }
    }

    @Override
    public void stopRecording() {
        // Only asks the recorder to end; recording stays true until onRecordStopped clears it.
        recorder.endSection();
    }

    /**
     * 接着录下一段
     */
    @Override
    public void resumeRecording() {
        startRecording();
    }

    @Override
    public void endSection2() {
        stopRecording();
    }

    @Override
    public void deleteLastSection2() {
        // Ignored mid-section; the view drops its segment later, in onSectionDecreased.
        if (!recording) {
            recorder.deleteLastSection();
        }
    }

    /**
     * 拍摄页“确定删除上一段视频？”确认后调用：删除上一段
     */
    @Override
    public void cancelRecording() {
        deleteLastSection2();
    }

    /**
     * 合成已录的片段，进入视频编辑页
     */
    @Override
    public void finishRecording() {
        // While recording, the section is ended, and finishPending makes onSectionIncreased or
        // onDurationTooShort call this method again once the section is settled.
        if (recording) {
            // 等这一段保存后再合成
            finishPending = true;
            recorder.endSection();
            return;
        }
        // e.g. 2500 ms of footage in total only shows the toast; 3000 ms or more is concatenated.
        if (videoDuration < MIN_VIDEO_DURATION) {
            toast("时间太短，再拍一会吧~");
            return;
        }
        view.showProgress("视频合成中...");
        // These callbacks may arrive off the main thread, so success and failure go through onMain
        // before touching the view.
        recorder.concatSections(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(final String destFile) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissProgress();
                        openEditor(EDIT_VIDEO_ACTIVITY, "video_origin_path", destFile, REQUEST_EDIT_VIDEO);
                    }
                });
            }

            @Override
            public void onSaveVideoFailed(int errorCode) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissProgress();
                        toast("视频合成失败");
                    }
                });
            }

            @Override
            public void onSaveVideoCanceled() {
                view.dismissProgress();
            }

            @Override
            public void onProgressUpdate(float percentage) {
                // 进度框不显示百分比
            }
        });
    }

    /**
     * 拍摄页“下一步”调用：完成录制
     */
    @Override
    public void openAlbum() {
        finishRecording();
    }

    @Override
    public void switchClock() {
        // A countdown starts only in video mode, when ready and idle, with no countdown already
        // running and time still left.
        if (!ready || recording || clockRunning || captureMode != CameraConfig.CAPTURE_MODE.VIDEO
                || videoDuration >= settings.getMaxDuration()) {
            return;
        }
        clockRunning = true;
        clockCount = CLOCK_SECONDS;
        view.setLayoutRecordState(CameraConfig.RecordState.STATE_CLOCK);
        mainHandler.post(clockTick);
    }

    /**
     * 拍摄页的滤镜滑动手势调用：按方向（1 下一个，-1 上一个）切换滤镜（倒计时拍摄由 switchClock 开始）
     */
    @Override
    public void setCountdown(int direction) {
        if (filters.length == 0) {
            return;
        }
        // Java's % keeps the sign of the dividend, so the length is added before the second %.
        // e.g. with 5 filters, index 0 and direction -1: (-1 % 5 + 5) % 5 = 4, the last filter.
        int index = ((filterIndex + direction) % filters.length + filters.length) % filters.length;
        applyFilter(index);
        view.showFilterDesc(filters[index].getName());
        view.switchCurrentFilter(index);
    }

    // ---------------------------------------------------------------- 拍照

    @Override
    public void capturePhoto(final int screenWidth, final int screenHeight) {
        // Works only in photo mode when ready. The button stays locked from here until the saved
        // result or a failure comes back.
        if (!ready || captureMode != CameraConfig.CAPTURE_MODE.PHOTO) {
            return;
        }
        view.lockRecordButton(true);
        recorder.captureFrame(new PLCaptureFrameListener() {
            @Override
            public void onFrameAvailable(final PLVideoFrame frame) {
                // Bitmap conversion, cropping and the jpg write run on their own thread, and only
                // the outcome is posted back. If release has happened by then, nothing else is
                // done.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A null frame and a failed save both give a null path, which leads to the
                        // failure toast.
                        final String path = frame == null ? null : savePhoto(frame.toBitmap(), screenWidth, screenHeight);
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                if (released) {
                                    return;
                                }
                                view.lockRecordButton(false);
                                if (path == null) {
                                    toast("拍照失败");
                                } else {
                                    openEditor(EDIT_PHOTO_ACTIVITY, "edit_photo_path", path, REQUEST_EDIT_PHOTO);
                                }
                            }
                        });
                    }
                }, "camera-photo").start();
            }
        });
    }

    // ---------------------------------------------------------------- 参数

    @Override
    public void setSpeed(CameraConfig.SPEED speed) {
        // Speed cannot change mid-section; a null speed is ignored.
        if (recording || speed == null) {
            return;
        }
        this.speed = speed;
        recorder.setRecordSpeed(speed.getRecordSpeed());
        view.switchSpeed(speed);
    }

    @Override
    public void setCaptureMode(CameraConfig.CAPTURE_MODE captureMode) {
        // The mode is locked while recording or once any section exists, so photo mode cannot be
        // picked while video sections are kept.
        if (captureMode == null || recording || sectionCount > 0) {
            return;
        }
        this.captureMode = captureMode;
        view.showCaptureMode(captureMode);
    }

    @Override
    public CameraConfig.CAPTURE_MODE getCaptureMode() {
        return captureMode;
    }

    @Override
    public void switchCamera() {
        if (recording) {
            return;
        }
        facing = facing == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
                : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        // The new facing is saved so that the next start opens the same camera.
        settings.setFacing(facing);
        recorder.switchCamera();
        // Flash is marked off after the switch, and showFlashState shows it as available only when
        // ready and supported.
        flashOn = false;
        showFlashState();
    }

    @Override
    public void toggleFlash() {
        // flashOn flips only when the preview is ready, flash is supported and the recorder
        // accepts the change; the view is refreshed either way.
        if (ready && recorder.isFlashSupport() && recorder.setFlashEnabled(!flashOn)) {
            flashOn = !flashOn;
        }
        showFlashState();
    }

    @Override
    public void toggleBeauty() {
        // The choice is stored in settings, which start reads next time, and is pushed to the
        // recorder at once.
        beautyEnabled = !beautyEnabled;
        settings.setBeautyEnabled(beautyEnabled);
        beautySetting.setEnable(beautyEnabled);
        recorder.updateFaceBeautySetting(beautySetting);
        view.updateBeauty(beautyEnabled);
    }

    /**
     * 双指缩放手势调用：按 0 ~ 1 的程度缩放画面，同 {@link #setZoom(float)}
     */
    @Override
    public void setBeautyLevel(float zoom) {
        setZoom(zoom);
    }

    /**
     * @param zoom 0（不缩放）~ 1（最大）
     */
    @Override
    public void setZoom(float zoom) {
        if (!ready || zooms == null || zooms.isEmpty()) {
            return;
        }
        // zoom is clamped to 0..1 and mapped to the nearest level, e.g. with 11 levels 0.5 picks
        // index 5 and 1.3 picks index 10.
        int index = Math.round(Math.max(0f, Math.min(1f, zoom)) * (zooms.size() - 1));
        recorder.setZoom(zooms.get(index));
    }

    /**
     * @param progress 亮度进度，0 ~ 亮度手势的范围（detectBrightnessGesture 给出）
     */
    @Override
    public void setExposure(int progress) {
        if (!ready || brightnessRange <= 0) {
            return;
        }
        // progress from 0 to brightnessRange maps linearly onto the recorder's range. e.g. with
        // min -12, max 12, range 960 and progress 240: -12 + round(24 × 240 / 960) = -6.
        int min = recorder.getMinExposureCompensation();
        int max = recorder.getMaxExposureCompensation();
        recorder.setExposureCompensation(min + Math.round((max - min) * progress / (float) brightnessRange));
    }

    @Override
    public void setFocusPoint(int x, int y) {
        // A square area of FOCUS_AREA_DP per side, centred on the tap.
        int area = DensityUtil.dp2px(context, FOCUS_AREA_DP);
        setPreviewRect(area, area, x, y);
    }

    /**
     * 点击对焦调用：对焦区域 focusWidth × focusHeight，中心 (x, y)（相对预览）
     */
    @Override
    public void setPreviewRect(int focusWidth, int focusHeight, int x, int y) {
        // Taps before onReady are ignored.
        if (ready) {
            recorder.manualFocus(focusWidth, focusHeight, x, y);
        }
    }

    // ---------------------------------------------------------------- 滤镜

    @Override
    public void openFilterPanel() {
        if (filters.length == 0) {
            toast("暂无滤镜");
            return;
        }
        // filterIndex is within the list here, since start and applyFilter set it only from valid
        // indices.
        view.showFilterBottomSheet(filters, filters[filterIndex].getName());
    }

    /**
     * 滤镜按钮和滤镜条的点击调用：打开滤镜面板
     */
    @Override
    public void pauseRecording() {
        openFilterPanel();
    }

    /**
     * 滤镜面板选中
     */
    @Override
    public void setFilterName(String name) {
        int index = indexOfFilter(name);
        if (index >= 0) {
            applyFilter(index);
        }
    }

    /**
     * 滤镜条滑到第 index 个滤镜时调用：选用该滤镜
     */
    @Override
    public void setSectionIndex(int index) {
        // Out-of-range indices and the current filter are ignored, so repeated scroll events don't
        // apply the same filter again.
        if (index < 0 || index >= filters.length || index == filterIndex) {
            return;
        }
        applyFilter(index);
        view.showFilterDesc(filters[index].getName());
    }

    private void applyFilter(int index) {
        filterIndex = index;
        String name = filters[index].getName();
        // Stored so that the next start restores this filter.
        settings.setFilterName(name);
        recorder.setBuiltinFilter(name);
    }

    /**
     * Returns the first exact name match, or -1 when there is none, including for a null name.
     */
    private int indexOfFilter(String name) {
        for (int i = 0; i < filters.length; i++) {
            if (filters[i].getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- 录制回调

    @Override
    public void onReady() {
        // The speed, beauty and filter chosen before readiness are applied here so the preview
        // matches the presenter's state, and the zoom levels are read for setZoom.
        onMain(new Runnable() {
            @Override
            public void run() {
                ready = true;
                zooms = recorder.getZooms();
                recorder.setRecordSpeed(speed.getRecordSpeed());
                recorder.updateFaceBeautySetting(beautySetting);
                if (filters.length > 0) {
                    recorder.setBuiltinFilter(filters[filterIndex].getName());
                }
                // A flash left on is turned on again; if that fails, the flag is cleared so the
                // view shows it off.
                if (flashOn && !(recorder.isFlashSupport() && recorder.setFlashEnabled(true))) {
                    flashOn = false;
                }
                showFlashState();
                view.lockRecordButton(false);
            }
        });
    }

    @Override
    public void onError(final int code) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // Camera or microphone setup failures go to the permission check; other codes show
                // a toast with the number.
                if (code == PLErrorCode.ERROR_SETUP_CAMERA_FAILED || code == PLErrorCode.ERROR_SETUP_MICROPHONE_FAILED) {
                    view.checkPermission();
                } else {
                    toast("相机出错了（" + code + "）");
                }
            }
        });
    }

    @Override
    public void onDurationTooShort() {
        onMain(new Runnable() {
            @Override
            public void run() {
                // 这一段没有保留
                view.deleteLastSection();
                restoreRecordButton();
                toast("录制时间太短");
                // A finish asked for during this too-short section is retried now.
                if (finishPending) {
                    finishPending = false;
                    finishRecording();
                }
            }
        });
    }

    @Override
    public void onRecordStarted() {
        onMain(new Runnable() {
            @Override
            public void run() {
                recording = true;
                view.setLayoutRecordState(CameraConfig.RecordState.STATE_RECORDING);
                // 整条进度对应的实际拍摄时间：快动作拍得久、视频短
                view.startSection((int) (settings.getMaxDuration() * speed.getRecordSpeed()));
                view.hideRecordHint();
            }
        });
    }

    @Override
    public void onSectionRecording(long sectionDurationMs, long videoDurationMs, int sectionCount) {
        // 进度条按时间自行增长
    }

    @Override
    public void onRecordStopped() {
        onMain(new Runnable() {
            @Override
            public void run() {
                // Clears the guard so that startRecording, setSpeed, switchCamera and the other
                // guarded actions accept input again.
                recording = false;
                view.endSection();
            }
        });
    }

    @Override
    public void onSectionIncreased(final long incDuration, final long totalDuration, final int count) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // The recorder's count and total replace the local values, so they stay correct
                // after deletes and too-short sections.
                sectionCount = count;
                videoDuration = totalDuration;
                view.resetRecordButton();
                view.setLayoutRecordState(CameraConfig.RecordState.STATE_RECORD_STOP);
                // Next step is enabled once the total reaches 3000 ms.
                view.setNextStepEnable(totalDuration >= MIN_VIDEO_DURATION);
                if (finishPending) {
                    finishPending = false;
                    finishRecording();
                }
            }
        });
    }

    @Override
    public void onSectionDecreased(final long decDuration, final long totalDuration, final int count) {
        onMain(new Runnable() {
            @Override
            public void run() {
                sectionCount = count;
                videoDuration = totalDuration;
                view.deleteLastSection();
                view.setNextStepEnable(totalDuration >= MIN_VIDEO_DURATION);
                // When the last section is gone, the layout returns to the state before any
                // recording, and setCaptureMode accepts changes again.
                view.setLayoutRecordState(count > 0
                        ? CameraConfig.RecordState.STATE_RECORD_STOP : CameraConfig.RecordState.STATE_BEFORE_RECORD);
            }
        });
    }

    @Override
    public void onRecordCompleted() {
        onMain(new Runnable() {
            @Override
            public void run() {
                // 已达最长时长
                view.resetRecordButton();
                finishRecording();
            }
        });
    }

    // ---------------------------------------------------------------- 工具

    private void showFlashState() {
        // Shown as disabled when not ready or when the camera has no flash, whatever flashOn says.
        if (!ready || !recorder.isFlashSupport()) {
            view.showFlash(CameraConfig.FLASH_STATE.DISABLE);
        } else {
            view.showFlash(flashOn ? CameraConfig.FLASH_STATE.ON : CameraConfig.FLASH_STATE.OFF);
        }
    }

    /**
     * 录制没有开始（或已取消）时，按钮和页面回到当前的录制状态
     */
    private void restoreRecordButton() {
        // sectionCount decides whether the layout returns to the stopped state with footage kept
        // or to the empty state.
        view.resetRecordButton();
        view.setLayoutRecordState(sectionCount > 0
                ? CameraConfig.RecordState.STATE_RECORD_STOP : CameraConfig.RecordState.STATE_BEFORE_RECORD);
    }

    private void cancelClock() {
        // Does nothing when no countdown is running, so pause and release can call it
        // unconditionally.
        if (clockRunning) {
            clockRunning = false;
            mainHandler.removeCallbacks(clockTick);
            view.hideClockNum();
            view.setLayoutRecordState(sectionCount > 0
                    ? CameraConfig.RecordState.STATE_RECORD_STOP : CameraConfig.RecordState.STATE_BEFORE_RECORD);
        }
    }

    private void loadAlbumCover() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cover is read off the main thread and shown only if release has not happened
                // in the meantime.
                final Bitmap cover = settings.getLastFrameBitmap(context);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!released) {
                            view.showAlbumCover(cover);
                        }
                    }
                });
            }
        }, "camera-album-cover").start();
    }

    /**
     * 把拍到的画面裁成屏幕的宽高比（预览铺满屏幕）存为 jpg，失败返回 null
     */
    private String savePhoto(Bitmap frame, int screenWidth, int screenHeight) {
        if (frame == null) {
            return null;
        }
        Bitmap photo = frame;
        // Cropped only when both screen sizes are positive. The aspect ratios are compared by
        // cross-multiplying so the math stays in integers.
        if (screenWidth > 0 && screenHeight > 0) {
            int width = frame.getWidth();
            int height = frame.getHeight();
            // A frame wider than the screen loses both sides, e.g. a 720×1280 frame on a 1080×2160
            // screen gives cropWidth 640 from x = 40. An equal ratio, such as a 1080×1920 screen,
            // keeps the frame whole.
            if (width * screenHeight > height * screenWidth) {
                int cropWidth = height * screenWidth / screenHeight;
                photo = Bitmap.createBitmap(frame, (width - cropWidth) / 2, 0, cropWidth, height);
            } else if (width * screenHeight < height * screenWidth) {
                // A frame taller than the screen loses equal strips at the top and bottom to match
                // the screen ratio.
                int cropHeight = width * screenHeight / screenWidth;
                photo = Bitmap.createBitmap(frame, 0, (height - cropHeight) / 2, width, cropHeight);
            }
        }
        File dir = new File(AppConstants.PHOTO_DIR);
        dir.mkdirs();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90. A false return from compress or an IOException gives null, and
            // the stream is closed in every case.
            if (!photo.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // 已写完
                }
            }
        }
    }

    private void openEditor(String activityClass, String pathExtra, String path, int requestCode) {
        // Does nothing after release. context has to be an Activity, since it is cast to start the
        // editor for a result; the editor is opened by class name.
        if (released) {
            return;
        }
        Intent intent = new Intent().setClassName(context, activityClass);
        intent.putExtra(pathExtra, path);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private void onMain(Runnable runnable) {
        // Already on the main thread the runnable runs inline, otherwise it is posted, so the view
        // is touched only from the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
