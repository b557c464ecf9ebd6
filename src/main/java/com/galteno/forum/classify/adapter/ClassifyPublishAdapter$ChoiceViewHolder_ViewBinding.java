/*
 * Looks up the five child views of a choice row by resource id inside the given root view, stores
 * them on the holder's fields, and clears them again on unbind. The constructor must run first,
 * and unbind may run only once: a second call finds the target already cleared and throws.
 */
package com.galteno.forum.classify.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;
import com.galteno.forum.wedgit.ScatterAlignTextView;

public class ClassifyPublishAdapter$ChoiceViewHolder_ViewBinding implements Unbinder {
  private ClassifyPublishAdapter.ChoiceViewHolder target;

  public ClassifyPublishAdapter$ChoiceViewHolder_ViewBinding(ClassifyPublishAdapter.ChoiceViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, with the quoted field name in the message, if the
    // id is not under source or the view there is not of the requested class.
    target.satv_single_select = Utils.findRequiredViewAsType(source, R.id.satv_single_select, "field 'satv_single_select'", ScatterAlignTextView.class);
    target.tv_single_select = Utils.findRequiredViewAsType(source, R.id.tv_single_select, "field 'tv_single_select'", TextView.class);
    target.tv_must = Utils.findRequiredViewAsType(source, R.id.tv_must, "field 'tv_must'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_help_ps = Utils.findRequiredViewAsType(source, R.id.iv_help_ps, "field 'iv_help_ps'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClassifyPublishAdapter.ChoiceViewHolder target = this.target;
    // This is the guard against a repeated unbind. The target is nulled on the next line, so any
    // later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.satv_single_select = null;
    target.tv_single_select = null;
    target.tv_must = null;
    target.tv_content = null;
    target.iv_help_ps = null;
  }
}
