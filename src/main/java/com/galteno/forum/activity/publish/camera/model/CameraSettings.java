/*
 * Abstracts the camera screen's remembered preferences (facing, beauty toggle, filter name, a hint
 * flag), along with a recording duration limit and a thumbnail of the newest gallery media.
 */
package com.galteno.forum.activity.publish.camera.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;

public interface CameraSettings {
    PLCameraSetting.CAMERA_FACING_ID getFacing();

    void setFacing(PLCameraSetting.CAMERA_FACING_ID facing);

    boolean isBeautyEnabled();

    void setBeautyEnabled(boolean enabled);

    String getFilterName();

    void setFilterName(String filterName);

    int getMaxDuration();

    void setMaxDuration(int duration);

    /**
     * Takes a Context because the result is read from the device gallery.
     */
    Bitmap getLastFrameBitmap(Context context);

    boolean isCameraHintShown();

    void hideCameraHint();
}
