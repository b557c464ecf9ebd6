/*
 * Binds the person-header holder's view fields to the views of an inflated layout and clears them
 * again. The constructor looks up each view by id inside the source view and stores it on the
 * holder, so the holder's fields are usable once construction returns. unbind releases both the
 * link to the holder and every field it set, and may be called only once per binding.
 */
package com.galteno.forum.activity.My.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.wedgit.UserLevelLayout;

public class PersonHeaderModuleAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills; set in the constructor and nulled in unbind, and
   * that null is how a repeated unbind is detected.
   */
  private PersonHeaderModuleAdapter.HeaderViewHolder target;

  public PersonHeaderModuleAdapter$HeaderViewHolder_ViewBinding(
      PersonHeaderModuleAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class; the quoted
    // field text goes into the exception ButterKnife throws when the id is absent or the view has
    // another type, so a layout missing any of these ids fails during construction rather than
    // later.
    target.sdvHeader = Utils.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdvHeader'", SimpleDraweeView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.rlBaseInfo = Utils.findRequiredViewAsType(source, R.id.rl_base_info, "field 'rlBaseInfo'", RelativeLayout.class);
    target.tvBakName = Utils.findRequiredViewAsType(source, R.id.tv_bak_name, "field 'tvBakName'", TextView.class);
    target.userlevelLayout = Utils.findRequiredViewAsType(source, R.id.userlevel_layout, "field 'userlevelLayout'", UserLevelLayout.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.imageUserHead = Utils.findRequiredViewAsType(source, R.id.image_user_head, "field 'imageUserHead'", SimpleDraweeView.class);
    target.iconVip = Utils.findRequiredViewAsType(source, R.id.icon_vip, "field 'iconVip'", ImageView.class);
    target.flUserHead = Utils.findRequiredViewAsType(source, R.id.fl_user_head, "field 'flUserHead'", FrameLayout.class);
    target.tvLikesNum = Utils.findRequiredViewAsType(source, R.id.tv_likes_num, "field 'tvLikesNum'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.llRenqi = Utils.findRequiredViewAsType(source, R.id.ll_renqi, "field 'llRenqi'", LinearLayout.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tvFollowNum'", TextView.class);
    target.llFollow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'llFollow'", LinearLayout.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    target.llFans = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    target.llNumber = Utils.findRequiredViewAsType(source, R.id.ll_number, "field 'llNumber'", LinearLayout.class);
    // All eighteen fields are set before the constructor returns; if one lookup throws, the fields
    // above it stay assigned on the holder.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PersonHeaderModuleAdapter.HeaderViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that even a binding kept alive no longer points at the holder.
    this.target = null;

    // Nulling every view field drops the holder's references to the inflated views; holder code
    // touching them after this sees null.
    target.sdvHeader = null;
    target.tvUsername = null;
    target.rlBaseInfo = null;
    target.tvBakName = null;
    target.userlevelLayout = null;
    target.tvSign = null;
    target.imageUserHead = null;
    target.iconVip = null;
    target.flUserHead = null;
    target.tvLikesNum = null;
    target.textView2 = null;
    target.llRenqi = null;
    target.tvFollowNum = null;
    target.llFollow = null;
    target.tvFansNum = null;
    target.llFans = null;
    target.llNumber = null;
    target.header = null;
  }
}
