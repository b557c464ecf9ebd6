/*
 * Looks up the video editing screen's six views, including a custom GL surface, in a source view
 * hierarchy and stores them in the activity's fields; unbind clears them all. Unbind nulls its own
 * target reference before the fields, so a second call throws instead of touching the activity
 * again.
 */
package com.galteno.forum.activity.publish.edit.video;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;
import com.galteno.forum.wedgit.camera.UnClickGLSurfaceView;

public class PublishEditVideoActivity_ViewBinding implements Unbinder {
    private PublishEditVideoActivity target;

    /**
     * Each lookup fails if the view with that id is absent or has another type, and the error
     * names the field.
     */
    public PublishEditVideoActivity_ViewBinding(PublishEditVideoActivity target, View source) {
        this.target = target;

        target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.glSurfaceView, "field 'glSurfaceView'", UnClickGLSurfaceView.class);
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        target.llCover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'llCover'", LinearLayout.class);
        target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
        target.tvFilterDesc = Utils.findRequiredViewAsType(source, R.id.tv_filter_desc, "field 'tvFilterDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        PublishEditVideoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every bound field leaves the activity holding no references to these views after
        // teardown; the views themselves are not changed.
        target.glSurfaceView = null;
        target.rlBack = null;
        target.llFilter = null;
        target.llCover = null;
        target.btnNextStep = null;
        target.tvFilterDesc = null;
    }
}
