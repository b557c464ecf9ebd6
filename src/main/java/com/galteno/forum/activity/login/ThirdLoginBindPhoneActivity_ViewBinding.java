/*
 * Wires the phone-binding screen's views into the activity's fields and routes taps on seven views
 * to its single onClick, using ButterKnife's runtime helpers. The constructor looks up each view
 * under the given source view and fails if one is missing or has the wrong type. unbind reverses
 * this by nulling every field and detaching the click listeners. The binding holds the activity in
 * target until unbind, which can succeed only once.
 */
package com.galteno.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galteno.forum.R;
import com.galteno.forum.wedgit.Button.VariableStateButton;
import com.galteno.forum.wedgit.WarningView;

public class ThirdLoginBindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as cleared.
   */
  private ThirdLoginBindPhoneActivity target;
  /**
   * The views that were given click listeners, kept so unbind can detach exactly those listeners.
   */
  private View[] clickViews;

  public ThirdLoginBindPhoneActivity_ViewBinding(final ThirdLoginBindPhoneActivity target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is missing under
    // source or the view is not of the requested type.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvBindAccount = Utils.findRequiredViewAsType(source, R.id.tv_bind_account, "field 'tvBindAccount'", TextView.class);
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
    target.rlCountry = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rlCountry'", RelativeLayout.class);
    // Bound as a plain View, so any view with this id passes; the same holds for the three divider
    // fields below.
    target.countryDivider = Utils.findRequiredView(source, R.id.country_divider, "field 'countryDivider'");
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etCheck = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'etCheck'", EditText.class);
    target.v_check_divider = Utils.findRequiredView(source, R.id.v_check_divider, "field 'v_check_divider'");
    target.etChecksms = Utils.findRequiredViewAsType(source, R.id.et_checksms, "field 'etChecksms'", EditText.class);
    target.v_phone_divider = Utils.findRequiredView(source, R.id.v_phone_divider, "field 'v_phone_divider'");
    target.v_sms_divider = Utils.findRequiredView(source, R.id.v_sms_divider, "field 'v_sms_divider'");
    target.tvSmsCode = Utils.findRequiredViewAsType(source, R.id.tv_sms_code, "field 'tvSmsCode'", TextView.class);
    target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    target.tvGetMessage = Utils.findRequiredViewAsType(source, R.id.tv_get_message, "field 'tvGetMessage'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", VariableStateButton.class);
    target.warningView = Utils.findRequiredViewAsType(source, R.id.warning_view, "field 'warningView'", WarningView.class);
    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    // The order of ids only sets the order in clickViews; every entry gets the same handler, and
    // tv_privacy is made clickable even though it is not stored in a field.
    int[] ids = {R.id.btn_next, R.id.tv_get_message, R.id.rl_finish, R.id.tv_bind_account, R.id.tv_country_name, R.id.tv_service, R.id.tv_privacy};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // The debouncing wrapper ignores repeated taps in quick succession before they reach
      // onClick, which receives the tapped view so it can branch on its id.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    ThirdLoginBindPhoneActivity target = this.target;
    // A second unbind call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.tvBindAccount = null;
    target.tvCountryName = null;
    target.rlCountry = null;
    target.countryDivider = null;
    target.tvPhone = null;
    target.etCheck = null;
    target.v_check_divider = null;
    target.etChecksms = null;
    target.v_phone_divider = null;
    target.v_sms_divider = null;
    target.tvSmsCode = null;
    target.imv_check = null;
    target.rl_check = null;
    target.tvGetMessage = null;
    target.btnNext = null;
    target.warningView = null;
    target.rlFinish = null;
    target.tvService = null;

    // The listeners are removed so these views stop calling into the released activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
