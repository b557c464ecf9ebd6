/*
 * Declares the two sides of a camera screen: CameraView lists the display callbacks that the
 * presenter drives (record state, countdown, sections, filters, flash, focus, progress dialog),
 * and CameraPresenter lists the user actions that the view forwards (recording control, speed,
 * capture mode, zoom, exposure, photo capture). The view is handed its presenter through
 * setPresenter, and filters travel between the two as PLBuiltinFilter arrays, picked either by
 * index or by name.
 */
package com.galteno.forum.activity.publish.camera.contract;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.base.mvp.BasePresenter;

public class CameraContract {

    public interface CameraView {

        void setPresenter(CameraPresenter presenter);

        /**
         * Implementers must keep the parameter order: three availability flags, then the fourth
         * flag whose name is spelled isVideoOrIamge as declared.
         */
        void initCaptureMode(boolean hasCamera, boolean hasImage, boolean hasVideo, boolean isVideoOrIamge);

        void detectZoom();

        void startClockRecord();

        void setLayoutRecordState(CameraConfig.RecordState recordState);

        void resetRecordButton();

        void showClockNum(String num);

        void hideClockNum();

        void startSection(int td);

        void hideRecordHint();

        /**
         * Reads the record progress back from the view, so the view side holds this value rather
         * than the presenter.
         */
        float getProgress();

        void deleteLastSection();

        void setNextStepEnable(boolean enable);

        void checkPermission();

        /**
         * Filters are picked by array index here and in switchCurrentFilter, but by name in
         * showFilterBottomSheet and setFilterName, so implementers must keep index and name in
         * step.
         */
        void createFilterView(PLBuiltinFilter[] filters, int filterIndex);

        void showFilterBottomSheet(PLBuiltinFilter[] filters, String name);

        void detectFilterGesture();

        void switchSpeed(CameraConfig.SPEED currentSpeed);

        void showFilterDesc(String desc);

        void showFlash(CameraConfig.FLASH_STATE flashState);

        void createFocusView();

        /**
         * Takes the previous focus position together with a left coordinate.
         */
        void detectBrightnessGesture(int oldFocusPos, int left);

        void endSection();

        void showProgress(String message);

        void showParamsLayout(boolean show);

        void showAlbumCover(Bitmap coverBitmap);

        void showCaptureMode(CameraConfig.CAPTURE_MODE captureMode);

        void lockRecordButton(boolean canRecord);

        void updateBeauty(boolean isBeautyEnabled);

        void dismissProgress();

        void dispatchTouchEvent();

        /**
         * Exposes the view's GLSurfaceView to the presenter side.
         */
        GLSurfaceView getSurface();

        void switchCurrentFilter(int filterIndex);

        void showHintView();

    }

    /**
     * Adds the camera actions on top of whatever BasePresenter declares.
     */
    public interface CameraPresenter extends BasePresenter {

        void startRecording();

        void stopRecording();

        void setSpeed(CameraConfig.SPEED speed);

        void setCaptureMode(CameraConfig.CAPTURE_MODE captureMode);

        void setSectionIndex(int sectionIndex);

        void setFocusPoint(int x, int y);

        void setExposure(int progress);

        /**
         * Declared on the presenter separately from CameraView.deleteLastSection, just as
         * endSection2 pairs with CameraView.endSection.
         */
        void deleteLastSection2();

        void endSection2();

        void pauseRecording();

        void finishRecording();

        void setCountdown(int countdown);

        void switchCamera();

        void cancelRecording();

        void resumeRecording();

        CameraConfig.CAPTURE_MODE getCaptureMode();

        void openAlbum();

        void toggleFlash();

        void setBeautyLevel(float beautyLevel);

        void toggleBeauty();

        void openFilterPanel();

        void setZoom(float zoom);

        /**
         * All four values are ints: preview width and height, a ratio value, and the screen width.
         */
        void setPreviewRect(int width, int height, int previewSizeRatio, int screenWidth);

        void setFilterName(String name);

        void switchClock();

        /**
         * Takes the screen dimensions in pixels as the size input for the photo.
         */
        void capturePhoto(int screenWidth, int screenHeight);

        void onSettingsLoaded();
    }
}
