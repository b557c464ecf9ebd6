/*
 * Binds the search bar and results list of a map address search screen to its activity, and clears
 * them on unbind. The constructor looks up each view by id, and unbind drops the binder's
 * reference before nulling both fields.
 */
package com.galteno.forum.activity.Chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;
import com.galteno.forum.wedgit.SearchForumBar;

public class MapAddrSearchActivity_ViewBinding implements Unbinder {
  private MapAddrSearchActivity target;

  public MapAddrSearchActivity_ViewBinding(MapAddrSearchActivity target, View source) {
    this.target = target;

    target.searchForumBar = Utils.findRequiredViewAsType(source, R.id.search_forum_Bar, "field 'searchForumBar'", SearchForumBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MapAddrSearchActivity target = this.target;
    // A second unbind call throws instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchForumBar = null;
    target.recyclerView = null;
  }
}
