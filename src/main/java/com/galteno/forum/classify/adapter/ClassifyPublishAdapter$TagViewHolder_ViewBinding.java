/*
 * Binds a tag row's title, its FlowTagLayout and the divider onto the holder from the row's root
 * view, and nulls those three fields on unbind.
 */
package com.galteno.forum.classify.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;
import com.galteno.forum.wedgit.FlowTagLayout;

public class ClassifyPublishAdapter$TagViewHolder_ViewBinding implements Unbinder {
  private ClassifyPublishAdapter.TagViewHolder target;

  public ClassifyPublishAdapter$TagViewHolder_ViewBinding(ClassifyPublishAdapter.TagViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ftl_tag = Utils.findRequiredViewAsType(source, R.id.ftl_tag, "field 'ftl_tag'", FlowTagLayout.class);
    // The divider is taken as a plain View, so its widget type is unconstrained.
    target.v_divide = Utils.findRequiredView(source, R.id.v_divide, "field 'v_divide'");
  }

  @Override
  public void unbind() {
    ClassifyPublishAdapter.TagViewHolder target = this.target;
    // Unbind is single-use. Once target is nulled on the next line, any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ftl_tag = null;
    target.v_divide = null;
  }
}
