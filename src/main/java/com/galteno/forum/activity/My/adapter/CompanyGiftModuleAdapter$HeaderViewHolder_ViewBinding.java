/*
 * Binds the header holder of CompanyGiftModuleAdapter to three views: the tv_list text view, a
 * nested RecyclerView named rv_gift_list, and the tv_gift_null text view. Each is looked up by id
 * and expected type. unbind nulls the three fields so the holder drops its references, and a
 * second unbind call throws.
 */
package com.galteno.forum.activity.My.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class CompanyGiftModuleAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private CompanyGiftModuleAdapter.HeaderViewHolder target;

  public CompanyGiftModuleAdapter$HeaderViewHolder_ViewBinding(
      CompanyGiftModuleAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.tv_list = Utils.findRequiredViewAsType(source, R.id.tv_list, "field 'tv_list'", TextView.class);
    // The binding only finds the nested RecyclerView; it sets no adapter or layout manager on it.
    target.rv_gift_list = Utils.findRequiredViewAsType(source, R.id.rv_gift_list, "field 'rv_gift_list'", RecyclerView.class);
    target.tv_gift_null = Utils.findRequiredViewAsType(source, R.id.tv_gift_null, "field 'tv_gift_null'", TextView.class);
  }

  @Override
  public void unbind() {
    CompanyGiftModuleAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_list = null;
    target.rv_gift_list = null;
    target.tv_gift_null = null;
  }
}
