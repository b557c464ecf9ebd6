/*
 * Binds a fragment's recycler view and swipe-refresh layout to views found in an inflated layout,
 * then clears them on unbind. The constructor must run first, and unbind may run only once.
 */
package com.galteno.forum.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class MultiHomeActivityFragment_ViewBinding implements Unbinder {
  private MultiHomeActivityFragment target;

  public MultiHomeActivityFragment_ViewBinding(MultiHomeActivityFragment target, View source) {
    this.target = target;

    // The quoted field name labels the failure raised when a view with this id is missing or of
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MultiHomeActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target marks this binding spent, so a second unbind throws above.
    this.target = null;

    target.recyclerView = null;
    target.swiperefreshlayout = null;
  }
}
