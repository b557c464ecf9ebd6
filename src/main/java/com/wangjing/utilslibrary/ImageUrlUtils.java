package com.wangjing.utilslibrary;

import java.util.Locale;

/**
 * 图片地址处理
 */
public class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    /**
     * 去掉首尾空白，协议相对地址（//host/...）补上 http:
     */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        String result = url.trim();
        if (result.startsWith("//")) {
            result = "http:" + result;
        }
        return result;
    }

    /**
     * 按扩展名判断是否 GIF（忽略 ? 和 # 之后的部分，不区分大小写）
     */
    public static boolean isGif(String url) {
        if (url == null) {
            return false;
        }
        String path = url.trim();
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.toLowerCase(Locale.US).endsWith(".gif");
    }
}
