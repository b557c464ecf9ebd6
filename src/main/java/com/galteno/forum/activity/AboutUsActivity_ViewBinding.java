/*
 * Binds an AboutUsActivity's view fields by looking up each required id inside a source view, and
 * sends clicks on the privacy view to the activity's onClick through a debouncing listener. The
 * constructor has to run before the activity reads any of those fields. unbind undoes this work:
 * it nulls every bound field and detaches the click listener, and it may be called only once.
 */
package com.galteno.forum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class AboutUsActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; a null value means the bindings have already
     * been released.
     */
    private AboutUsActivity target;
    /**
     * Held here because the activity has no field for this view, and unbind needs it to remove the
     * listener installed below.
     */
    private View privacyView;

    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has the wrong type; the
        // quoted string names the field in that error.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_about_title = Utils.findRequiredViewAsType(source, R.id.tv_about_title, "field 'tv_about_title'", TextView.class);
        target.nameAndVersion = Utils.findRequiredViewAsType(source, R.id.name_and_version, "field 'nameAndVersion'", TextView.class);
        target.llLogo = Utils.findRequiredViewAsType(source, R.id.ll_logo, "field 'llLogo'", LinearLayout.class);
        target.chanel = Utils.findRequiredViewAsType(source, R.id.chanel, "field 'chanel'", EditText.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", Button.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", RelativeLayout.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
        target.disclaimer = Utils.findRequiredViewAsType(source, R.id.disclaimer, "field 'disclaimer'", TextView.class);
        target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
        target.tv_disclaimer_content = Utils.findRequiredViewAsType(source, R.id.disclaimer_content, "field 'tv_disclaimer_content'", TextView.class);
        target.imvLogo = Utils.findRequiredViewAsType(source, R.id.imv_logo, "field 'imvLogo'", ImageView.class);
        target.etHost = Utils.findRequiredViewAsType(source, R.id.et_host, "field 'etHost'", EditText.class);
        target.btnSetHost = Utils.findRequiredViewAsType(source, R.id.btn_set_host, "field 'btnSetHost'", Button.class);
        target.tvApi = Utils.findRequiredViewAsType(source, R.id.tv_api, "field 'tvApi'", TextView.class);
        target.btnSelectHost = Utils.findRequiredViewAsType(source, R.id.btn_select_host, "field 'btnSelectHost'", Button.class);
        target.btnInputHost = Utils.findRequiredViewAsType(source, R.id.btn_input_host, "field 'btnInputHost'", Button.class);
        privacyView = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first one, so quick double taps reach onClick only once.
        privacyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                // Passes the clicked view along so the activity's shared onClick can tell which
                // view fired.
                target.onClick(source);
            }
        });
    }


    @Override
    public void unbind() {
        // Copied to a local so the fields can still be cleared after this.target is set to null.
        AboutUsActivity target = this.target;
        // A second unbind call fails here instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.toolbar = null;
        target.tv_about_title = null;
        target.nameAndVersion = null;
        target.llLogo = null;
        target.chanel = null;
        target.send = null;
        target.version = null;
        target.content = null;
        target.disclaimer = null;
        target.bottom = null;
        target.tv_disclaimer_content = null;
        target.imvLogo = null;
        target.etHost = null;
        target.btnSetHost = null;
        target.tvApi = null;
        target.btnSelectHost = null;
        target.btnInputHost = null;

        // Detaching the listener drops the anonymous class's reference to the activity, so a view
        // that outlives the activity does not keep it reachable.
        privacyView.setOnClickListener(null);
        privacyView = null;
    }
}
