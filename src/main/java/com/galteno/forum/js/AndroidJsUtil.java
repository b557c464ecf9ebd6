/*
 * Downloads a script to dir/version by writing a ".part" file and renaming it when the body is
 * complete. It reads the current version's script, or its wap copy, back as UTF-8 text. The
 * version read comes from the "js_version" preference, defaulting to 0. A missing file or a read
 * error yields an empty string. downLoadFile blocks on the network and disk, so it must run off
 * the main thread.
 */
package com.galteno.forum.js;

import android.content.Context;
import android.util.Log;

import com.galteno.forum.common.AppConstants;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.wangjing.utilslibrary.SpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 网页 JS 桥接脚本：base-setting 给出版本号 js_version 与下载地址 js_android_url，
 * 脚本下载到 AppConstants.JS_DOWNLOAD_PATH/版本号，页面加载完成后注入。
 */
public class AndroidJsUtil {

    private static final String TAG = "AndroidJsUtil";

    /**
     * 同步下载脚本（在后台线程调用），保存为 dir/version
     *
     * @return 是否下载成功
     */
    public static boolean downLoadFile(String dir, String version, String url) {
        // The body goes to the ".part" file first, so a file named by the version appears only
        // after the whole body has been written.
        File target = new File(dir, version);
        File part = new File(dir, version + ".part");
        // The parent of target is dir. It is created when absent, and failure to create it returns
        // false before any request.
        if (!target.getParentFile().exists() && !target.getParentFile().mkdirs()) {
            return false;
        }
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            // A non-2xx response returns false before any file is written.
            if (!response.isSuccessful()) {
                Log.w(TAG, "download " + url + " failed, http " + response.code());
                return false;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            // The rename's result becomes the return value, so a failed rename reports failure.
            return part.renameTo(target);
        } catch (IOException e) {
            Log.w(TAG, "download " + url + " failed", e);
            part.delete();
            return false;
        }
    }

    /**
     * 当前版本的桥接脚本；还没下载到时为空字符串
     */
    public static String getAndroidJs(Context context) {
        // For example, a stored js_version of 12 reads JS_DOWNLOAD_PATH/12. With nothing stored it
        // looks for a file named 0.
        return read(new File(AppConstants.JS_DOWNLOAD_PATH, String.valueOf(SpUtils.getInstance().getInt("js_version", 0))));
    }

    /**
     * 帖子页（wap）的桥接脚本：与通用脚本同一版本，下载在 wap 子目录；还没下载到时为空字符串
     */
    public static String getAndroidWapJs(Context context) {
        // "wap/" is appended to the path string directly, so JS_DOWNLOAD_PATH must end with a
        // separator for this to be a subdirectory.
        return read(new File(AppConstants.JS_DOWNLOAD_PATH + "wap/", String.valueOf(SpUtils.getInstance().getInt("js_version", 0))));
    }

    private static String read(File file) {
        // Covers both a missing file and a directory with the same name.
        if (!file.isFile()) {
            return "";
        }
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "read " + file + " failed", e);
            return "";
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1. It closes neither stream; the callers do.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
