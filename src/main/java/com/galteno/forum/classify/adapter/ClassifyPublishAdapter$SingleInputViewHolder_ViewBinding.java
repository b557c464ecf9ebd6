/*
 * Wires a single-input row by finding nine views by id under the row's root view: the label views,
 * required marker, text entry box, unit text, help icon, divider, country-code text and location
 * icon. Each is assigned to a holder field. The constructor does every lookup at once, so a layout
 * missing any of the nine ids fails when the row is built rather than when the field is first
 * used. Unbind clears all nine fields and the stored target.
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

public class ClassifyPublishAdapter$SingleInputViewHolder_ViewBinding implements Unbinder {
  private ClassifyPublishAdapter.SingleInputViewHolder target;

  public ClassifyPublishAdapter$SingleInputViewHolder_ViewBinding(
      ClassifyPublishAdapter.SingleInputViewHolder target, View source) {
    this.target = target;

    target.satv_single_input = Utils.findRequiredViewAsType(source, R.id.satv_single_input, "field 'satv_single_input'", ScatterAlignTextView.class);
    target.tv_single_input = Utils.findRequiredViewAsType(source, R.id.tv_single_input, "field 'tv_single_input'", TextView.class);
    target.tv_must = Utils.findRequiredViewAsType(source, R.id.tv_must, "field 'tv_must'", TextView.class);
    target.et_single_input = Utils.findRequiredViewAsType(source, R.id.et_single_input, "field 'et_single_input'", EditText.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.iv_help_ps = Utils.findRequiredViewAsType(source, R.id.iv_help_ps, "field 'iv_help_ps'", ImageView.class);
    // This is bound as an untyped View to the holder field divide, though the id is v_divide.
    target.divide = Utils.findRequiredView(source, R.id.v_divide, "field 'divide'");
    target.tv_country_code = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tv_country_code'", TextView.class);
    target.iv_local = Utils.findRequiredViewAsType(source, R.id.iv_local, "field 'iv_local'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClassifyPublishAdapter.SingleInputViewHolder target = this.target;
    // A null target means unbind already ran, so throwing here stops a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.satv_single_input = null;
    target.tv_single_input = null;
    target.tv_must = null;
    target.et_single_input = null;
    target.tv_unit = null;
    target.iv_help_ps = null;
    target.divide = null;
    target.tv_country_code = null;
    target.iv_local = null;
  }
}
