/*
 * Binds the fragment's five annotated view fields to views found by id under the given root, and
 * clears them on unbind. Each lookup throws if its id is missing or the view found has a different
 * type.
 */
package com.galteno.forum.fragment.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class ChatAllHistoryFragment_ViewBinding implements Unbinder {
    private ChatAllHistoryFragment target;

    /**
     * Binding happens in the constructor, so the fields can be used as soon as this object exists.
     */
    public ChatAllHistoryFragment_ViewBinding(ChatAllHistoryFragment target, View source) {
        this.target = target;

        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.errorItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_error_item, "field 'errorItemContainer'", LinearLayout.class);
        target.tv_connect_errormsg = Utils.findRequiredViewAsType(source, R.id.tv_connect_errormsg, "field 'tv_connect_errormsg'", TextView.class);
        target.fragment_Chat = Utils.findRequiredViewAsType(source, R.id.fragment_Chat, "field 'fragment_Chat'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ChatAllHistoryFragment target = this.target;
        // A second unbind throws, because the first call clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After the fields are nulled, fragment code that runs later must treat these views as
        // absent.
        target.swiperefreshlayout = null;
        target.recyclerView = null;
        target.errorItemContainer = null;
        target.tv_connect_errormsg = null;
        target.fragment_Chat = null;
    }
}
