/*
 * Binds SystemWebviewActivity's view fields to the views in its content view and clears them
 * again. The constructor looks up each required id with Butterknife's Utils, which checks that the
 * view exists and has the stated type. unbind nulls the same fields and may be called only once
 * per binding.
 */
package com.galteno.forum.webviewlibrary;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class SystemWebviewActivity_ViewBinding implements Unbinder {
  private SystemWebviewActivity target;

  /**
   * Each lookup takes the field name for its error message, so a missing or wrongly typed view
   * fails at bind time and names the field.
   */
  public SystemWebviewActivity_ViewBinding(final SystemWebviewActivity target, View source) {
    this.target = target;

    target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", RelativeLayout.class);
    target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
    target.rel_top_refresh = Utils.findRequiredViewAsType(source, R.id.rel_top_refresh, "field 'rel_top_refresh'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.imv_close = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imv_close'", ImageButton.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.icon_share = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'icon_share'", RelativeLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.rel_novideo = Utils.findRequiredViewAsType(source, R.id.rel_novideo, "field 'rel_novideo'", RelativeLayout.class);
    target.imvClearWalletNotice = Utils.findRequiredViewAsType(source, R.id.imv_clear_wallet_notice, "field 'imvClearWalletNotice'", ImageView.class);
  }

  @Override
  public void unbind() {
    SystemWebviewActivity target = this.target;
    // A second unbind throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rel_root = null;
    target.video_fullView = null;
    target.rel_top_refresh = null;
    target.tv_title = null;
    target.imv_close = null;
    target.rl_finish = null;
    target.icon_share = null;
    target.progressbar = null;
    target.rel_novideo = null;
    target.imvClearWalletNotice = null;
  }
}
