/*
 * Looks up the camera screen's views under a source view and stores them in the activity's fields
 * using ButterKnife's runtime helpers; unbind clears them again. No listeners are attached here,
 * only fields are filled. Each lookup throws if its id is missing or the view has the wrong type,
 * so the layout has to contain every one of these ids with a matching class. The binding keeps the
 * activity in target until unbind, which can succeed only once.
 */
package com.galteno.forum.activity.publish.camera;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.wedgit.camera.RecordButton;
import com.galteno.forum.wedgit.camera.UnClickGLSurfaceView;
import com.galteno.forum.wedgit.camera.filter.SingleLoopWrapContentRecyclerView;
import com.galteno.forum.wedgit.camera.progress.SectionProgressBar;
import com.galteno.forum.wedgit.camera.switchwheel.TextSwitchWheelView;
import com.galteno.forum.R;

public class CameraActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null signals that the bindings have been cleared.
     */
    private CameraActivity target;

    /**
     * Has to run after the layout holding these ids is inflated into source, because every lookup
     * is required.
     */
    public CameraActivity_ViewBinding(CameraActivity target, View source) {
        this.target = target;

        // Assigns straight into the activity's fields, so those fields cannot be private.
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
        // Cast to the custom surface view class; a layout view of any other class with this id
        // fails the type check.
        target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.gl_surface_view, "field 'glSurfaceView'", UnClickGLSurfaceView.class);
        target.llCameraParam = Utils.findRequiredViewAsType(source, R.id.ll_camera_param, "field 'llCameraParam'", LinearLayout.class);
        // Beauty and flash each bind both an icon and a LinearLayout, while camera switching binds
        // only a LinearLayout.
        target.imvCameraBeauty = Utils.findRequiredViewAsType(source, R.id.imv_camera_beauty, "field 'imvCameraBeauty'", ImageView.class);
        target.tvCameraBeauty = Utils.findRequiredViewAsType(source, R.id.tv_camera_beauty, "field 'tvCameraBeauty'", TextView.class);
        target.llBeauty = Utils.findRequiredViewAsType(source, R.id.ll_beauty, "field 'llBeauty'", LinearLayout.class);
        target.imvCameraFlash = Utils.findRequiredViewAsType(source, R.id.imv_camera_flash, "field 'imvCameraFlash'", ImageView.class);
        target.llFlash = Utils.findRequiredViewAsType(source, R.id.ll_flash, "field 'llFlash'", LinearLayout.class);
        target.llSwitchCamera = Utils.findRequiredViewAsType(source, R.id.ll_switch_camera, "field 'llSwitchCamera'", LinearLayout.class);
        target.recordButton = Utils.findRequiredViewAsType(source, R.id.record_button, "field 'recordButton'", RecordButton.class);
        target.recyclerViewFilter = Utils.findRequiredViewAsType(source, R.id.recycler_view_filter, "field 'recyclerViewFilter'", SingleLoopWrapContentRecyclerView.class);
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.tvClock = Utils.findRequiredViewAsType(source, R.id.tv_clock, "field 'tvClock'", TextView.class);
        target.tvFilterDesc = Utils.findRequiredViewAsType(source, R.id.tv_filter_desc, "field 'tvFilterDesc'", TextView.class);
        target.tvRecordHint = Utils.findRequiredViewAsType(source, R.id.tv_record_hint, "field 'tvRecordHint'", TextView.class);
        target.btnSpeedVerySlow = Utils.findRequiredViewAsType(source, R.id.btn_speed_very_slow, "field 'btnSpeedVerySlow'", Button.class);
        target.btnSpeedSlow = Utils.findRequiredViewAsType(source, R.id.btn_speed_slow, "field 'btnSpeedSlow'", Button.class);
        target.btnSpeedStandard = Utils.findRequiredViewAsType(source, R.id.btn_speed_standard, "field 'btnSpeedStandard'", Button.class);
        target.btnSpeedFast = Utils.findRequiredViewAsType(source, R.id.btn_speed_fast, "field 'btnSpeedFast'", Button.class);
        target.btnSpeedVeryFast = Utils.findRequiredViewAsType(source, R.id.btn_speed_very_fast, "field 'btnSpeedVeryFast'", Button.class);
        // switchWheelView and wheelIndicator are bound independently; nothing here links the
        // indicator to the wheel.
        target.switchWheelView = Utils.findRequiredViewAsType(source, R.id.switch_wheel_view, "field 'switchWheelView'", TextSwitchWheelView.class);
        // Album binds both an image and a LinearLayout; speed, clock and filter bind only their
        // LinearLayout, with the clock text bound separately above.
        target.imvAlbum = Utils.findRequiredViewAsType(source, R.id.imv_album, "field 'imvAlbum'", ImageView.class);
        target.llAlbum = Utils.findRequiredViewAsType(source, R.id.ll_album, "field 'llAlbum'", LinearLayout.class);
        target.llSpeed = Utils.findRequiredViewAsType(source, R.id.ll_speed, "field 'llSpeed'", LinearLayout.class);
        target.llClock = Utils.findRequiredViewAsType(source, R.id.ll_clock, "field 'llClock'", LinearLayout.class);
        target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        // Both stubs are bound as ViewStub before inflation; once a stub is inflated it leaves the
        // hierarchy, and these fields still point at the stub, not the inflated layout.
        target.viewStubBrightness = Utils.findRequiredViewAsType(source, R.id.view_stub_brightness, "field 'viewStubBrightness'", ViewStub.class);
        target.viewStubFilter = Utils.findRequiredViewAsType(source, R.id.view_stub_filter, "field 'viewStubFilter'", ViewStub.class);
        target.imvDeleteSection = Utils.findRequiredViewAsType(source, R.id.imv_delete_section, "field 'imvDeleteSection'", ImageView.class);
        target.sectionProgressBar = Utils.findRequiredViewAsType(source, R.id.section_progress_bar, "field 'sectionProgressBar'", SectionProgressBar.class);
        target.imvNextStep = Utils.findRequiredViewAsType(source, R.id.imv_next_step, "field 'imvNextStep'", ImageView.class);
        // Bound as a plain View, so any view with this id passes the type check.
        target.wheelIndicator = Utils.findRequiredViewAsType(source, R.id.wheel_indicator, "field 'wheelIndicator'", View.class);
    }

    @Override
    public void unbind() {
        CameraActivity target = this.target;
        // A second unbind call fails here instead of silently succeeding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so this binding stops referencing the activity.
        this.target = null;

        // Nulling every field lets the views go with the activity's layout, and any later use of
        // them fails fast with a NullPointerException.
        target.clRoot = null;
        target.glSurfaceView = null;
        target.llCameraParam = null;
        target.imvCameraBeauty = null;
        target.tvCameraBeauty = null;
        target.llBeauty = null;
        target.imvCameraFlash = null;
        target.llFlash = null;
        target.llSwitchCamera = null;
        target.recordButton = null;
        target.recyclerViewFilter = null;
        target.rlBack = null;
        target.tvClock = null;
        target.tvFilterDesc = null;
        target.tvRecordHint = null;
        target.btnSpeedVerySlow = null;
        target.btnSpeedSlow = null;
        target.btnSpeedStandard = null;
        target.btnSpeedFast = null;
        target.btnSpeedVeryFast = null;
        target.switchWheelView = null;
        target.imvAlbum = null;
        target.llAlbum = null;
        target.llSpeed = null;
        target.llClock = null;
        target.llFilter = null;
        target.viewStubBrightness = null;
        target.viewStubFilter = null;
        target.imvDeleteSection = null;
        target.sectionProgressBar = null;
        target.imvNextStep = null;
        target.wheelIndicator = null;
    }
}
