/*
 * Writes the two login tokens from AppSettingManager as WebView cookies, but only when the URL's
 * host falls under one of the allowed domains. The cookies are scoped to that matched domain, then
 * persisted using the path for the running Android version. removeCookie wipes every WebView
 * cookie. Until the allowed list is loaded, syncBBSCookie writes nothing.
 */
package com.galteno.forum.js.system;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.galteno.forum.util.AppSettingManager;

import java.util.List;

/**
 * 把登录凭证（base-setting 返回的 third_app_token、wap_token）写成 WebView 的 Cookie，
 * 只写给 base-setting 允许的域名（allowdomain）。
 */
public class SystemCookieUtil {

    /**
     * 打开 url 前调用：url 的域名在允许列表里时写入登录 Cookie
     */
    @SuppressWarnings("deprecation")
    public static void syncBBSCookie(Context context, String url, WebView webView) {
        String domain = allowedDomainOf(url);
        // A URL outside the allowed domains returns before CookieManager is touched, so no tokens
        // are written for it.
        if (domain == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // This method exists only from API 21. It lets pages in this WebView receive cookies
            // as third-party cookies too.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        String attributes = "; domain=" + domain + "; path=/";
        cookieManager.setCookie(url, "third_app_token=" + AppSettingManager.getInstance().getThirdAppToken() + attributes);
        cookieManager.setCookie(url, "wap_token=" + AppSettingManager.getInstance().getWapToken() + attributes);
        if (Build.VERSION.SDK_INT >= 21) {
            // Persists the cookies on API 21 and later. Older versions need CookieSyncManager to
            // sync instead.
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(context).sync();
        }
    }

    /**
     * 退出登录或凭证失效时清除所有 Cookie
     */
    @SuppressWarnings("deprecation")
    public static void removeCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            // A null callback means nothing waits for the asynchronous removal. flush then writes
            // the state to storage.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * 还没有取得允许写 Cookie 的域名列表
     */
    public static boolean getAllowdomainsIsEmpty() {
        List<String> domains = AppSettingManager.getInstance().getAllowDomain();
        return domains == null || domains.isEmpty();
    }

    /**
     * url 所属的允许域名（如 host 为 bbs.example.com、允许 example.com 时返回 example.com），不允许时为 null
     */
    private static String allowedDomainOf(String url) {
        if (TextUtils.isEmpty(url) || getAllowdomainsIsEmpty()) {
            return null;
        }
        // URLs without an authority, such as opaque ones, have no host and are rejected.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return null;
        }
        for (String domain : AppSettingManager.getInstance().getAllowDomain()) {
            if (TextUtils.isEmpty(domain)) {
                continue;
            }
            // A leading dot is dropped. Matching requires the exact host or a "."-separated
            // suffix, so m.example.org matches example.org but myexample.org does not. The first
            // match in list order wins.
            String bare = domain.startsWith(".") ? domain.substring(1) : domain;
            if (host.equals(bare) || host.endsWith("." + bare)) {
                return bare;
            }
        }
        return null;
    }
}
