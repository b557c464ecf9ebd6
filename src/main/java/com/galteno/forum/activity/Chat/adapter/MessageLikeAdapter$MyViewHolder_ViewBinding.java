/*
 * Fills in each view field of a MessageLikeAdapter.MyViewHolder by looking up its id in the given
 * item view, and clears those fields again on unbind. The constructor does every lookup at once,
 * so a layout missing any of the eight ids fails when the holder is created rather than at first
 * use.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;

public class MessageLikeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MessageLikeAdapter.MyViewHolder target;

  public MessageLikeAdapter$MyViewHolder_ViewBinding(MessageLikeAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view is
    // not of the given class.
    target.header = Utils.findRequiredViewAsType(source, R.id.chat_message_header, "field 'header'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.message_like_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.message_like_time, "field 'time'", TextView.class);
    target.from = Utils.findRequiredViewAsType(source, R.id.message_like_from, "field 'from'", TextView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.message_like_txt, "field 'txt'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.message_like_img, "field 'img'", SimpleDraweeView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.vip = Utils.findRequiredViewAsType(source, R.id.icon_vip_like, "field 'vip'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageLikeAdapter.MyViewHolder target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.name = null;
    target.time = null;
    target.from = null;
    target.txt = null;
    target.img = null;
    target.container = null;
    target.vip = null;
  }
}
