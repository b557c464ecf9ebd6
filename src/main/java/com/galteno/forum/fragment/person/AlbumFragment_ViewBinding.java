/*
 * Binds the album fragment's list view from its inflated layout and later releases it; the
 * constructor sets the field and unbind clears it, so unbind must come after construction and may
 * run only once.
 */
package com.galteno.forum.fragment.person;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_ablum, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    // A second unbind finds the target already nulled and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
