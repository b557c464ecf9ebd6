/*
 * Declares both the URL-string and the WebResourceRequest forms of the check, matching
 * WebViewClient's two callbacks.
 */
package com.wangjing.androidwebview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * 链接跳转拦截，返回 true 表示已自行处理、WebView 不再加载
 */
public interface ShouldOverrideUrlLoadingInterface {

    boolean shouldOverrideUrlLoading(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);
}
