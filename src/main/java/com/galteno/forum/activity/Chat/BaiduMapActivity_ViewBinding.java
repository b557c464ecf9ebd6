/*
 * Binds BaiduMapActivity's view fields to views found by id under a given root view, and clears
 * them again. The constructor looks up each id through ButterKnife's Utils and casts the view to
 * the field's declared type, using the quoted field description in the error if the lookup fails.
 * unbind nulls the same fields and works only once per binding.
 */
package com.galteno.forum.activity.Chat;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.galteno.forum.R;

/**
 * Implements Unbinder, so the owner keeps this object and calls unbind when its views go away.
 */
public class BaiduMapActivity_ViewBinding implements Unbinder {
  private BaiduMapActivity target;

  /**
   * Every lookup here is required: a missing id or a view of another type throws at construction,
   * and the message names the field.
   */
  public BaiduMapActivity_ViewBinding(final BaiduMapActivity target, View source) {
    this.target = target;

    target.tv_mylocation_name = Utils.findRequiredViewAsType(source, R.id.tv_mylocation_name, "field 'tv_mylocation_name'", TextView.class);
    target.locationRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'locationRecyclerView'", RecyclerView.class);
    // The map view must be a TextureMapView in the layout, because the field is bound with that
    // type.
    target.mBaiduMapView = Utils.findRequiredViewAsType(source, R.id.MapView, "field 'mBaiduMapView'", TextureMapView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'sendButton'", Button.class);
    target.btn_zoom_in = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'btn_zoom_in'", ImageButton.class);
    target.btn_zoom_out = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'btn_zoom_out'", ImageButton.class);
    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.btn_reset_location = Utils.findRequiredViewAsType(source, R.id.btn_reset_location, "field 'btn_reset_location'", ImageButton.class);
    target.fl_root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'fl_root'", FrameLayout.class);
    target.image_selected = Utils.findRequiredViewAsType(source, R.id.image_selected, "field 'image_selected'", ImageView.class);
    target.rl_mylocation = Utils.findRequiredViewAsType(source, R.id.rl_mylocation, "field 'rl_mylocation'", RelativeLayout.class);
    target.ll_location_detail = Utils.findRequiredViewAsType(source, R.id.ll_location_detail, "field 'll_location_detail'", LinearLayout.class);
    target.imvCenterMark = Utils.findRequiredViewAsType(source, R.id.imv_center_mark, "field 'imvCenterMark'", ImageView.class);
    // Bound as a RelativeLayout, so the view with this id in the layout must be one.
    target.imb_back = Utils.findRequiredViewAsType(source, R.id.imb_back, "field 'imb_back'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BaiduMapActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, then nulls each field on the activity so the
    // views can be released.
    this.target = null;

    target.tv_mylocation_name = null;
    target.locationRecyclerView = null;
    target.mBaiduMapView = null;
    target.tv_text = null;
    target.sendButton = null;
    target.btn_zoom_in = null;
    target.btn_zoom_out = null;
    target.tool_bar = null;
    target.btn_reset_location = null;
    target.fl_root = null;
    target.image_selected = null;
    target.rl_mylocation = null;
    target.ll_location_detail = null;
    target.imvCenterMark = null;
    target.imb_back = null;
  }
}
