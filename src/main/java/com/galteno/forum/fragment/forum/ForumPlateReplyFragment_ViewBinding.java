/*
 * Looks up the RecyclerView with id rv_content in the source view and stores it in the fragment's
 * field, then clears that field on unbind, which works only once.
 */
package com.galteno.forum.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class ForumPlateReplyFragment_ViewBinding implements Unbinder {
  private ForumPlateReplyFragment target;

  public ForumPlateReplyFragment_ViewBinding(ForumPlateReplyFragment target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumPlateReplyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw instead of silently repeating.
    this.target = null;

    target.rv_content = null;
  }
}
