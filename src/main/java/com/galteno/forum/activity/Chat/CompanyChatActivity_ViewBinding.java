/*
 * Binds a CompanyChatActivity's list, refresh layout and group-name text fields to views found by
 * id in a source view, and forwards clicks on the close view to the activity's onClick. The
 * constructor does all lookups and listener setup. unbind reverses it once by clearing those
 * fields and the listener.
 */
package com.galteno.forum.activity.Chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class CompanyChatActivity_ViewBinding implements Unbinder {
    private CompanyChatActivity activity;
    /**
     * Kept so unbind can detach the listener from the same view it was set on.
     */
    private View rlFinishView;

    public CompanyChatActivity_ViewBinding(final CompanyChatActivity activity, View source) {
        this.activity = activity;
        // A required lookup fails if the id is absent; the quoted text names the field in that
        // error.
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_group_chat_activity, "field 'recyclerView'", RecyclerView.class);
        activity.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        activity.TvChatGroupName = Utils.findRequiredViewAsType(source, R.id.tv_chat_group_name, "field 'TvChatGroupName'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        rlFinishView = view;
        // The debouncing listener drops a click that follows another too closely.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CompanyChatActivity target = activity;
        // A null activity means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.TvChatGroupName = null;
        rlFinishView.setOnClickListener(null);
        rlFinishView = null;
    }
}
