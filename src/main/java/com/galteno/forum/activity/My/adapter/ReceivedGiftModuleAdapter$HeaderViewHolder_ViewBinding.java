/*
 * Binds the received-gift header holder's view fields to an inflated layout and clears them again.
 * The constructor looks up nine views by id under the source view and stores them on the holder,
 * then unbind clears the holder link and those fields, throwing if called a second time.
 */
package com.galteno.forum.activity.My.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wangjing.expandablelayout.ExpandableTextview;
import com.galteno.forum.R;

public class ReceivedGiftModuleAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ReceivedGiftModuleAdapter.HeaderViewHolder target;

  public ReceivedGiftModuleAdapter$HeaderViewHolder_ViewBinding(
      ReceivedGiftModuleAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing from source or the view is not of the named
    // class, naming the quoted field in the message.
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.imv_navigation = Utils.findRequiredViewAsType(source, R.id.imv_navigation, "field 'imv_navigation'", ImageView.class);
    // Fetched without a type check, so any view carrying this id satisfies it and the holder
    // receives it as a plain View.
    target.view_line2 = Utils.findRequiredView(source, R.id.view_line2, "field 'view_line2'");
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_edit_album = Utils.findRequiredViewAsType(source, R.id.tv_edit_album, "field 'tv_edit_album'", TextView.class);
    target.rv_album = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'rv_album'", RecyclerView.class);
    target.fl_album = Utils.findRequiredViewAsType(source, R.id.fl_album, "field 'fl_album'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.expandtextview = Utils.findRequiredViewAsType(source, R.id.expandtextview, "field 'expandtextview'", ExpandableTextview.class);
  }

  @Override
  public void unbind() {
    ReceivedGiftModuleAdapter.HeaderViewHolder target = this.target;
    // Throws when target is already null, meaning unbind has run before on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder no longer references the layout's views, and reading any of these
    // fields returns null.
    target.tv_address = null;
    target.imv_navigation = null;
    target.view_line2 = null;
    target.tv_phone = null;
    target.tv_edit_album = null;
    target.rv_album = null;
    target.fl_album = null;
    target.tv_name = null;
    target.expandtextview = null;
  }
}
