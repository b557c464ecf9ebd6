/*
 * Fragment-hosted progress dialog that downloads the video at videoUrl into
 * AppConstants.VIDEO_SAVE_PATH through ImageLoader. It shows a toast with the saved path or a
 * failure message, and closes itself when the callback's onAfter runs. The URL is set by show,
 * saved in onSaveInstanceState and restored in onCreateDialog before the download starts.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.galteno.forum.base.ImageLoader;
import com.galteno.forum.common.AppConstants;
import com.galteno.forum.entity.ResultCallback;

/**
 * 保存视频：下载到 AppConstants.VIDEO_SAVE_PATH，下载时显示进度框
 */
public class DownVideoDialog extends DialogFragment {

    private String videoUrl;

    public void show(FragmentManager manager, String videoUrl) {
        this.videoUrl = videoUrl;
        super.show(manager, "DownVideoDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            videoUrl = savedInstanceState.getString("videoUrl");
        }
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在保存视频...");
        // The download starts each time the dialog is created, so a recreated dialog starts it
        // again with the restored URL.
        ImageLoader.getInstance().download(videoUrl, AppConstants.VIDEO_SAVE_PATH, new ResultCallback<String>() {
            @Override
            public void onSuccess(String path) {
                toast("视频已保存到 " + path);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int httpCode) {
                super.onError(request, e, httpCode);
                toast("视频保存失败");
            }

            @Override
            public void onAfter() {
                // Only dismisses while the fragment is still attached to its manager.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoUrl", videoUrl);
    }

    private void toast(String text) {
        // Callbacks may arrive after the activity is gone; in that case the toast is dropped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
