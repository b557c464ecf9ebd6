/*
 * Binds views from an inflated SearchResultListActivity layout to the activity's fields, then
 * clears them. The constructor looks each view up by id under the given root and casts it, failing
 * if one is missing or has the wrong type; unbind nulls every field and may run only once.
 */
package com.galteno.forum.classify.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samluys.filtertab.FilterTabView;
import com.galteno.forum.R;

public class SearchResultListActivity_ViewBinding implements Unbinder
{
	/**
	 * Kept until unbind, where it is set to null so a second call can be detected.
	 */
	private SearchResultListActivity target;

	public SearchResultListActivity_ViewBinding(SearchResultListActivity target, View source)
	{
		this.target = target;

		// Lookups search within source, so it must already hold the inflated layout; the quoted
		// text only names the field in error messages.
		target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
		target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
		target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
		target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);
		target.ftv_filter = Utils.findRequiredViewAsType(source, R.id.ftv_filter, "field 'ftv_filter'", FilterTabView.class);
		target.ll_result_tips = Utils.findRequiredViewAsType(source, R.id.ll_result_tips, "field 'll_result_tips'", RelativeLayout.class);
		target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
		target.tv_change_classify = Utils.findRequiredViewAsType(source, R.id.tv_change_classify, "field 'tv_change_classify'", TextView.class);
		target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
	}

	@Override
	public void unbind()
	{
		SearchResultListActivity target = this.target;
		if (target==null)
			throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields, so a repeated unbind throws above instead of running again.
		this.target = null;

		// Dropping these references leaves the activity holding none of the views after unbinding.
		target.rv_content = null;
		target.ll_back = null;
		target.tv_search = null;
		target.rv_category = null;
		target.ftv_filter = null;
		target.ll_result_tips = null;
		target.tv_content = null;
		target.tv_change_classify = null;
		target.iv_arrow = null;
	}
}
