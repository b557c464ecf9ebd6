/*
 * Connects a ServiceDetailActivity to views found in a source view hierarchy, and later
 * disconnects them. The constructor looks up each view by id, stores it in the activity's fields,
 * and gives the finish and expand layouts debounced click listeners that call the activity's
 * onClick. unbind clears those fields and removes the listeners. Each instance supports exactly
 * one unbind call.
 */
package com.galteno.forum.activity.Chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class ServiceDetailActivity_ViewBinding implements Unbinder {
    private ServiceDetailActivity target;

    /**
     * Kept here so unbind can still reach the view to remove its listener after the activity's
     * field is cleared.
     */
    private View rlFinishView;
    private View rlExpandView;

    public ServiceDetailActivity_ViewBinding(ServiceDetailActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // One lookup serves both the field and the click target, so the view is fetched once and
        // then cast.
        View r = Utils.findRequiredView(source, R.id.rl_finish, "field 'rlFinish' and method 'onClick'");
        target.rlFinish = Utils.castView(r, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
        rlFinishView = r;
        // The debouncing listener suppresses taps that arrive before the previous click has been
        // handled.
        r.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        r = Utils.findRequiredView(source, R.id.rl_expand, "field 'rlExpand' and method 'onClick'");
        target.rlExpand = Utils.castView(r, R.id.rl_expand, "field 'rlExpand'", RelativeLayout.class);
        rlExpandView = r;
        r.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ServiceDetailActivity target = this.target;
        // Nulling target on the next line marks the binding as cleared, so a second unbind fails
        // here instead of touching already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rlFinish = null;
        target.rlExpand = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;

        // Detaching the listeners stops the views from keeping the activity reachable through the
        // anonymous listeners.
        rlFinishView.setOnClickListener(null);
        rlFinishView = null;
        rlExpandView.setOnClickListener(null);
        rlExpandView = null;
    }
}
