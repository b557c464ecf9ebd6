package com.wangjing.imageloader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco 图片加载
 */
public class ImageLoader {

    private ImageLoader() {
    }

    /**
     * 按目标尺寸解码加载（网络地址、file://、res:// 均可），GIF 自动播放
     */
    public static void loadResize(SimpleDraweeView view, String url, int width, int height) {
        // A null view is ignored silently, with no error.
        if (view == null) {
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(toUri(url));
        // Both sizes must be positive. If either is 0 or negative, no ResizeOptions is set and the
        // image decodes at its own size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.build())
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .build();
        view.setController(controller);
    }

    /**
     * load, loadImage and display are plain aliases and behave exactly like loadResize.
     */
    public static void load(SimpleDraweeView view, String url, int width, int height) {
        loadResize(view, url, width, height);
    }

    public static void loadImage(SimpleDraweeView view, String url, int width, int height) {
        loadResize(view, url, width, height);
    }

    public static void display(SimpleDraweeView view, String url, int width, int height) {
        loadResize(view, url, width, height);
    }

    /**
     * 加载本地资源图片
     */
    public static void loadResImage(Context context, SimpleDraweeView view, int resId) {
        if (view != null) {
            view.setActualImageResource(resId);
        }
    }

    /**
     * 预先下载到磁盘缓存（开屏广告图）
     */
    public static void preload(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(toUri(url)).build();
        // The pipeline is given the application context, not the caller's context.
        Fresco.getImagePipeline().prefetchToDiskCache(request, context.getApplicationContext());
    }

    private static Uri toUri(String url) {
        // null is treated like an empty address instead of reaching Uri.parse. Leading and
        // trailing spaces are trimmed.
        return Uri.parse(url == null ? "" : url.trim());
    }
}
