/*
 * Measures the bytes of a file, or the total of a whole directory tree, at a local path, and
 * converts them to the requested unit.
 */
package com.galteno.forum.util;

import java.io.File;

/**
 * 本地文件路径（可带 file:// 前缀）的大小换算
 */
public class UrlUtil {

    /**
     * These are the unit codes for getFileSize. Any other value, like SIZE_B, returns raw bytes.
     */
    public static final int SIZE_B = 1;
    public static final int SIZE_KB = 2;
    public static final int SIZE_MB = 3;
    public static final int SIZE_GB = 4;

    /**
     * 文件或目录的大小，unit 为 SIZE_B/KB/MB/GB
     */
    public static double getFileSize(String path, int unit) {
        if (path == null) {
            return 0;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        long bytes = sizeOf(new File(path));
        switch (unit) {
            case SIZE_KB:
                // Units are powers of 1024, so 1572864 bytes as SIZE_MB gives 1.5.
                return bytes / 1024d;
            case SIZE_MB:
                return bytes / (1024d * 1024d);
            case SIZE_GB:
                return bytes / (1024d * 1024d * 1024d);
            default:
                return bytes;
        }
    }

    /**
     * Sums file lengths recursively. A missing path, or a directory that cannot be listed, counts
     * as 0.
     */
    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
