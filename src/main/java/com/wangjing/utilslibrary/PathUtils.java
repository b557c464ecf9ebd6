package com.wangjing.utilslibrary;

/**
 * 图片路径处理：协议相对地址（//host/...）要补上协议才能加载
 */
public class PathUtils {

    private PathUtils() {
    }

    public static boolean needsRewrite(String path) {
        return path != null && path.trim().startsWith("//");
    }

    public static String rewrite(String path) {
        return ImageUrlUtils.formatUrl(path);
    }
}
