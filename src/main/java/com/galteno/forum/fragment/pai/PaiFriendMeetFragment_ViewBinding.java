/*
 * Fills thirteen view fields of a PaiFriendMeetFragment from its inflated layout when constructed,
 * and sets the same fields back to null in unbind. The constructor needs the layout already
 * present under source, because every lookup is required. unbind works once: after it has cleared
 * the target, a second call throws.
 */
package com.galteno.forum.fragment.pai;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.wedgit.DragCardsView;

public class PaiFriendMeetFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. A null value means unbind has already run.
   */
  private PaiFriendMeetFragment target;

  public PaiFriendMeetFragment_ViewBinding(PaiFriendMeetFragment target, View source) {
    this.target = target;

    // Each ButterKnife required lookup fails with an exception when the id is missing from source
    // or the view has a different class. The quoted description names the field in that message.
    target.iv_magnifying_glass = Utils.findRequiredViewAsType(source, R.id.iv_magnifying_glass, "field 'iv_magnifying_glass'", ImageView.class);
    target.rl_tips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rl_tips'", RelativeLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.rl_edit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rl_edit'", RelativeLayout.class);
    target.smv_pai_friend = Utils.findRequiredViewAsType(source, R.id.smv_pai_friend, "field 'smv_pai_friend'", SimpleDraweeView.class);
    target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", Button.class);
    target.rl_nodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rl_nodata'", RelativeLayout.class);
    target.rl_time = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rl_time'", RelativeLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.btn_again = Utils.findRequiredViewAsType(source, R.id.btn_again, "field 'btn_again'", Button.class);
    target.mDragCardsView = Utils.findRequiredViewAsType(source, R.id.mDragCardsView, "field 'mDragCardsView'", DragCardsView.class);
    target.btn_dislike = Utils.findRequiredViewAsType(source, R.id.btn_dislike, "field 'btn_dislike'", ImageView.class);
    target.btn_like = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'btn_like'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is cleared before any work. A repeated
    // unbind then hits the null check and throws instead of clearing the fields twice.
    PaiFriendMeetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from keeping references to views of a layout that is
    // being torn down.
    target.iv_magnifying_glass = null;
    target.rl_tips = null;
    target.tv_tips = null;
    target.rl_edit = null;
    target.smv_pai_friend = null;
    target.btn_edit = null;
    target.rl_nodata = null;
    target.rl_time = null;
    target.tv_time = null;
    target.btn_again = null;
    target.mDragCardsView = null;
    target.btn_dislike = null;
    target.btn_like = null;
  }
}
