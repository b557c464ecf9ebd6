/*
 * Shows an advertising image with a close button and an optional tag. The image is sized when the
 * dialog is built, at 80% of the screen width and a height that keeps the given aspect ratio.
 * Callers load the image with setData and attach their own click handling through the exposed
 * views.
 */
package com.galteno.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;

/**
 * 每天第一次打开时弹出的全局广告：一张按原图比例显示的图片和关闭按钮。
 */
public class AdDialog extends Dialog {

    private SimpleDraweeView imageView;
    private ImageView closeView;
    private TextView adTagView;

    /**
     * @param width  图片原始宽度（像素，未知时 0）
     * @param height 图片原始高度
     */
    public AdDialog(Context context, int width, int height) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_ad);
        imageView = findViewById(R.id.sdv_ad);
        closeView = findViewById(R.id.imv_close);
        adTagView = findViewById(R.id.tv_ad_tag);
        // A tap outside does not close the dialog; only the close view, wired by the caller, or
        // the back key can.
        setCanceledOnTouchOutside(false);

        int showWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = showWidth;
        if (width > 0 && height > 0) {
            // Example: a 1080px screen gives a 864px width; a 750x1000 image then gets
            // 864*1000/750 = 1152px of height.
            params.height = showWidth * height / width;
        } else {
            // With no known size the ratio defaults to 3:4, which also gives 1152px height on a
            // 1080px screen.
            params.height = showWidth * 4 / 3;
        }
        imageView.setLayoutParams(params);
    }

    /**
     * @param showAd 1 时显示“广告”角标
     */
    public void setData(String url, int showAd) {
        // An empty url leaves any image already shown in place.
        if (!TextUtils.isEmpty(url)) {
            imageView.setImageURI(Uri.parse(url));
        }
        adTagView.setVisibility(showAd == 1 ? View.VISIBLE : View.GONE);
    }

    public ImageView getCloseView() {
        return closeView;
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }
}
