package com.galteno.forum.util;

import android.content.Context;
import android.util.Log;

import com.wangjing.utilslibrary.ActivityTracker;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * 文件、目录的删除与清理，错误日志
 */
public class FileUtil2 {

    private static final String TAG = "FileUtil2";
    /**
     * 错误日志超过这个大小时重新开始写
     */
    private static final long MAX_LOG_BYTES = 1024 * 1024;

    /**
     * Null becomes an empty string so callers can build a File without a separate null check.
     */
    private static String strip(String path) {
        if (path == null) {
            return "";
        }
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    public static boolean exists(String path) {
        return !StringUtils.isEmpty(path) && new File(strip(path)).exists();
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            // A missing file counts as already deleted.
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // Child results are ignored; if any child survives, deleting the non-empty directory fails
        // and false comes back.
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return !StringUtils.isEmpty(path) && deleteFile(new File(strip(path)));
    }

    /**
     * 复制文件，成功返回 true
     */
    public static boolean copyFile(String from, String to) {
        try (java.io.InputStream in = new java.io.FileInputStream(strip(from));
             java.io.OutputStream out = new java.io.FileOutputStream(strip(to))) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.w("FileUtil2", "copy failed: " + from, e);
            return false;
        }
    }

    /**
     * 清空目录里的内容，保留目录本身
     */
    public static void clearDirectory(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        File[] children = new File(strip(path)).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    /**
     * 视频边下边播的缓存目录（HttpProxyCacheServer 默认使用的 video-cache）
     */
    public static String getVideoCacheDir() {
        Context context = ActivityTracker.getContext();
        // getExternalCacheDir returns null when external storage is unavailable, so internal cache
        // is used then.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, "video-cache").getAbsolutePath();
    }

    /**
     * 追加一条错误日志到应用私有目录 log/error_log.txt
     */
    public static synchronized void writeErrorLog(String text) {
        Context context = ActivityTracker.getContext();
        if (context == null) {
            return;
        }
        File dir = context.getExternalFilesDir("log");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "log");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, "error_log.txt");
        // Once the file reaches 1 MB it is opened without append, so this entry truncates it and
        // the log starts over.
        boolean append = file.length() < MAX_LOG_BYTES;
        Writer writer = null;
        try {
            writer = new FileWriter(file, append);
            writer.write(text == null ? "null" : text);
            writer.write("\n\n");
        } catch (IOException e) {
            Log.w(TAG, "write error log failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
