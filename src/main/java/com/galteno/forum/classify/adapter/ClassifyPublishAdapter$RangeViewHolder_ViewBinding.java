/*
 * Fills a range row's holder with its label views, required marker, help icon, start and end input
 * boxes, unit text and divider, all looked up by id inside the row's root view. Unbind nulls the
 * same eight fields and marks this binding as spent, so calling it twice throws.
 */
package com.galteno.forum.classify.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;
import com.galteno.forum.wedgit.ScatterAlignTextView;

public class ClassifyPublishAdapter$RangeViewHolder_ViewBinding implements Unbinder {
  private ClassifyPublishAdapter.RangeViewHolder target;

  public ClassifyPublishAdapter$RangeViewHolder_ViewBinding(ClassifyPublishAdapter.RangeViewHolder target,
      View source) {
    this.target = target;

    target.satv_range_input = Utils.findRequiredViewAsType(source, R.id.satv_range_input, "field 'satv_range_input'", ScatterAlignTextView.class);
    target.tv_range_input = Utils.findRequiredViewAsType(source, R.id.tv_range_input, "field 'tv_range_input'", TextView.class);
    target.tv_must = Utils.findRequiredViewAsType(source, R.id.tv_must, "field 'tv_must'", TextView.class);
    target.iv_help_ps = Utils.findRequiredViewAsType(source, R.id.iv_help_ps, "field 'iv_help_ps'", ImageView.class);
    // Each lookup throws IllegalStateException naming the quoted field if the id is absent from
    // the row layout or the view is not of the requested class.
    target.et_start = Utils.findRequiredViewAsType(source, R.id.et_start, "field 'et_start'", EditText.class);
    target.et_end = Utils.findRequiredViewAsType(source, R.id.et_end, "field 'et_end'", EditText.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    // The holder field is named divide while the layout id is v_divide. Renaming either side means
    // updating this line.
    target.divide = Utils.findRequiredView(source, R.id.v_divide, "field 'divide'");
  }

  @Override
  public void unbind() {
    ClassifyPublishAdapter.RangeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.satv_range_input = null;
    target.tv_range_input = null;
    target.tv_must = null;
    target.iv_help_ps = null;
    target.et_start = null;
    target.et_end = null;
    target.tv_unit = null;
    target.divide = null;
  }
}
