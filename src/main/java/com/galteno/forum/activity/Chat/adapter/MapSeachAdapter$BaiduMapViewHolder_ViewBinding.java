/*
 * Fills a BaiduMapViewHolder's two text fields from its item view and clears them again. The
 * constructor finds poi_info and poi_location in source; unbind nulls those fields and the target
 * reference.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class MapSeachAdapter$BaiduMapViewHolder_ViewBinding implements Unbinder {
  private MapSeachAdapter.BaiduMapViewHolder target;

  public MapSeachAdapter$BaiduMapViewHolder_ViewBinding(MapSeachAdapter.BaiduMapViewHolder target,
      View source) {
    this.target = target;

    target.location_name = Utils.findRequiredViewAsType(source, R.id.poi_info, "field 'location_name'", TextView.class);
    target.location_detail = Utils.findRequiredViewAsType(source, R.id.poi_location, "field 'location_detail'", TextView.class);
  }

  @Override
  public void unbind() {
    MapSeachAdapter.BaiduMapViewHolder target = this.target;
    // Because target is cleared below, a second unbind call finds it null and throws, so each
    // binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.location_name = null;
    target.location_detail = null;
  }
}
