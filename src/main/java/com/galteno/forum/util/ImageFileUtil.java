/*
 * Prepares images for upload. compressTo decodes a downsampled bitmap, rotates it by the degree
 * ImageUtils reads from the file, encodes it as PNG or JPEG and writes it to a new uniquely named
 * file in the target directory. JPEG output is re-encoded at lower quality until it fits a size
 * limit. If decoding or encoding fails, out-of-memory included, the original bytes are copied to
 * the target name; only if that copy also fails is the source path returned. extensionOf and
 * rateParam turn a path into an extension and a configured rate into a JPEG quality.
 */
package com.galteno.forum.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 上传前的图片压缩
 */
public class ImageFileUtil {

    private static final String TAG = "ImageFileUtil";
    /**
     * 压缩后长边不超过这个像素
     */
    private static final int MAX_SIDE = 1920;
    private static final int DEFAULT_QUALITY = 80;

    /**
     * 扩展名（带点，小写），没有时按 ".jpg"
     */
    public static String extensionOf(String path) {
        if (path == null) {
            return ".jpg";
        }
        String name = path;
        // The query string is cut first, so a name like a.jpg?x=1.5 does not yield ".5".
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, and a trailing dot has no extension;
        // both give .jpg. Example: /a.b/photo gives .jpg, /x/Photo.PNG gives .png.
        if (dot <= slash || dot == name.length() - 1) {
            return ".jpg";
        }
        return name.substring(dot).toLowerCase(Locale.US);
    }

    /**
     * 配置里的压缩比（如 "0.8"）换算成 JPEG 质量（80），无法解析时为 80
     */
    public static int rateParam(String rate) {
        try {
            float value = Float.parseFloat(rate.trim());
            // Values up to 1 are fractions (0.8 gives 80); values above 1 up to 100 are already
            // percentages (75 gives 75). Zero, negatives, values above 100, null and non-numbers
            // all fall to 80.
            if (value > 0 && value <= 1) {
                return Math.round(value * 100);
            }
            if (value > 1 && value <= 100) {
                return Math.round(value);
            }
        } catch (Exception e) {
            // 使用默认值
        }
        return DEFAULT_QUALITY;
    }

    /**
     * 把图片压缩到 dir 下的新文件，返回新文件路径。
     * GIF 不压缩，返回原路径；压缩失败时把原图复制过去，复制也失败时返回原路径。
     *
     * @param quality   JPEG 质量 1~100
     * @param maxSizeKb 压缩后文件大小上限（KB），0 为不限
     */
    public static String compressTo(String path, String dir, int quality, int maxSizeKb) {
        // A missing file returns the path exactly as passed, prefix included.
        String source = path != null && path.startsWith("file://") ? path.substring("file://".length()) : path;
        if (source == null || !new File(source).isFile()) {
            return path;
        }
        // Re-encoding through Bitmap keeps only one frame, so GIFs are passed through untouched.
        if (".gif".equals(extensionOf(source))) {
            return source;
        }
        File outDir = new File(dir);
        if (!outDir.exists() && !outDir.mkdirs()) {
            return source;
        }
        boolean png = ".png".equals(extensionOf(source));
        // Timestamp plus source hash keeps names distinct between calls; PNG sources stay PNG to
        // keep transparency, everything else becomes JPEG.
        File target = new File(outDir, "compress_" + System.currentTimeMillis() + "_"
                + Math.abs(source.hashCode()) + (png ? ".png" : ".jpg"));
        try {
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(source, MAX_SIDE, MAX_SIDE);
            if (bitmap == null) {
                throw new IOException("decode failed");
            }
            bitmap = ImageUtils.rotateBitmap(bitmap, ImageUtils.readPictureDegree(source));
            // Quality outside 1..100 falls back to 80.
            int q = quality <= 0 || quality > 100 ? DEFAULT_QUALITY : quality;
            byte[] data = encode(bitmap, png, q);
            // Example: maxSizeKb 200 and a 350 KB result at 80 re-encodes at 70, 60 and so on,
            // stopping once under 204800 bytes or at 10. PNG ignores quality, so it is never
            // looped.
            while (!png && maxSizeKb > 0 && data.length > maxSizeKb * 1024 && q > 10) {
                q -= 10;
                data = encode(bitmap, false, q);
            }
            // The bitmap is released as soon as the bytes are in memory; a write failure after
            // this still reaches the copy fallback.
            bitmap.recycle();
            write(data, target);
            return target.getAbsolutePath();
        } catch (Exception | OutOfMemoryError e) {
            Log.w(TAG, "compress failed, copy original: " + e);
            try {
                copy(new File(source), target);
                return target.getAbsolutePath();
            } catch (IOException copyError) {
                return source;
            }
        }
    }

    private static byte[] encode(Bitmap bitmap, boolean png, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    private static void write(byte[] data, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
