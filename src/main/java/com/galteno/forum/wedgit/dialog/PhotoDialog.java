/*
 * Bottom sheet that offers three sources for a picked file: capture, album or cancel. Each row
 * forwards its click to one OnItemClickListener. Capture and album never dismiss the dialog
 * themselves, so the listener decides when to close it. The capture row's label follows the
 * showImage and showVideo flags; updateTakeText re-derives it in the constructor and whenever
 * either flag changes.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 网页选择文件时的来源选择：拍摄（拍照 / 录像）、从相册选择、取消。
 */
public class PhotoDialog extends Dialog {

    public interface OnItemClickListener {
        void onTakePhoto(View view);

        void onChooseFromAlbum(View view);

        void onCancel(View view);
    }

    private final TextView titleView;
    private final TextView takeView;
    /**
     * Defaults to image only, so a fresh dialog labels the capture row 拍照.
     */
    private boolean showImage = true;
    private boolean showVideo = false;
    private OnItemClickListener onItemClickListener;

    public PhotoDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_photo);
        titleView = findViewById(R.id.tv_title);
        takeView = findViewById(R.id.tv_take_photo);
        TextView albumView = findViewById(R.id.tv_album);
        TextView cancelView = findViewById(R.id.tv_cancel);
        takeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onTakePhoto(v);
                }
            }
        });
        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onChooseFromAlbum(v);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, closing is left to onCancel. With none, cancel still closes the
                // dialog, while the other two rows do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onCancel(v);
                } else {
                    dismiss();
                }
            }
        });
        // Pins the dialog to the bottom edge at full width and content height, and uses the bottom
        // slide animation style.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        updateTakeText();
    }

    /** 弹窗标题，空时不显示 */
    public void setTitleText(String title) {
        titleView.setText(title);
        // A null or empty title hides the row entirely, so no blank gap is left.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
        updateTakeText();
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
        updateTakeText();
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Both flags give 拍摄 and video only gives 录像; image only, or neither flag, falls back to 拍照.
     */
    private void updateTakeText() {
        if (showVideo && showImage) {
            takeView.setText("拍摄");
        } else if (showVideo) {
            takeView.setText("录像");
        } else {
            takeView.setText("拍照");
        }
    }
}
