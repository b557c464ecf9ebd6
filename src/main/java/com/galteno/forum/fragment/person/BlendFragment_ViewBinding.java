/*
 * Binds the blend fragment's recycler view from the given root view and releases it on unbind,
 * which drops the fragment reference first so a repeat call fails.
 */
package com.galteno.forum.fragment.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class BlendFragment_ViewBinding implements Unbinder {
  private BlendFragment target;

  public BlendFragment_ViewBinding(BlendFragment target, View source) {
    this.target = target;

    // The lookup fails instead of yielding null when the id is absent or the view is not a
    // RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BlendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
