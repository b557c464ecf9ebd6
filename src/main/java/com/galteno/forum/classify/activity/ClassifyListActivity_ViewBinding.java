/*
 * Binds fifteen views of the classify list screen's layout into fields of a ClassifyListActivity,
 * and clears them again. The constructor looks up each view by id in the given root view, casts it
 * to its declared type and assigns it to the matching field. unbind nulls every one of those
 * fields and may run only once per binding object.
 */
package com.galteno.forum.classify.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samluys.filtertab.FilterTabView;
import com.galteno.forum.R;
import com.galteno.forum.wedgit.QFSwipeRefreshLayout;

public class ClassifyListActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields were filled; it is set to null by unbind, which is what
     * marks this binding as used up.
     */
    private ClassifyListActivity target;

    /**
     * source is the root view searched for every id, so all of these ids must be in the layout it
     * holds.
     */
    public ClassifyListActivity_ViewBinding(ClassifyListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception whose message contains the quoted field
        // description when the id is absent, so a layout missing any of these views stops binding
        // at that line.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", QFSwipeRefreshLayout.class);
        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        target.rl_publish = Utils.findRequiredViewAsType(source, R.id.rl_publish, "field 'rl_publish'", RelativeLayout.class);
        target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);
        target.ftv_filter = Utils.findRequiredViewAsType(source, R.id.ftv_filter, "field 'ftv_filter'", FilterTabView.class);
        // ll_result_tips is bound as a RelativeLayout, so the view with this id in the layout must
        // be one.
        target.ll_result_tips = Utils.findRequiredViewAsType(source, R.id.ll_result_tips, "field 'll_result_tips'", RelativeLayout.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_change_classify = Utils.findRequiredViewAsType(source, R.id.tv_change_classify, "field 'tv_change_classify'", TextView.class);
        target.fl_search = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'fl_search'", FrameLayout.class);
        target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
        // v_divide uses findRequiredView with no cast, so any View type with this id is accepted.
        target.v_divide = Utils.findRequiredView(source, R.id.v_divide, "field 'v_divide'");
        target.iv_publish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'iv_publish'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        // Reads the field into a local and clears it before nulling the views, so a second unbind
        // sees null and throws instead of running again.
        ClassifyListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views; code that touches these
        // fields after unbind gets null.
        target.toolbar = null;
        target.rl_finish = null;
        target.rv_content = null;
        target.srf_refresh = null;
        target.tv_toolbar_title = null;
        target.rl_publish = null;
        target.rv_category = null;
        target.ftv_filter = null;
        target.ll_result_tips = null;
        target.tv_content = null;
        target.tv_change_classify = null;
        target.fl_search = null;
        target.tv_search = null;
        target.v_divide = null;
        target.iv_publish = null;
    }
}
