/*
 * Assigns a fragment's swipe-refresh layout and recycler view from a source view, then clears them
 * on unbind, which may run only once per binding.
 */
package com.galteno.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class ForumListLatestReplyFragment_ViewBinding implements Unbinder {
  private ForumListLatestReplyFragment target;

  public ForumListLatestReplyFragment_ViewBinding(ForumListLatestReplyFragment target,
      View source) {
    this.target = target;

    // Required lookup: the quoted field name is used in the error reported when the ID is missing
    // or has the wrong type.
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumListLatestReplyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind call fail at the check above.
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
