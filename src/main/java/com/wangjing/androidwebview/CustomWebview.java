/*
 * Wraps WebView so callers gather settings through chained setters that only store values, then
 * apply them all in one build() call. build() turns on JavaScript, DOM storage and related
 * settings, registers the stored JavaScript interfaces and installs clients according to the
 * stored flags. The clients installed are the inner WebViewClient and either the caller's
 * CustomWebVideoChromeClient or the inner WebChromeClient. The inner clients pass page events to
 * WebviewCallBack and URL decisions to ShouldOverrideUrlLoadingInterface, and they read those two
 * fields when each event arrives.
 */
package com.wangjing.androidwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 链式配置的 WebView：setXxx(..) 记录配置，build() 统一生效。
 */
public class CustomWebview extends WebView {

    private boolean debug;
    private String userAgent;
    private boolean defaultWebViewClient;
    private boolean defaultWebChromeClient;
    private CustomWebVideoChromeClient videoChromeClient;
    private WebviewCallBack webviewCallBack;
    private ShouldOverrideUrlLoadingInterface shouldOverrideUrlLoadingInterface;
    /**
     * Keyed by JavaScript name in insertion order; adding the same name twice keeps only the last
     * object, at the first insertion's position.
     */
    private final Map<String, Object> jsInterfaces = new LinkedHashMap<>();

    public CustomWebview(Context context) {
        super(context);
    }

    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 打开 Chrome 远程调试
     */
    public CustomWebview setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public CustomWebview setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * true 时使用内置 WebViewClient，把页面事件转给 WebviewCallBack / ShouldOverrideUrlLoadingInterface
     */
    public CustomWebview setDefaultWebViewClient(boolean use) {
        this.defaultWebViewClient = use;
        return this;
    }

    /**
     * true 时（且没有设置 CustomWebVideoChromeClient）使用内置 WebChromeClient
     */
    public CustomWebview setDefaultWebChromeClient(boolean use) {
        this.defaultWebChromeClient = use;
        return this;
    }

    public CustomWebview setCustomWebVideoChromeClient(CustomWebVideoChromeClient client) {
        this.videoChromeClient = client;
        return this;
    }

    public CustomWebview addJSInterface(Object object, String name) {
        jsInterfaces.put(name, object);
        return this;
    }

    public CustomWebview setWebiewCallBack(WebviewCallBack callBack) {
        this.webviewCallBack = callBack;
        return this;
    }

    public CustomWebview setShouldOverrideUrlLoadingInterface(ShouldOverrideUrlLoadingInterface shouldOverride) {
        this.shouldOverrideUrlLoadingInterface = shouldOverride;
        return this;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public CustomWebview build() {
        // setWebContentsDebuggingEnabled is static and applies to every WebView in the process;
        // debug false does not turn it off, because it is only ever called with true.
        if (debug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A null userAgent leaves the WebView's own string in place.
        if (userAgent != null) {
            settings.setUserAgentString(userAgent);
        }
        // Interfaces are registered here rather than in addJSInterface, so any added after build()
        // are not exposed until build() runs again.
        for (Map.Entry<String, Object> entry : jsInterfaces.entrySet()) {
            addJavascriptInterface(entry.getValue(), entry.getKey());
        }
        // With the flag false no client is set, and whatever client the view already had stays.
        if (defaultWebViewClient) {
            setWebViewClient(new InnerWebViewClient());
        }
        // A video chrome client wins over the default flag; setDefaultWebChromeClient(true) only
        // takes effect when none is set.
        if (videoChromeClient != null) {
            setWebChromeClient(videoChromeClient);
        } else if (defaultWebChromeClient) {
            setWebChromeClient(new InnerWebChromeClient());
        }
        return this;
    }

    /**
     * 是否正在全屏播放视频
     */
    public boolean isVideoFullscreen() {
        // False whenever no video chrome client was set.
        return videoChromeClient != null && videoChromeClient.isVideoFullscreen();
    }

    /**
     * InnerWebChromeClient forwards every progress change here; it does nothing when no
     * WebviewCallBack is set.
     */
    void dispatchProgressChanged(WebView view, int newProgress) {
        if (webviewCallBack != null) {
            webviewCallBack.onProgressChanged(view, newProgress);
        }
    }

    void dispatchReceivedTitle(WebView view, String title) {
        if (webviewCallBack != null) {
            webviewCallBack.onReceivedTitle(view, title);
        }
    }

    /**
     * Reads the outer view's callback fields on each event, so changing them after build() takes
     * effect at once.
     */
    private class InnerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When an interface is set, its answer alone decides whether the WebView loads the
            // URL; otherwise the base behaviour applies.
            if (shouldOverrideUrlLoadingInterface != null) {
                return shouldOverrideUrlLoadingInterface.shouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Both overloads are forwarded, so the interface is reached whichever one the platform
         * calls.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (shouldOverrideUrlLoadingInterface != null) {
                return shouldOverrideUrlLoadingInterface.shouldOverrideUrlLoading(view, request);
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webviewCallBack != null) {
                webviewCallBack.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webviewCallBack != null) {
                webviewCallBack.onPageFinished(view, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The callback is only notified; the response handed back is always the one super
            // returns.
            if (webviewCallBack != null) {
                webviewCallBack.shouldInterceptRequest(view, url);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (webviewCallBack != null) {
                webviewCallBack.shouldInterceptRequest(view, request);
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    private class InnerWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // super runs first, then the progress goes through the same dispatch method other
            // chrome clients in this package can use.
            dispatchProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            dispatchReceivedTitle(view, title);
        }
    }
}
