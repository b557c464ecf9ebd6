/*
 * Connects SystemPostActivity's view fields to the views under source by id, and routes taps on
 * rl_finish to target.onClick. Each findRequiredViewAsType call throws when the view is missing or
 * has the wrong type; the quoted string names the field in that error. unbind nulls every field it
 * set and removes the click listener. It may run only once, because it clears target first and a
 * second call fails the null check.
 */
package com.galteno.forum.activity.Forum;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galteno.forum.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SystemPostActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private SystemPostActivity target;

  /**
   * Kept only so unbind can detach the listener from this view.
   */
  private View viewRlFinish;

  public SystemPostActivity_ViewBinding(final SystemPostActivity target, View source) {
    this.target = target;

    View view;
    // Each id must exist in the layout with the stated type, or construction throws before later
    // fields are set.
    target.rl_forum_detail_like = Utils.findRequiredViewAsType(source, R.id.rl_forum_detail_like, "field 'rl_forum_detail_like'", RelativeLayout.class);
    target.post_share = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'post_share'", RelativeLayout.class);
    target.post_comment = Utils.findRequiredViewAsType(source, R.id.post_comment, "field 'post_comment'", RelativeLayout.class);
    target.icon_share = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'icon_share'", RelativeLayout.class);
    target.post_zan_num = Utils.findRequiredViewAsType(source, R.id.post_zan_num, "field 'post_zan_num'", TextView.class);
    target.tv_reply_num = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tv_reply_num'", TextView.class);
    // Several fields differ from their ids: ll_novideo comes from ll_no_video, video_fullView from
    // video_fulView, cover from covered, toolbar from main_header_toolbar and
    // rotate_header_web_view_frame from rl_header_frame. Renaming a layout id means changing it
    // here.
    target.ll_novideo = Utils.findRequiredViewAsType(source, R.id.ll_no_video, "field 'll_novideo'", LinearLayout.class);
    target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fulView, "field 'video_fullView'", FrameLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_header_toolbar, "field 'toolbar'", Toolbar.class);
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.linBottom, "field 'linBottom'", LinearLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.rlCollect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
    target.imgWriteComment = Utils.findRequiredViewAsType(source, R.id.img_write_comment, "field 'imgWriteComment'", ImageView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.covered, "field 'cover'", View.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    // The pull-to-refresh frame is bound as PtrClassicFrameLayout, so the layout must use that
    // class for this id.
    target.rotate_header_web_view_frame = Utils.findRequiredViewAsType(source, R.id.rl_header_frame, "field 'rotate_header_web_view_frame'", PtrClassicFrameLayout.class);
    target.imvComment = Utils.findRequiredViewAsType(source, R.id.imv_comment, "field 'imvComment'", ImageView.class);
    target.rlRedPacketHint = Utils.findRequiredViewAsType(source, R.id.rl_red_packet_hint, "field 'rlRedPacketHint'", RelativeLayout.class);
    target.imvRedPacket = Utils.findRequiredViewAsType(source, R.id.img_red_packet, "field 'imvRedPacket'", ImageView.class);
    target.rlRedPacket = Utils.findRequiredViewAsType(source, R.id.rl_red_packet, "field 'rlRedPacket'", RelativeLayout.class);
    target.imvShareNew = Utils.findRequiredViewAsType(source, R.id.img_share_new, "field 'imvShareNew'", ImageView.class);
    target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field 'imvLike'", ImageView.class);
    target.imvCollect = Utils.findRequiredViewAsType(source, R.id.imv_collect, "field 'imvCollect'", ImageView.class);
    // This lookup backs a click method rather than a field; the description is what an error for a
    // missing view reports.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewRlFinish = view;
    // DebouncingOnClickListener ignores a click that follows another too closely; doClick forwards
    // the tapped view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SystemPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later unbind fail the guard above.
    this.target = null;

    target.rl_forum_detail_like = null;
    target.post_share = null;
    target.post_comment = null;
    target.icon_share = null;
    target.post_zan_num = null;
    target.tv_reply_num = null;
    target.ll_novideo = null;
    target.video_fullView = null;
    target.progressbar = null;
    target.rel_root = null;
    target.toolbar = null;
    target.linBottom = null;
    target.ll_bottom = null;
    target.rlCollect = null;
    target.imgWriteComment = null;
    target.cover = null;
    target.tvPage = null;
    target.rotate_header_web_view_frame = null;
    target.imvComment = null;
    target.rlRedPacketHint = null;
    target.imvRedPacket = null;
    target.rlRedPacket = null;
    target.imvShareNew = null;
    target.imvLike = null;
    target.imvCollect = null;

    // Removing the listener drops the view's reference to the closure over target.
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
  }
}
