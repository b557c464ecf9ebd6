/*
 * Binds HomeMainFragment's view fields from an inflated layout and later clears them. The
 * constructor looks up each required id in source and assigns it, cast to the field's type, to the
 * target. unbind nulls those fields and forgets the target, and a second unbind call throws
 * IllegalStateException.
 */
package com.galteno.forum.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.galteno.forum.R;
import com.galteno.forum.wedgit.QFSwipeRefreshLayout;

public class HomeMainFragment_ViewBinding implements Unbinder {
  private HomeMainFragment target;

  public HomeMainFragment_ViewBinding(HomeMainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field when the id is absent or the
    // view has a different type.
    target.famHome = Utils.findRequiredViewAsType(source, R.id.famHome, "field 'famHome'", FloatingActionsMenu.class);
    target.fabForum = Utils.findRequiredViewAsType(source, R.id.fabForum, "field 'fabForum'", FloatingActionButton.class);
    target.fabPai = Utils.findRequiredViewAsType(source, R.id.fabPai, "field 'fabPai'", FloatingActionButton.class);
    target.fabVideo = Utils.findRequiredViewAsType(source, R.id.fabVideo, "field 'fabVideo'", FloatingActionButton.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", View.class);
    target.home_recyclerview = Utils.findRequiredViewAsType(source, R.id.home_recyclerview, "field 'home_recyclerview'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", QFSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeMainFragment target = this.target;
    // Clearing target first makes any later unbind fail fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.famHome = null;
    target.fabForum = null;
    target.fabPai = null;
    target.fabVideo = null;
    target.cover = null;
    target.home_recyclerview = null;
    target.swipeRefreshLayout = null;
  }
}
