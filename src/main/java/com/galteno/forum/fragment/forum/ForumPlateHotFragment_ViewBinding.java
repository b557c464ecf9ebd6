/*
 * Wires the fragment's rv_content field to the RecyclerView found under the given source view, and
 * nulls that field on unbind; a second unbind throws, since the stored target is cleared the first
 * time.
 */
package com.galteno.forum.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class ForumPlateHotFragment_ViewBinding implements Unbinder {
  private ForumPlateHotFragment target;

  public ForumPlateHotFragment_ViewBinding(ForumPlateHotFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookup fails if R.id.rv_content is absent or is not a RecyclerView.
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumPlateHotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
  }
}
