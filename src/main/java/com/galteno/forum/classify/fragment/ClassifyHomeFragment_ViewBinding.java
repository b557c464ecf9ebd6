/*
 * Wires a ClassifyHomeFragment to the views of an already inflated layout and later releases them.
 * The constructor finds each required view by id in the source view, casts it and stores it in a
 * fragment field. It also attaches debouncing click listeners that all forward to the fragment's
 * single onClick handler. The four clickable views are kept here so unbind can detach their
 * listeners. unbind is meant to run once after construction, and a second call throws.
 */
package com.galteno.forum.classify.fragment;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.wedgit.DoubleTapSimpleDraweeView;
import com.galteno.forum.wedgit.QFSwipeRefreshLayout;

public class ClassifyHomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private ClassifyHomeFragment target;

  /**
   * Held only so unbind can remove the listener set in the constructor, as are the three view
   * fields below.
   */
  private View rlFinishView;

  private View sdvAvatarView;

  private View fabPublishView;

  private View rlPublishView;

  public ClassifyHomeFragment_ViewBinding(final ClassifyHomeFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes the lookup throw with this description string, so
    // layout mismatches show up at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", QFSwipeRefreshLayout.class);
    // Fetched as a plain View first so one reference can both be cast into the field and receive
    // the click listener.
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    rlFinishView = view;
    // All four handlers pass the clicked view, so the fragment's onClick must tell them apart, for
    // example by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.imv_title = Utils.findRequiredViewAsType(source, R.id.imv_title, "field 'imv_title'", DoubleTapSimpleDraweeView.class);
    target.iv_publish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'iv_publish'", ImageView.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.v_divide = Utils.findRequiredView(source, R.id.v_divide, "field 'v_divide'");
    view = Utils.findRequiredView(source, R.id.sdv_avatar, "field 'sdv_avatar' and method 'onClick'");
    target.sdv_avatar = Utils.castView(view, R.id.sdv_avatar, "field 'sdv_avatar'", SimpleDraweeView.class);
    sdvAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.v_status_bar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'v_status_bar'");
    target.iv_finish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_f_publish, "field 'iv_f_publish' and method 'onClick'");
    target.iv_f_publish = Utils.castView(view, R.id.iv_f_publish, "field 'iv_f_publish'", FloatingActionButton.class);
    fabPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // This view gets a listener but no fragment field, so the saved reference is the only way
    // unbind reaches it.
    view = Utils.findRequiredView(source, R.id.rl_publish, "method 'onClick'");
    rlPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    ClassifyHomeFragment target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.srf_refresh = null;
    target.rl_finish = null;
    target.tv_toolbar_title = null;
    target.imv_title = null;
    target.iv_publish = null;
    target.rv_content = null;
    target.v_divide = null;
    target.sdv_avatar = null;
    target.v_status_bar = null;
    target.iv_finish = null;
    target.iv_f_publish = null;

    // Removing the listeners drops the anonymous handlers that capture the fragment, so views
    // outliving this binding no longer keep it reachable.
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
    sdvAvatarView.setOnClickListener(null);
    sdvAvatarView = null;
    fabPublishView.setOnClickListener(null);
    fabPublishView = null;
    rlPublishView.setOnClickListener(null);
    rlPublishView = null;
  }
}
