/*
 * Connects MyDraftActivity's view fields to views found in a source tree and sends clicks on
 * tv_clean and rl_finish to target.onClick through debounced listeners. The constructor looks up
 * each id, and a required view that is missing or of the wrong type makes the lookup fail, using
 * the quoted field text in its message. unbind nulls the five fields and removes both listeners,
 * and works only once per binding.
 */
package com.galteno.forum.activity.My;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.galteno.forum.R;

public class MyDraftActivity_ViewBinding implements Unbinder {
  private MyDraftActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners after the target fields
   * are cleared.
   */
  private View viewRlFinish;
  private View viewTvClean;

  public MyDraftActivity_ViewBinding(final MyDraftActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_forum, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'tv_clean' and method 'onClick'");
    target.tv_clean = Utils.castView(view, R.id.tv_clean, "field 'tv_clean'", TextView.class);
    viewTvClean = view;
    // tv_clean and rl_finish share one handler, so target.onClick must tell them apart by the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    viewRlFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MyDraftActivity target = this.target;
    // A second unbind throws here instead of touching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tv_clean = null;
    target.rl_finish = null;
    target.swiperefreshlayout = null;
    target.toolbar = null;

    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
    viewTvClean.setOnClickListener(null);
    viewTvClean = null;
  }
}
