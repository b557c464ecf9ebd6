/*
 * Resolves the twenty views of a DongTaiItemAdapter.ViewHolder from a row's root view and writes
 * them into the holder's fields when the binding is constructed. unbind sets every one of those
 * fields back to null. It may be called only once, and after it the holder's view fields must not
 * be read.
 */
package com.galteno.forum.fragment.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.expandablelayout.ExpandableTextview;
import com.galteno.forum.R;
import com.galteno.forum.wedgit.YcNineImageLayout.YcNineGridView;

public class DongTaiItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private DongTaiItemAdapter.ViewHolder target;

  public DongTaiItemAdapter$ViewHolder_ViewBinding(DongTaiItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view is not of the named class,
    // so the row layout must provide all twenty ids with matching types.
    target.ll_old_year = Utils.findRequiredViewAsType(source, R.id.ll_old_year, "field 'll_old_year'", LinearLayout.class);
    target.tv_old_year = Utils.findRequiredViewAsType(source, R.id.tv_old_year, "field 'tv_old_year'", TextView.class);
    target.tv_today = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tv_today'", TextView.class);
    target.ll_all_time = Utils.findRequiredViewAsType(source, R.id.ll_all_time, "field 'll_all_time'", LinearLayout.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.ll_month_day = Utils.findRequiredViewAsType(source, R.id.ll_month_day, "field 'll_month_day'", LinearLayout.class);
    // tv_day_1 and tv_month_1 use their own ids, separate from tv_day and tv_month, so the layout
    // has to contain both sets.
    target.tv_day_1 = Utils.findRequiredViewAsType(source, R.id.tv_day_1, "field 'tv_day_1'", TextView.class);
    target.tv_month_1 = Utils.findRequiredViewAsType(source, R.id.tv_month_1, "field 'tv_month_1'", TextView.class);
    // tv_content is looked up as ExpandableTextview, so the view with that id must be that class
    // or a subclass, or the lookup fails.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", ExpandableTextview.class);
    target.fl_display = Utils.findRequiredViewAsType(source, R.id.fl_display, "field 'fl_display'", FrameLayout.class);
    // imageLayout must be a YcNineGridView in the layout for this typed lookup to succeed.
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", YcNineGridView.class);
    target.tv_read_num = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tv_read_num'", TextView.class);
    target.ll_zan_operation = Utils.findRequiredViewAsType(source, R.id.ll_zan_operation, "field 'll_zan_operation'", LinearLayout.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.tv_like_name = Utils.findRequiredViewAsType(source, R.id.tv_like_name, "field 'tv_like_name'", TextView.class);
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
    target.sdv_cover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'sdv_cover'", SimpleDraweeView.class);
    // expandable_text has its own id and is bound as a plain TextView, so the layout has to
    // provide it alongside tv_content.
    target.expandable_text = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'expandable_text'", TextView.class);
  }

  @Override
  public void unbind() {
    DongTaiItemAdapter.ViewHolder target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails fast at the check above.
    this.target = null;

    // Every field set in the constructor is reset here. A view added to or removed from one list
    // must be changed in the other too.
    target.ll_old_year = null;
    target.tv_old_year = null;
    target.tv_today = null;
    target.ll_all_time = null;
    target.tv_year = null;
    target.tv_day = null;
    target.tv_month = null;
    target.ll_month_day = null;
    target.tv_day_1 = null;
    target.tv_month_1 = null;
    target.tv_content = null;
    target.fl_display = null;
    target.imageLayout = null;
    target.tv_read_num = null;
    target.ll_zan_operation = null;
    target.iv_like = null;
    target.tv_like_name = null;
    target.rl_video = null;
    target.sdv_cover = null;
    target.expandable_text = null;
  }
}
