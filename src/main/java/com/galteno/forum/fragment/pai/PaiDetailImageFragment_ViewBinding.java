/*
 * Wires PaiDetailImageFragment's view fields and click handling to an inflated layout, then
 * releases them. The constructor assigns twenty required views into the target's fields. It also
 * attaches one shared debouncing listener to six ids, each of which forwards the tapped view to
 * target.onClick. unbind nulls the fields and drops the target, and calling it twice throws
 * IllegalStateException.
 */
package com.galteno.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class PaiDetailImageFragment_ViewBinding implements Unbinder {
  private PaiDetailImageFragment target;

  /**
   * target is final so the anonymous click listener below can reach it.
   */
  public PaiDetailImageFragment_ViewBinding(final PaiDetailImageFragment target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.relativeShare = Utils.findRequiredViewAsType(source, R.id.relative_share, "field 'relativeShare'", RelativeLayout.class);
    target.paiComment = Utils.findRequiredViewAsType(source, R.id.pai_comment, "field 'paiComment'", RelativeLayout.class);
    target.rlPaiDetailLike = Utils.findRequiredViewAsType(source, R.id.rl_pai_detail_like, "field 'rlPaiDetailLike'", RelativeLayout.class);
    target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field 'imvLike'", ImageView.class);
    target.paiCommentNum = Utils.findRequiredViewAsType(source, R.id.pai_comment_num, "field 'paiCommentNum'", TextView.class);
    target.paiZanNum = Utils.findRequiredViewAsType(source, R.id.pai_zan_num, "field 'paiZanNum'", TextView.class);
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnFinish'", RelativeLayout.class);
    // v_status_bar is looked up as a plain View, so no type check is made.
    target.v_status_bar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'v_status_bar'");
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'linBottom'", LinearLayout.class);
    target.imvShareNew = Utils.findRequiredViewAsType(source, R.id.imv_share_new, "field 'imvShareNew'", ImageView.class);
    target.imvComment = Utils.findRequiredViewAsType(source, R.id.imv_comment, "field 'imvComment'", ImageView.class);
    target.tv_publish_status = Utils.findRequiredViewAsType(source, R.id.tv_publish_status, "field 'tv_publish_status'", TextView.class);
    target.vb_transparent = Utils.findRequiredViewAsType(source, R.id.vb_transparent, "field 'vb_transparent'", ViewStub.class);
    target.imvRedPacket = Utils.findRequiredViewAsType(source, R.id.iv_red_packet, "field 'imvRedPacket'", ImageView.class);
    target.rlRedPacket = Utils.findRequiredViewAsType(source, R.id.rl_red_packet, "field 'rlRedPacket'", RelativeLayout.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    target.rlRedPacketHint = Utils.findRequiredViewAsType(source, R.id.rl_red_packet_hint, "field 'rlRedPacketHint'", RelativeLayout.class);
    // A single debouncing listener serves all six ids, so a tap arriving right after another is
    // ignored. onClick receives the tapped view, which carries its id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // Some of these ids, such as pai_comment and btn_finish, are also bound to fields above.
    // ll_write_comment and pai_share are looked up only for clicks, and they must still exist in
    // the layout or the lookup throws.
    for (int id : new int[]{R.id.pai_comment, R.id.ll_write_comment, R.id.btn_finish, R.id.pai_share, R.id.rl_pai_detail_like, R.id.rl_share}) {
      Utils.findRequiredView(source, id, "method 'onClick'").setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    PaiDetailImageFragment target = this.target;
    // Clearing target first makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
    target.swiperefreshlayout = null;
    target.toolbar = null;
    target.relativeShare = null;
    target.paiComment = null;
    target.rlPaiDetailLike = null;
    target.imvLike = null;
    target.paiCommentNum = null;
    target.paiZanNum = null;
    target.btnFinish = null;
    target.v_status_bar = null;
    target.linBottom = null;
    target.imvShareNew = null;
    target.imvComment = null;
    target.tv_publish_status = null;
    target.vb_transparent = null;
    target.imvRedPacket = null;
    target.rlRedPacket = null;
    target.rlShare = null;
    target.rlRedPacketHint = null;
  }
}
