/*
 * Stores Java-serialized objects as one file per key in a qf_cache folder under the app cache
 * directory, through a lazily created singleton. put, getAsObject and remove are synchronized on
 * that instance, and all of them turn a key into a file name with fileOf.
 */
package com.qianfanyun.cache.helper;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 以文件形式缓存可序列化对象（应用 cache 目录下 qf_cache/，一个 key 一个文件）
 */
public class CacheHelper {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CacheHelper instance;

    private final File cacheDir;

    private CacheHelper(Context context) {
        cacheDir = new File(context.getCacheDir(), "qf_cache");
    }

    public static CacheHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheHelper.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and only to find the cache
                    // directory; later calls ignore their context argument.
                    instance = new CacheHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 保存对象，覆盖同 key 的旧值；value 为 null 时删除
     */
    public synchronized void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        // The folder is created on first write. If it cannot be made, the value is silently not
        // cached.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return;
        }
        File file = fileOf(key);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write can leave a partial file, so it is deleted to keep getAsObject from
            // reading it.
            file.delete();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 读取对象，不存在或无法读取时返回 null
     */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();
            // A file that cannot be read or deserialized is removed, so the next call for this key
            // returns null at the exists check.
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false when there is no file for the key.
        return fileOf(key).delete();
    }

    private File fileOf(String key) {
        String name;
        try {
            // Encoding keeps the whole key in one file name; for example, "user/1" becomes
            // "user%2F1". A null key becomes the text "null".
            name = URLEncoder.encode(String.valueOf(key), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The fallback name is the key's hash code as decimal text.
            name = String.valueOf(String.valueOf(key).hashCode());
        }
        return new File(cacheDir, name);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
