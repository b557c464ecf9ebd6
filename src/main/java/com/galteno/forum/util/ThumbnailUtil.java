/*
 * Fetches the small media-store thumbnail for an image id and returns null when the call throws a
 * runtime exception.
 */
package com.galteno.forum.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * 媒体库中的缩略图
 */
public class ThumbnailUtil {

    /**
     * 媒体库中图片的小缩略图（没有时由系统生成），失败返回 null
     *
     * @param imageId 图片在媒体库中的 _ID
     */
    public static Bitmap getImageThumbnail(ContentResolver resolver, long imageId) {
        try {
            // MINI_KIND is the smaller standard thumbnail, and the null options mean default
            // decoding.
            return MediaStore.Images.Thumbnails.getThumbnail(resolver, imageId,
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
