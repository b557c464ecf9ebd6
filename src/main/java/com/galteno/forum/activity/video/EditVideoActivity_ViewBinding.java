/*
 * Binds seven views of EditVideoActivity from a root view by id and clears them again on unbind.
 * The constructor writes each found view straight into the target's fields. unbind drops the
 * target reference first, so it can run only once per binding.
 */
package com.galteno.forum.activity.video;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galteno.forum.video.edit.TwoSideSeekBar;
import com.galteno.forum.wedgit.listVideo.widget.TextureVideoView;
import com.galteno.forum.R;

public class EditVideoActivity_ViewBinding implements Unbinder {
    private EditVideoActivity target;

    public EditVideoActivity_ViewBinding(EditVideoActivity target, View source) {
        this.target = target;

        // Each lookup is required; the string names the field in the error raised when the id is
        // absent or the view has another type.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", TextureVideoView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", TwoSideSeekBar.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        EditVideoActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the binding no longer holds the activity.
        this.target = null;

        target.videoView = null;
        target.recyclerView = null;
        target.seekBar = null;
        target.btnCommit = null;
        target.toolbar = null;
        target.rlFinish = null;
        target.tvTitle = null;
    }
}
