package com.wangjing.utilslibrary;

/**
 * GIF 判断（网络地址按扩展名）
 */
public class GifUtils {

    private GifUtils() {
    }

    public static boolean isGif(String url) {
        return ImageUrlUtils.isGif(url);
    }
}
