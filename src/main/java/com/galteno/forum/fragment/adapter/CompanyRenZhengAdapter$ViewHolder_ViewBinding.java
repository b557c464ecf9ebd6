/*
 * Looks up the two views that a CompanyRenZhengAdapter.ViewHolder needs in a row's root view and
 * stores them in the holder's fields. A later unbind clears those fields and this object's
 * reference to the holder.
 */
package com.galteno.forum.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class CompanyRenZhengAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CompanyRenZhengAdapter.ViewHolder target;

  public CompanyRenZhengAdapter$ViewHolder_ViewBinding(CompanyRenZhengAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or has another view type, so
    // the item layout must contain both a TextView tv_name and a RecyclerView rv_content.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CompanyRenZhengAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.rv_content = null;
  }
}
