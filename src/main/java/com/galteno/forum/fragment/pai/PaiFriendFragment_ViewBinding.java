/*
 * Binds the fragment's five required view fields by id when constructed, failing if any is missing
 * or of the wrong type. unbind nulls those fields once and throws if called again. The other views
 * the fragment uses are looked up in its own bindViews.
 */
package com.galteno.forum.fragment.pai;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class PaiFriendFragment_ViewBinding implements Unbinder {
  private PaiFriendFragment target;

  public PaiFriendFragment_ViewBinding(PaiFriendFragment target, View source) {
    this.target = target;

    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.sdw_edit_data = Utils.findRequiredViewAsType(source, R.id.sdw_edit_data, "field 'sdw_edit_data'", ImageView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PaiFriendFragment target = this.target;
    // The cleared target marks the binding as spent, so a second unbind fails instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tool_bar = null;
    target.rl_finish = null;
    target.tabLayout = null;
    target.sdw_edit_data = null;
    target.viewpager = null;
  }
}
