/*
 * Fills the view fields of a LoginSmsActivity from a source view hierarchy and clears them again.
 * The constructor looks up each id under source and assigns the result to the matching field of
 * target. unbind nulls every one of those fields and forgets target, and a binding can be unbound
 * only once.
 */
package com.galteno.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.wedgit.Button.VariableStateButton;
import com.galteno.forum.wedgit.WarningView;
import com.galteno.forum.R;

public class LoginSmsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that the fields
   * were already cleared.
   */
  private LoginSmsActivity target;

  /**
   * Every lookup is required: if an id has no view under source, or the view is not of the given
   * class, the library throws IllegalStateException with the quoted field name in its message, so
   * the layout and these fields have to change together.
   */
  public LoginSmsActivity_ViewBinding(final LoginSmsActivity target, View source) {
    this.target = target;

    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", VariableStateButton.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    target.rl_country = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rl_country'", RelativeLayout.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_country_name = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tv_country_name'", TextView.class);
    target.tv_regist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tv_regist'", TextView.class);
    target.tv_forget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tv_forget'", TextView.class);
    target.tv_get_message = Utils.findRequiredViewAsType(source, R.id.tv_get_message, "field 'tv_get_message'", TextView.class);
    target.tv_password_login = Utils.findRequiredViewAsType(source, R.id.tv_password_login, "field 'tv_password_login'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
    target.et_check_sms = Utils.findRequiredViewAsType(source, R.id.et_check_sms, "field 'et_check_sms'", EditText.class);
    target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
    // The four divider fields are taken as plain View, so only their presence is checked, not
    // their class.
    target.country_divider = Utils.findRequiredView(source, R.id.country_divider, "field 'country_divider'");
    target.picCodeDivider = Utils.findRequiredView(source, R.id.picCodeDivider, "field 'picCodeDivider'");
    target.phoneDivider = Utils.findRequiredView(source, R.id.phoneDivider, "field 'phoneDivider'");
    target.smsCodeDivider = Utils.findRequiredView(source, R.id.smsCodeDivider, "field 'smsCodeDivider'");
    target.warningView = Utils.findRequiredViewAsType(source, R.id.warningView, "field 'warningView'", WarningView.class);
  }

  @Override
  public void unbind() {
    LoginSmsActivity target = this.target;
    // A second call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are cleared, so afterwards the binding itself keeps no
    // reference to the activity.
    this.target = null;

    // After this, any code in the activity that reads these fields gets null and must not touch
    // the views.
    target.btn_login = null;
    target.rl_check = null;
    target.rl_country = null;
    target.rl_finish = null;
    target.tv_country = null;
    target.tv_phone = null;
    target.tv_country_name = null;
    target.tv_regist = null;
    target.tv_forget = null;
    target.tv_get_message = null;
    target.tv_password_login = null;
    target.et_phone = null;
    target.et_check = null;
    target.et_check_sms = null;
    target.imv_check = null;
    target.country_divider = null;
    target.picCodeDivider = null;
    target.phoneDivider = null;
    target.smsCodeDivider = null;
    target.warningView = null;
  }
}
