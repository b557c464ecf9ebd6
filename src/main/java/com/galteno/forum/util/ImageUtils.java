/*
 * Displays images in Fresco views and prepares local photos. Server addresses go through
 * getFullUrl before a request is built. Requests are resized to the view's size to limit decode
 * memory. displayImage evicts the cached copy first, so a changed image at the same address is
 * fetched again. The Bitmap helpers read the EXIF rotation, rotate, and decode with a power-of-two
 * sample size. They are meant to run in that order: decode small, then rotate by the read degree.
 */
package com.galteno.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galteno.forum.host.HostConfig;

import java.io.IOException;

/**
 * Fresco 图片显示与本地图片处理
 */
public class ImageUtils {

    /**
     * 按控件大小（未测量时按屏幕宽度）解码显示
     */
    public static void loadImage(SimpleDraweeView view, Uri uri) {
        if (view == null || uri == null) {
            return;
        }
        // A view that has not been measured yet reports 0, so the screen width is used instead and
        // the height falls back to that width. On a 1080-pixel-wide screen an unmeasured view is
        // requested at 1080x1080.
        int width = view.getWidth() > 0 ? view.getWidth() : DensityUtil.getScreenWidth(view.getContext());
        int height = view.getHeight() > 0 ? view.getHeight() : width;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        // Passing the old controller lets Fresco reuse it rather than build a fresh hierarchy.
        // Animated images such as GIFs start playing on their own.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build());
    }

    public static void loadImage(Context context, SimpleDraweeView view, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // An empty url, including the literal "null", leaves the view untouched, so whatever
        // placeholder it shows stays. The context argument is not used on this path.
        loadImage(view, Uri.parse(getFullUrl(url)));
    }

    /**
     * 头像：与 loadImage 相同，地址为空时保持占位图
     */
    public static void loadAvatar(Context context, SimpleDraweeView view, String url) {
        loadImage(context, view, url);
    }

    /**
     * 同一地址的图片已经更新（如新上传的头像）：先清掉缓存再显示
     */
    public static void displayImage(SimpleDraweeView view, Uri uri) {
        if (uri == null) {
            return;
        }
        // Eviction has to come before the load. Otherwise the same Uri would be served from memory
        // or disk cache and the old picture would stay on screen.
        Fresco.getImagePipeline().evictFromCache(uri);
        loadImage(view, uri);
    }

    /**
     * 接口返回的相对地址补全为完整地址；已带协议的地址原样返回
     */
    public static String getFullUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("://")) {
            return url;
        }
        // Protocol-relative addresses such as "//cdn/x.png" get plain http, not https.
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        if (url.startsWith("/storage/") || url.startsWith("/sdcard/") || url.startsWith("/data/")) {
            return "file://" + url;
        }
        String host = HostConfig.getHost();
        // Only one slash is dropped, and only when both sides would supply one. With a host ending
        // in "/" and url "/img/a.png" the result is host + "img/a.png". A host without the
        // trailing slash keeps the url's own slash.
        if (url.startsWith("/") && host.endsWith("/")) {
            url = url.substring(1);
        }
        return host + url;
    }

    /**
     * 本地文件路径转成可拼在 file://包名/ 之后的路径（去掉前导斜杠，逐段编码）
     */
    public static String convertLocalPath(String path) {
        if (path == null) {
            return "";
        }
        String p = path.startsWith("file://") ? path.substring("file://".length()) : path;
        StringBuilder sb = new StringBuilder();
        for (String segment : p.split("/")) {
            if (segment.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(Uri.encode(segment));
        }
        return sb.toString();
    }

    /**
     * 照片的 EXIF 旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three pure rotations are mapped. Mirrored orientations, a missing tag, and
            // unreadable files all give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // A null bitmap, or a multiple of 360 degrees (0, 360, -360), returns the input itself
        // with no copy.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back the same instance. Recycling only a different source avoids
        // destroying the returned bitmap. Callers must not touch the original after a real
        // rotation.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 按目标尺寸采样解码，避免大图占用过多内存
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image dimensions into outWidth/outHeight without allocating
        // pixels. The flag must be reset before the second pass, or that pass would also return no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns the largest power of two that keeps both decoded sides at or above the requested
     * size. A non-positive request means no downsampling.
     */
    static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        // Trace for 4000x3000 requested at 1000x1000: at sample 1, 2000 and 1500 both fit, so
        // sample becomes 2. At sample 2, 1000 fits but 750 < 1000, so the loop stops at 2.
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
}
