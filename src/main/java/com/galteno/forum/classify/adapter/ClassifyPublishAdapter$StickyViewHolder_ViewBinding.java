/*
 * Binds a sticky row's container layout, its name and content texts, and its pay name and pay
 * content texts from the row's root view onto the holder, and clears them on unbind.
 */
package com.galteno.forum.classify.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class ClassifyPublishAdapter$StickyViewHolder_ViewBinding implements Unbinder {
  private ClassifyPublishAdapter.StickyViewHolder target;

  public ClassifyPublishAdapter$StickyViewHolder_ViewBinding(
      ClassifyPublishAdapter.StickyViewHolder target, View source) {
    this.target = target;

    // rl_sticky is cast to RelativeLayout, so the element under that id must be a RelativeLayout
    // or a subclass, or the lookup throws.
    target.rl_sticky = Utils.findRequiredViewAsType(source, R.id.rl_sticky, "field 'rl_sticky'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_pay_name = Utils.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'tv_pay_name'", TextView.class);
    target.tv_pay_content = Utils.findRequiredViewAsType(source, R.id.tv_pay_content, "field 'tv_pay_content'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassifyPublishAdapter.StickyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own target reference before clearing the fields, so the holder is no
    // longer reachable through this object.
    this.target = null;

    target.rl_sticky = null;
    target.tv_name = null;
    target.tv_content = null;
    target.tv_pay_name = null;
    target.tv_pay_content = null;
  }
}
