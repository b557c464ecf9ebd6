/*
 * Backs CameraSettings with SpUtils key-value storage for facing, beauty, filter name and the hint
 * flag, so those values outlast the instance. The duration limit is kept only in this object and
 * otherwise falls back to the app-wide setting. getLastFrameBitmap compares the newest video and
 * the newest image from AlbumUtil and builds a thumbnail of whichever is later.
 */
package com.galteno.forum.activity.publish.camera.model.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.activity.publish.camera.model.CameraSettings;
import com.galteno.forum.util.AlbumUtil;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.BitmapUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.ThumbnailUtil;

public class CameraSettingsImpl implements CameraSettings {

    private int maxDuration;

    @Override
    public PLCameraSetting.CAMERA_FACING_ID getFacing() {
        // Stored as 0 for front and any other value for back; with nothing stored, the default 0
        // opens the front camera.
        return SpUtils.getInstance().getInt("camera_facing", 0) == 0 ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    @Override
    public void setFacing(PLCameraSetting.CAMERA_FACING_ID facing) {
        SpUtils.getInstance().putInt("camera_facing", facing == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT ? 0 : 1);
    }

    @Override
    public boolean isBeautyEnabled() {
        // Beauty defaults to on until it is explicitly stored as false.
        return SpUtils.getInstance().getBoolean("camera_open_beauty", true);
    }

    @Override
    public void setBeautyEnabled(boolean enabled) {
        SpUtils.getInstance().putBoolean("camera_open_beauty", enabled);
    }

    @Override
    public String getFilterName() {
        // Defaults to 0_none, the same no-filter name that FilterAdapter renders as its plain
        // entry.
        return SpUtils.getInstance().getString("camera_filter", "0_none");
    }

    @Override
    public void setFilterName(String filterName) {
        SpUtils.getInstance().putString("camera_filter", filterName);
    }

    @Override
    public int getMaxDuration() {
        //视频长度限制
        if (maxDuration > 0)
            return maxDuration;
        // The app setting is scaled by 1000 to milliseconds, so 15 becomes 15000; a non-positive
        // result falls back to 10000.
        int ret = AppSettingManager.getInstance().getVideoTimeMax() * 1000;
        if (ret <= 0)
            ret = 10 * 1000;
        return ret;
    }

    @Override
    public Bitmap getLastFrameBitmap(Context context) {
        AlbumUtil.VideoInfo videoCache = AlbumUtil.getLatestVideo(context);
        AlbumUtil.ImageInfo picCache = AlbumUtil.getLatestImage(context);
        // Returns null only when neither a video path nor an image path is found.
        if (StringUtils.isEmpty(videoCache.getPath()) && StringUtils.isEmpty(picCache.getPath())) {
            return null;
        } else if (videoCache.getTime() > picCache.getTime()) {
            return BitmapUtil.getVideoThumbnail(videoCache.getPath());
        } else {
            return ThumbnailUtil.getImageThumbnail(context.getContentResolver(), picCache.getId());
        }
    }

    @Override
    public boolean isCameraHintShown() {
        // Stays true until hideCameraHint stores false.
        return SpUtils.getInstance().getBoolean("show_camera_hint", true);
    }

    @Override
    public void hideCameraHint() {
        SpUtils.getInstance().putBoolean("show_camera_hint", false);
    }

    @Override
    public void setMaxDuration(int duration) {
        // Held only in memory on this instance, unlike the other settings, which go through
        // SpUtils.
        this.maxDuration = duration;
    }
}
