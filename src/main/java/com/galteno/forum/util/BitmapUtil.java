package com.galteno.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 视频压缩参数与视频缩略图；图片转 Base64
 */
public class BitmapUtil {

    /**
     * 压缩后短边不超过 720
     */
    private static final int MAX_SHORT_SIDE = 720;
    /**
     * 压缩后码率上限 2Mbps
     */
    private static final int MAX_BITRATE = 2 * 1000 * 1000;

    /**
     * Matched case-insensitively against the end of the path; any other extension counts as not
     * video.
     */
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mov", ".m4v", ".avi", ".mkv", ".wmv", ".flv", ".ts"};

    /**
     * 转码的目标分辨率：保持宽高比，短边不超过 720，宽高为偶数
     */
    public static Pair<Integer, Integer> calcTargetSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            // Unknown dimensions fall back to a 720x1280 portrait size, since 720*16/9 = 1280.
            return new Pair<>(MAX_SHORT_SIDE, MAX_SHORT_SIDE * 16 / 9);
        }
        int shortSide = Math.min(width, height);
        // Only the short side is capped. 1920x1080 has a short side of 1080, scale 0.667 and
        // result 1280x720, while 640x480 keeps scale 1 and stays unchanged.
        float scale = shortSide > MAX_SHORT_SIDE ? (float) MAX_SHORT_SIDE / shortSide : 1f;
        return new Pair<>(even(Math.round(width * scale)), even(Math.round(height * scale)));
    }

    /**
     * 转码的目标码率（bps）：不高于原码率与 2Mbps
     */
    public static int calcBitrate(int sourceBitrate) {
        // An unknown or non-positive bitrate gives 2,000,000. A 5 Mbps source is capped to 2 Mbps,
        // and 1.2 Mbps is kept.
        if (sourceBitrate <= 0) {
            return MAX_BITRATE;
        }
        return Math.min(sourceBitrate, MAX_BITRATE);
    }

    /**
     * 按扩展名判断是否视频文件
     */
    public static boolean isVideo(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        for (String ext : VIDEO_EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 转码前检查源视频：存在且非空
     */
    public static boolean prepareVideo(String path) {
        // A null path becomes "", which is not a file, so the result is false.
        File file = new File(stripScheme(path));
        return file.isFile() && file.length() > 0;
    }

    /**
     * 视频第一帧缩略图，失败返回 null
     */
    public static Bitmap getVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(stripScheme(path), MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * 媒体库中 id 为 videoId 的视频的第一帧，失败返回 null
     */
    public static Bitmap getVideoThumbnail(android.content.ContentResolver resolver, long videoId) {
        // Without a cursor there is nothing to close, so this returns early. Past this point, the
        // finally block closes the cursor and releases the retriever on every path.
        android.database.Cursor cursor = resolver.query(android.content.ContentUris.withAppendedId(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId), new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            retriever.setDataSource(cursor.getString(0));
            // Grabs the frame at or near time 0 microseconds; any runtime failure, such as a bad
            // path, gives null.
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            cursor.close();
            try {
                retriever.release();
            } catch (Exception ignored) {
                // 已释放
            }
        }
    }

    /**
     * 读取 assets 中的图片，失败返回 null
     */
    public static Bitmap getAssetBitmap(Context context, String assetPath) {
        // An IOException, such as a missing asset, gives null; decodeStream can also return null
        // for undecodable data.
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // already read
                }
            }
        }
    }

    private static String stripScheme(String path) {
        if (path == null) {
            return "";
        }
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    private static int even(int value) {
        // Rounds down to an even number with a minimum of 2: 853 gives 852, and both 1 and 0 give
        // 2.
        return Math.max(2, value - value % 2);
    }

    /**
     * PNG 编码后的 Base64（网页 data: 图片用），bitmap 为 null 时为空字符串
     */
    public static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the Base64 output on one line, as a data: URI needs.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
