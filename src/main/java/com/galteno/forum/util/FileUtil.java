/*
 * Turns paths and URIs into local file paths and file kinds, and creates, scales, saves and
 * decodes bitmaps. checkFileType sorts a path by its extension. getPath resolves file, document
 * and content URIs, and sends every database lookup through queryData, which reads the media DATA
 * column of the first matching row. No state is kept, so the methods may be called in any order.
 */
package com.galteno.forum.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import java.util.Locale;

/**
 * 文件路径、类型与位图
 */
public class FileUtil {

    public static final int TYPE_OTHER = 0;
    /**
     * GIF 上传时不压缩，本地文件就是用户的原图
     */
    public static final int TYPE_GIF = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGE = 3;

    /**
     * 按扩展名判断文件类型：{@link #TYPE_GIF}、{@link #TYPE_VIDEO}、{@link #TYPE_IMAGE} 或 {@link #TYPE_OTHER}
     */
    public static int checkFileType(String path) {
        // GIF is tested before the video and image checks, so a .gif path always gives TYPE_GIF.
        String ext = ImageFileUtil.extensionOf(path);
        if (".gif".equals(ext)) {
            return TYPE_GIF;
        }
        if (BitmapUtil.isVideo(path)) {
            return TYPE_VIDEO;
        }
        // A null path becomes empty and ends as TYPE_OTHER. Lowercasing with Locale.US keeps the
        // suffix test independent of the device language, so "A.JPG" gives TYPE_IMAGE.
        String lower = path == null ? "" : path.toLowerCase(Locale.US);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".bmp") || lower.endsWith(".heic")) {
            return TYPE_IMAGE;
        }
        return TYPE_OTHER;
    }

    /**
     * 去掉 file:// 前缀得到本地路径
     */
    public static String getFilePath(String path) {
        if (path == null) {
            return "";
        }
        if (path.startsWith("file://")) {
            return Uri.parse(path).getPath();
        }
        return path;
    }

    /**
     * 把位图存为 dir 下名为 name 的 JPEG，成功返回 true
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        // A null bitmap, or a directory that prepareDir rejects, fails without writing anything.
        // An existing file with the same name is overwritten.
        if (bitmap == null || !DensityUtil.prepareDir(dir)) {
            return false;
        }
        try (java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * 按比例缩放宽 width、高 height 的位图
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // The size comes from the width and height passed in, not from the bitmap, and is rounded
        // and kept at 1 pixel or more. For example, 1080×1920 at scale 0.5 gives 540×960, and a
        // tiny scale still gives 1×1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }

    public static Bitmap decodeBitmap(String path) {
        return ImageUtils.decodeSampledBitmap(getFilePath(path), 1080, 1920);
    }

    /**
     * 把控件当前显示的内容画成位图（分享网页截图用）
     */
    public static Bitmap getViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill gives the transparent parts of the view a white background in the
        // captured image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * content:// 或 file:// 地址对应的本地文件路径，得不到时返回 null
     */
    @SuppressLint("NewApi")
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // 选图页返回的是不带协议的本地路径
        if (uri.getScheme() == null || "file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document URIs carry a provider-specific id, so each known authority is decoded on its
        // own, and any other authority gives null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // An id such as "primary:DCIM/a.jpg" gives the external storage directory plus
                // "/DCIM/a.jpg". Other volumes give null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id holds the path itself. Otherwise the id must be numeric, and a
                // non-numeric id gives null.
                if (docId.startsWith("raw:")) {
                    return docId.substring("raw:".length());
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryData(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // An id such as "image:42" picks the image table and matches _id 42. A missing
                // number becomes an empty string, which matches no row, so the result is null.
                String[] split = docId.split(":");
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return queryData(context, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    /**
     * Returns the first row's DATA column, or null when there is no cursor, no row, no such
     * column, or the query throws. The finally block closes the cursor on every return path.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
