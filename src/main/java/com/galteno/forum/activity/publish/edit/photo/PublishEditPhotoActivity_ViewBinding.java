/*
 * Looks up the photo editing screen's four views in a source view hierarchy and stores them in the
 * activity's fields, then clears those fields on unbind. Unbind may run only once per instance,
 * since it drops the target first and a second call then throws.
 */
package com.galteno.forum.activity.publish.edit.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;

public class PublishEditPhotoActivity_ViewBinding implements Unbinder {
    private PublishEditPhotoActivity target;

    /**
     * Each lookup fails if the id is missing or the view has another type, with the quoted field
     * name in that error.
     */
    public PublishEditPhotoActivity_ViewBinding(PublishEditPhotoActivity target, View source) {
        this.target = target;

        target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.imvBack = Utils.findRequiredViewAsType(source, R.id.imv_back, "field 'imvBack'", ImageView.class);
        target.imvNextStep = Utils.findRequiredViewAsType(source, R.id.imv_next_step, "field 'imvNextStep'", ImageView.class);
    }

    @Override
    public void unbind() {
        PublishEditPhotoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.simpleDraweeView = null;
        target.rlBack = null;
        target.imvBack = null;
        target.imvNextStep = null;
    }
}
