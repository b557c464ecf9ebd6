/*
 * Forwards image display straight to ImageUtils.loadImage with the same view and Uri, adding no
 * logic of its own.
 */
package com.galteno.forum.util;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片显示，见 {@link ImageUtils#loadImage(SimpleDraweeView, Uri)}
 */
public class ImageLoadUtil {

    public static void loadImage(SimpleDraweeView view, Uri uri) {
        ImageUtils.loadImage(view, uri);
    }
}
