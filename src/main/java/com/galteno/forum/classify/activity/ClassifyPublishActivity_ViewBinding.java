/*
 * Binds the four views of the classify publish screen into fields of a ClassifyPublishActivity and
 * clears them again. Each view is found by id in the given root view and cast to its field type.
 * unbind nulls those fields and works only once per binding object.
 */
package com.galteno.forum.classify.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.R;

public class ClassifyPublishActivity_ViewBinding implements Unbinder {
    private ClassifyPublishActivity target;

    public ClassifyPublishActivity_ViewBinding(ClassifyPublishActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        target.publish_forum_title = Utils.findRequiredViewAsType(source, R.id.publish_forum_title, "field 'publish_forum_title'", TextView.class);
        // Here rl_finish is bound as a TextView, whereas the list screen binds the same id as a
        // RelativeLayout; each layout must match its own cast.
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", TextView.class);
    }

    @Override
    public void unbind() {
        ClassifyPublishActivity target = this.target;
        // Because target is cleared on the next line, a second unbind call throws this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rv_content = null;
        target.publish_forum_title = null;
        target.rl_finish = null;
    }
}
