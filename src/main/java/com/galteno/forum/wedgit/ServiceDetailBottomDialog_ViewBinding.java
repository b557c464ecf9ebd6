/*
 * Wires a ServiceDetailBottomDialog to its layout: the constructor looks up five views in source,
 * fills the dialog's fields, and routes the three text views' clicks to the dialog's onClick.
 * unbind reverses this and can run only once per binding.
 */
package com.galteno.forum.wedgit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class ServiceDetailBottomDialog_ViewBinding implements Unbinder {
  private ServiceDetailBottomDialog target;

  /**
   * The three clickable views are kept so unbind can remove their listeners even after the
   * dialog's fields are nulled.
   */
  private View viewHomeView;
  private View cancelFollowView;
  private View cancelView;

  public ServiceDetailBottomDialog_ViewBinding(final ServiceDetailBottomDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from source, so every
    // listed id must exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_view_home, "field 'tvViewHome' and method 'onClick'");
    target.tvViewHome = Utils.castView(view, R.id.tv_view_home, "field 'tvViewHome'", TextView.class);
    viewHomeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dividerOne = Utils.findRequiredView(source, R.id.divider_one, "field 'dividerOne'");
    view = Utils.findRequiredView(source, R.id.tv_cancel_follow, "field 'tvCancelFollow' and method 'onClick'");
    target.tvCancelFollow = Utils.castView(view, R.id.tv_cancel_follow, "field 'tvCancelFollow'", TextView.class);
    cancelFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dividerTwo = Utils.findRequiredView(source, R.id.divider_two, "field 'dividerTwo'");
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ServiceDetailBottomDialog target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvViewHome = null;
    target.dividerOne = null;
    target.tvCancelFollow = null;
    target.dividerTwo = null;
    target.tvCancel = null;

    viewHomeView.setOnClickListener(null);
    viewHomeView = null;
    cancelFollowView.setOnClickListener(null);
    cancelFollowView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
