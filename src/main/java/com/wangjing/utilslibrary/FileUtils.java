package com.wangjing.utilslibrary;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 本地已存在的文件按文件头（GIF87a / GIF89a）判断，其余按扩展名判断
     */
    public static boolean isGif(String path) {
        if (path == null) {
            return false;
        }
        String localPath = path.startsWith("file://") ? path.substring("file://".length()) : path;
        File file = new File(localPath);
        if (file.isFile()) {
            byte[] head = new byte[6];
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                if (in.read(head) == head.length) {
                    String magic = new String(head, "US-ASCII");
                    return "GIF87a".equals(magic) || "GIF89a".equals(magic);
                }
                return false;
            } catch (IOException e) {
                return ImageUrlUtils.isGif(path);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return ImageUrlUtils.isGif(path);
    }
}
