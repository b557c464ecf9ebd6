/*
 * Wires the statistics row's views into the fields of ClassifyStatisticsAdapter.ViewHolder by id
 * in the constructor, then nulls those fields again in unbind(), following the ButterKnife
 * Unbinder contract. The two calls pair: the constructor fills the target once, and unbind() may
 * run only once afterwards.
 */
package com.galteno.forum.classify.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;
import com.galteno.forum.wedgit.RollingNumberTextView;

public class ClassifyStatisticsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ClassifyStatisticsAdapter.ViewHolder target;

    public ClassifyStatisticsAdapter$ViewHolder_ViewBinding(ClassifyStatisticsAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class. The quoted field name appears in that error message.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rntv_flow = Utils.findRequiredViewAsType(source, R.id.rntv_flow, "field 'rntv_flow'", RollingNumberTextView.class);
        target.tv_separator = Utils.findRequiredViewAsType(source, R.id.tv_separator, "field 'tv_separator'", TextView.class);
        target.rntv_publish = Utils.findRequiredViewAsType(source, R.id.rntv_publish, "field 'rntv_publish'", RollingNumberTextView.class);
        target.tv_publish_label = Utils.findRequiredViewAsType(source, R.id.tv_publish_label, "field 'tv_publish_label'", TextView.class);
        target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tv_label'", TextView.class);
        target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", ImageView.class);
        target.tv_separator1 = Utils.findRequiredViewAsType(source, R.id.tv_separator1, "field 'tv_separator1'", TextView.class);
        target.rntv_share = Utils.findRequiredViewAsType(source, R.id.rntv_share, "field 'rntv_share'", RollingNumberTextView.class);
        target.tv_share_label = Utils.findRequiredViewAsType(source, R.id.tv_share_label, "field 'tv_share_label'", TextView.class);
    }

    @Override
    public void unbind() {
        ClassifyStatisticsAdapter.ViewHolder target = this.target;
        // A second call fails here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references to the bound row's views.
        target.tv_title = null;
        target.rntv_flow = null;
        target.tv_separator = null;
        target.rntv_publish = null;
        target.tv_publish_label = null;
        target.tv_label = null;
        target.sdv_icon = null;
        target.tv_separator1 = null;
        target.rntv_share = null;
        target.tv_share_label = null;
    }
}
