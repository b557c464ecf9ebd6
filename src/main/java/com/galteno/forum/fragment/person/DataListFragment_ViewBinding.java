/*
 * Connects DataListFragment fields to views in its layout. Clicks on rl_liker, rl_photo, tv_more
 * and ll_yuyintiao are routed to the fragment's onClick. Those four views are also kept in this
 * binder so unbind can remove their listeners; the other views are only assigned. unbind nulls
 * every field and then detaches the four listeners. It works once, and a second call throws.
 */
package com.galteno.forum.fragment.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galteno.forum.R;
import com.galteno.forum.wedgit.labelLayout.LabelLayout;

public class DataListFragment_ViewBinding implements Unbinder {
  private DataListFragment target;

  /**
   * Kept only so unbind can detach the click listeners that reference the target.
   */
  private View view_ll_yuyintiao;
  private View view_rl_liker;
  private View view_rl_photo;
  private View view_tv_more;

  public DataListFragment_ViewBinding(final DataListFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. The raw View is needed both for the type check and for
    // attaching the listener.
    View view;
    // A required lookup fails with an exception naming the field when the id is missing or the
    // view has another class.
    target.svRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'svRoot'", ScrollView.class);
    target.rl_like_content = Utils.findRequiredViewAsType(source, R.id.rl_like_content, "field 'rl_like_content'", RelativeLayout.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.tv_like_num = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tv_like_num'", TextView.class);
    target.tv_like_text = Utils.findRequiredViewAsType(source, R.id.tv_like_text, "field 'tv_like_text'", TextView.class);
    target.gv_liker = Utils.findRequiredViewAsType(source, R.id.gv_liker, "field 'gv_liker'", GridView.class);
    // Plain View fields such as lines and dividers use the untyped lookup, so no class check is
    // made.
    target.v_like_line = Utils.findRequiredView(source, R.id.v_like_line, "field 'v_like_line'");
    target.v_like_line_bold = Utils.findRequiredView(source, R.id.v_like_line_bold, "field 'v_like_line_bold'");
    // The description names both the field and the onClick method, so a missing view reports both.
    // castView checks the class separately from finding the view.
    view = Utils.findRequiredView(source, R.id.rl_liker, "field 'rl_liker' and method 'onClick'");
    target.rl_liker = Utils.castView(view, R.id.rl_liker, "field 'rl_liker'", RelativeLayout.class);
    view_rl_liker = view;
    // The debouncing listener drops a repeat click while an earlier one is still being handled.
    // All four views pass the clicked view to the same target.onClick, which has to tell them
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_photo, "field 'rl_photo' and method 'onClick'");
    target.rl_photo = Utils.castView(view, R.id.rl_photo, "field 'rl_photo'", RelativeLayout.class);
    view_rl_photo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'onClick'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", TextView.class);
    view_tv_more = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_jiaoyou_photo = Utils.findRequiredViewAsType(source, R.id.rv_jiaoyou_photo, "field 'rv_jiaoyou_photo'", RecyclerView.class);
    target.tv_photo_num = Utils.findRequiredViewAsType(source, R.id.tv_photo_num, "field 'tv_photo_num'", TextView.class);
    target.ll_jiaoyou_info = Utils.findRequiredViewAsType(source, R.id.ll_jiaoyou_info, "field 'll_jiaoyou_info'", LinearLayout.class);
    target.ll_jiaoyou_photo = Utils.findRequiredViewAsType(source, R.id.ll_jiaoyou_photo, "field 'll_jiaoyou_photo'", LinearLayout.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_constellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tv_constellation'", TextView.class);
    target.rl_constellation = Utils.findRequiredViewAsType(source, R.id.rl_constellation, "field 'rl_constellation'", RelativeLayout.class);
    target.ll_age = Utils.findRequiredViewAsType(source, R.id.ll_age, "field 'll_age'", LinearLayout.class);
    target.tv_declaration = Utils.findRequiredViewAsType(source, R.id.tv_declaration, "field 'tv_declaration'", TextView.class);
    target.rl_jiaoyou = Utils.findRequiredViewAsType(source, R.id.rl_jiaoyou, "field 'rl_jiaoyou'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_yuyintiao, "field 'll_yuyintiao' and method 'onClick'");
    target.ll_yuyintiao = Utils.castView(view, R.id.ll_yuyintiao, "field 'll_yuyintiao'", LinearLayout.class);
    view_ll_yuyintiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_tags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'll_tags'", LinearLayout.class);
    target.btn_play_anim = Utils.findRequiredViewAsType(source, R.id.btn_play_anim, "field 'btn_play_anim'", Button.class);
    target.tv_yuyin_time = Utils.findRequiredViewAsType(source, R.id.tv_yuyin_time, "field 'tv_yuyin_time'", TextView.class);
    target.lbl_label = Utils.findRequiredViewAsType(source, R.id.lbl_label, "field 'lbl_label'", LabelLayout.class);
    target.div_jiaoyou_age = Utils.findRequiredView(source, R.id.div_jiaoyou_age, "field 'div_jiaoyou_age'");
    target.div_jiaoyou_info = Utils.findRequiredView(source, R.id.div_jiaoyou_info, "field 'div_jiaoyou_info'");
    target.div_yuyin = Utils.findRequiredView(source, R.id.div_yuyin, "field 'div_yuyin'");
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    // Bound as a ViewStub, so the field keeps referring to the stub even after the stub is
    // inflated.
    target.vs_info = Utils.findRequiredViewAsType(source, R.id.vs_info, "field 'vs_info'", ViewStub.class);
    target.div_jiaoyou = Utils.findRequiredView(source, R.id.div_jiaoyou, "field 'div_jiaoyou'");
    target.div_jiaoyou2 = Utils.findRequiredView(source, R.id.div_jiaoyou2, "field 'div_jiaoyou2'");
    target.rl_yuyin = Utils.findRequiredViewAsType(source, R.id.rl_yuyin, "field 'rl_yuyin'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before anything else, so a second unbind throws instead of touching
    // views again.
    DataListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svRoot = null;
    target.rl_like_content = null;
    target.iv_empty = null;
    target.tv_text = null;
    target.tv_like_num = null;
    target.tv_like_text = null;
    target.gv_liker = null;
    target.v_like_line = null;
    target.v_like_line_bold = null;
    target.rl_liker = null;
    target.rl_photo = null;
    target.tv_more = null;
    target.rv_jiaoyou_photo = null;
    target.tv_photo_num = null;
    target.ll_jiaoyou_info = null;
    target.ll_jiaoyou_photo = null;
    target.tv_gender = null;
    target.tv_age = null;
    target.tv_constellation = null;
    target.rl_constellation = null;
    target.ll_age = null;
    target.tv_declaration = null;
    target.rl_jiaoyou = null;
    target.ll_yuyintiao = null;
    target.ll_tags = null;
    target.btn_play_anim = null;
    target.tv_yuyin_time = null;
    target.lbl_label = null;
    target.div_jiaoyou_age = null;
    target.div_jiaoyou_info = null;
    target.div_yuyin = null;
    target.iv_loading = null;
    target.vs_info = null;
    target.div_jiaoyou = null;
    target.div_jiaoyou2 = null;
    target.rl_yuyin = null;

    // Detaching matters because each anonymous listener holds the fragment. A view that outlives
    // the binding would otherwise still call onClick after unbind.
    view_ll_yuyintiao.setOnClickListener(null);
    view_ll_yuyintiao = null;
    view_rl_liker.setOnClickListener(null);
    view_rl_liker = null;
    view_rl_photo.setOnClickListener(null);
    view_rl_photo = null;
    view_tv_more.setOnClickListener(null);
    view_tv_more = null;
  }
}
