/*
 * Binds seven views of the fragment's layout to the fragment's fields when the object is
 * constructed, and sets those fields back to null in unbind. unbind can succeed only once for each
 * binding object.
 */
package com.galteno.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;
import com.galteno.forum.wedgit.DragOutLayout;

public class PaiDetailVideoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. Null afterwards, which marks the bindings as cleared.
   */
  private PaiDetailVideoFragment target;

  public PaiDetailVideoFragment_ViewBinding(PaiDetailVideoFragment target, View source) {
    this.target = target;

    // Each ButterKnife lookup throws an exception naming the quoted field if the id is missing or
    // the view has another type, so the layout must contain all seven ids.
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    target.flShare = Utils.findRequiredViewAsType(source, R.id.fl_share, "field 'flShare'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.dragOutLayout = Utils.findRequiredViewAsType(source, R.id.dragOutLayout, "field 'dragOutLayout'", DragOutLayout.class);
  }

  @Override
  public void unbind() {
    PaiDetailVideoFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the fragment is no longer held by this object once its
    // fields are cleared.
    this.target = null;

    target.flBack = null;
    target.flShare = null;
    target.recyclerView = null;
    target.llTop = null;
    target.progressBar = null;
    target.flContent = null;
    target.dragOutLayout = null;
  }
}
