/*
 * Runs JavaScript in a WebView on that view's UI thread. callBack builds a call to a page function
 * named by the caller, looks it up on window, and calls it with a numeric status and one string
 * argument, doing nothing when no such function exists.
 */
package com.galteno.forum.js;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 在网页里执行 JS，以及回调网页传给原生的 JS 函数
 */
public class FunctionCallback {

    /**
     * 回调网页的 JS 函数 callbackName(status, data)
     *
     * @param status 结果状态（各接口约定，如 0 失败/取消、1 成功、2 出错）
     * @param data   结果数据，通常是 JSON 字符串，以字符串传给 JS
     */
    public static void callBack(WebView webView, int status, String data, String callbackName) {
        // Without a view or a function name there is nothing to call, so the request is dropped
        // silently.
        if (webView == null || callbackName == null || callbackName.isEmpty()) {
            return;
        }
        // Both the name and the data enter the script as quoted JS string literals. For example,
        // name onPay, status 1 and data {"a":1} produce window["onPay"] called as
        // f(1,"{\"a\":1}").
        String name = JSONObject.quote(callbackName);
        loadJavaScript(webView, "(function(){var f=window[" + name + "];if(typeof f==='function'){f("
                + status + "," + JSONObject.quote(data == null ? "" : data) + ");}})();");
    }

    public static void loadJavaScript(WebView webView, String script) {
        loadJavaScript(webView, script, null);
    }

    /**
     * 在主线程执行 JS；resultCallback 收到脚本的返回值，可为 null
     */
    public static void loadJavaScript(final WebView webView, final String script,
                                      final ValueCallback<String> resultCallback) {
        if (webView == null || script == null) {
            return;
        }
        // Posting to the view moves evaluateJavascript onto the UI thread, whatever thread calls
        // this, including JavaScript bridge threads.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, resultCallback);
            }
        });
    }
}
