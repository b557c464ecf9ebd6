/*
 * Fills the seven view fields of a WalletDetailAdapter.MyViewHolder from a wallet-detail row
 * layout and clears them again on unbind. The constructor binds header and img as
 * SimpleDraweeView, container as RelativeLayout and the rest as TextView, and fails if an id is
 * missing. The holder is released once; any later unbind throws because target is already null.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;

public class WalletDetailAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private WalletDetailAdapter.MyViewHolder target;

  public WalletDetailAdapter$MyViewHolder_ViewBinding(WalletDetailAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the id is missing or the view is
    // of another type, so a layout change points at the broken field.
    target.header = Utils.findRequiredViewAsType(source, R.id.chat_message_header, "field 'header'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.message_at_name, "field 'name'", TextView.class);
    target.replay = Utils.findRequiredViewAsType(source, R.id.message_at_replay, "field 'replay'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.message_like_time, "field 'time'", TextView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.message_like_txt, "field 'txt'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.message_like_img, "field 'img'", SimpleDraweeView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WalletDetailAdapter.MyViewHolder target = this.target;
    // Reading target into a local and nulling the field first makes a repeated call fail at once
    // instead of clearing the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.name = null;
    target.replay = null;
    target.time = null;
    target.txt = null;
    target.img = null;
    target.container = null;
  }
}
