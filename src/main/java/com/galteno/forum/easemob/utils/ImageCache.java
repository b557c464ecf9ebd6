/*
 * Keeps bitmaps in memory under a string key through one shared instance. The cache drops the
 * least recently used entries once their total byte size passes an eighth of the VM's maximum
 * heap.
 */
package com.galteno.forum.easemob.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 聊天里视频封面的内存缓存，按本地路径存取
 */
public class ImageCache {

    private static final ImageCache INSTANCE = new ImageCache();
    /**
     * The capacity counts bytes, not entries, because sizeOf below reports each bitmap's byte
     * count. For example, a 256 MB max heap gives a 32 MB limit.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    private ImageCache() {
    }

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String key) {
        // LruCache throws on a null key, so a null key here returns null instead.
        return key == null ? null : cache.get(key);
    }

    public Bitmap put(String key, Bitmap bitmap) {
        // Returns the bitmap that was stored under this key before, or null if there was none.
        // LruCache throws on a null key or a null value.
        return cache.put(key, bitmap);
    }
}
