/*
 * Binds the title text, the photo RecyclerView and the divider of an image row from the row's root
 * view onto the holder, and nulls those three fields again on unbind.
 */
package com.galteno.forum.classify.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class ClassifyPublishAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private ClassifyPublishAdapter.ImageViewHolder target;

  public ClassifyPublishAdapter$ImageViewHolder_ViewBinding(ClassifyPublishAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_add_photo = Utils.findRequiredViewAsType(source, R.id.rv_add_photo, "field 'rv_add_photo'", RecyclerView.class);
    // The divider is fetched as a plain View with no cast, so any widget type under that id is
    // accepted.
    target.v_divide = Utils.findRequiredView(source, R.id.v_divide, "field 'v_divide'");
  }

  @Override
  public void unbind() {
    ClassifyPublishAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_add_photo = null;
    target.v_divide = null;
  }
}
