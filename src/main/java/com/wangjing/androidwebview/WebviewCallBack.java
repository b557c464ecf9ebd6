/*
 * Every method is an empty default, so a listener overrides only the page events it needs. Both
 * shouldInterceptRequest forms return nothing, so they can only observe requests, not replace
 * responses.
 */
package com.wangjing.androidwebview;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * CustomWebview 的页面事件回调，按需重写。
 * shouldInterceptRequest 在 WebView 的后台线程上调用。
 */
public abstract class WebviewCallBack {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void shouldInterceptRequest(WebView view, String url) {
    }

    public void shouldInterceptRequest(WebView view, WebResourceRequest request) {
    }
}
