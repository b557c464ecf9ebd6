/*
 * An eagerly created singleton whose only method passes the ImageView and url to ImageLoader's
 * singleton displayImage. Captcha images therefore use that loader's client and cookies.
 */
package com.galteno.forum.base;

import android.widget.ImageView;

/**
 * 图形验证码的加载入口。请求走 ImageLoader 的同一个 OkHttp 客户端，
 * 这样验证码和提交验证码的请求用同一个 cookie 会话。
 */
public class ImageLoadManager {

    private static final ImageLoadManager INSTANCE = new ImageLoadManager();

    private ImageLoadManager() {
    }

    public static ImageLoadManager getInstance() {
        return INSTANCE;
    }

    public void displayImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(imageView, url);
    }
}
