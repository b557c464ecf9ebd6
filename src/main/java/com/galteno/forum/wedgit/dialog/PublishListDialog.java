/*
 * Bottom menu fragment with three publish entries and a close icon, all routed to one onClick.
 * showDialog stores the host activity and shows the fragment under a fixed tag. onStart then
 * stretches the window across the bottom on a transparent background. Each entry dismisses the
 * menu first and opens its screen only after the login check passes.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galteno.forum.R;
import com.galteno.forum.activity.Forum.ForumPublishActivity;
import com.galteno.forum.classify.activity.SelectClassifyActivity;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.DensityUtil;

/**
 * 主页底部“发布”按钮弹出的发布菜单：发帖、发本地圈动态、发分类信息。
 */
public class PublishListDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "PublishListDialog";
    /**
     * Host passed to showDialog. onClick falls back to getActivity when this is null, e.g. when
     * the fragment was recreated by the system and this field was never set again.
     */
    private Activity activity;

    public void showDialog(FragmentManager fragmentManager, Activity activity) {
        this.activity = activity;
        // The host is updated even when the menu is already showing, and the check keeps the same
        // fragment instance from being added twice.
        if (isAdded()) {
            return;
        }
        show(fragmentManager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar so only the inflated menu layout is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_publish_list, container, false);
        view.findViewById(R.id.ll_publish_forum).setOnClickListener(this);
        view.findViewById(R.id.ll_publish_pai).setOnClickListener(this);
        view.findViewById(R.id.ll_publish_classify).setOnClickListener(this);
        view.findViewById(R.id.imv_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only once the dialog is created, so the layout changes wait for
        // onStart. The transparent background leaves the layout's own background as the only one
        // drawn.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // The menu closes on every click, including the close icon, which matches none of the
        // branches below.
        dismiss();
        Activity host = activity != null ? activity : getActivity();
        if (host == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_publish_forum) {
            // Each branch starts its screen only when DensityUtil.checkLogin returns true;
            // otherwise nothing opens from here.
            if (DensityUtil.checkLogin(host)) {
                host.startActivity(new Intent(host, ForumPublishActivity.class));
            }
        } else if (id == R.id.ll_publish_pai) {
            if (DensityUtil.checkLogin(host)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("show_default_photo", true);
                AdRouter.startPublishPhoto(host, bundle);
            }
        } else if (id == R.id.ll_publish_classify) {
            if (DensityUtil.checkLogin(host)) {
                host.startActivity(new Intent(host, SelectClassifyActivity.class));
            }
        }
    }
}
