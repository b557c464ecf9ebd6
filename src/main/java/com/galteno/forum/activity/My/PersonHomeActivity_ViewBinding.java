/*
 * Connects PersonHomeActivity's view fields to views found in a source tree and attaches click
 * handling for eight views. Each required lookup fails, using the quoted field text in its
 * message, if the id is missing or the view has a different type. Every clickable view forwards to
 * the same target.onClick through a debounced listener, so that method tells the cases apart by
 * the clicked view. unbind nulls the twenty-four fields, removes the eight listeners and can run
 * only once.
 */
package com.galteno.forum.activity.My;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galteno.forum.myscrolllayout.ScrollableLayout;
import com.galteno.forum.wedgit.PagerSlidingTabStrip;
import com.galteno.forum.R;

public class PersonHomeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks bindings already cleared.
   */
  private PersonHomeActivity target;

  /**
   * All eight clickable views are kept here, including rl_finish, ll_like and tv_chat_operation,
   * which have no activity field, so unbind can still reach them.
   */
  private View viewRlFinish;
  private View viewRlShare;
  private View viewLlSayhi;
  private View viewLlFollowOperation;
  private View viewLlUnfollowOperation;
  private View viewLlLike;
  private View viewTvChatOperation;
  private View viewLlUserinfoEdit;

  public PersonHomeActivity_ViewBinding(final PersonHomeActivity target, View source) {
    this.target = target;

    View view;
    // Views that only need a field use findRequiredViewAsType, which finds and casts in one call.
    target.cl_root = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'cl_root'", RelativeLayout.class);
    // divider_bottom is bound as a plain View, so only View methods apply to it.
    target.divider_bottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'divider_bottom'");
    target.icon_arrow_left = Utils.findRequiredViewAsType(source, R.id.icon_arrow_left, "field 'icon_arrow_left'", ImageView.class);
    target.icon_more = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'icon_more'", ImageView.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    target.iv_sayhi = Utils.findRequiredViewAsType(source, R.id.iv_sayhi, "field 'iv_sayhi'", ImageView.class);
    // Fields that are also clickable are found untyped, cast for the field, saved for unbind and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.ll_follow_operation, "field 'll_follow_operation' and method 'onClick'");
    target.ll_follow_operation = Utils.castView(view, R.id.ll_follow_operation, "field 'll_follow_operation'", LinearLayout.class);
    viewLlFollowOperation = view;
    // The debounced listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unfollow_operation, "field 'll_unfollow_operation' and method 'onClick'");
    target.ll_unfollow_operation = Utils.castView(view, R.id.ll_unfollow_operation, "field 'll_unfollow_operation'", LinearLayout.class);
    viewLlUnfollowOperation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_userinfo_edit, "field 'll_userinfo_edit' and method 'onClick'");
    target.ll_userinfo_edit = Utils.castView(view, R.id.ll_userinfo_edit, "field 'll_userinfo_edit'", LinearLayout.class);
    viewLlUserinfoEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_userinfo_operation = Utils.findRequiredViewAsType(source, R.id.ll_userinfo_operation, "field 'll_userinfo_operation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_sayhi, "field 'll_sayhi' and method 'onClick'");
    target.ll_sayhi = Utils.castView(view, R.id.ll_sayhi, "field 'll_sayhi'", LinearLayout.class);
    viewLlSayhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_blacklist = Utils.findRequiredViewAsType(source, R.id.ll_blacklist, "field 'll_blacklist'", LinearLayout.class);
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.mPagerSlidingTabStrip, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rl_share, "field 'rl_share' and method 'onClick'");
    target.rl_share = Utils.castView(view, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    viewRlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.rv_header = Utils.findRequiredViewAsType(source, R.id.rv_header, "field 'rv_header'", RecyclerView.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tvChat, "field 'tvChat'", TextView.class);
    target.tv_black_msg = Utils.findRequiredViewAsType(source, R.id.tv_black_msg, "field 'tv_black_msg'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.tv_title_bakname = Utils.findRequiredViewAsType(source, R.id.tv_title_bakname, "field 'tv_title_bakname'", TextView.class);
    target.tv_title_username = Utils.findRequiredViewAsType(source, R.id.tv_title_username, "field 'tv_title_username'", TextView.class);
    // rl_finish, ll_like and tv_chat_operation are looked up only to attach clicks; the message
    // names the method because no field is set.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewRlFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_like, "method 'onClick'");
    viewLlLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat_operation, "method 'onClick'");
    viewTvChatOperation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and the field cleared first, so a repeated call throws at the next
    // line.
    PersonHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null; code using them after unbind must check for
    // that.
    target.cl_root = null;
    target.divider_bottom = null;
    target.icon_arrow_left = null;
    target.icon_more = null;
    target.iv_edit = null;
    target.iv_sayhi = null;
    target.ll_follow_operation = null;
    target.ll_unfollow_operation = null;
    target.ll_userinfo_edit = null;
    target.ll_userinfo_operation = null;
    target.ll_sayhi = null;
    target.ll_blacklist = null;
    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;
    target.rl_share = null;
    target.rl_title = null;
    target.rv_header = null;
    target.scrollableLayout = null;
    target.tvChat = null;
    target.tv_black_msg = null;
    target.tv_distance = null;
    target.tv_edit = null;
    target.tv_title_bakname = null;
    target.tv_title_username = null;

    // Each listener is removed before the saved view is dropped, so no click can reach the
    // activity once unbound.
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
    viewRlShare.setOnClickListener(null);
    viewRlShare = null;
    viewLlSayhi.setOnClickListener(null);
    viewLlSayhi = null;
    viewLlFollowOperation.setOnClickListener(null);
    viewLlFollowOperation = null;
    viewLlUnfollowOperation.setOnClickListener(null);
    viewLlUnfollowOperation = null;
    viewLlLike.setOnClickListener(null);
    viewLlLike = null;
    viewTvChatOperation.setOnClickListener(null);
    viewTvChatOperation = null;
    viewLlUserinfoEdit.setOnClickListener(null);
    viewLlUserinfoEdit = null;
  }
}
