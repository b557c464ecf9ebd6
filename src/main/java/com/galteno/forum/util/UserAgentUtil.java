/*
 * Builds the User-Agent for a web page. It first strips any copy of the app mark (pinyin app name,
 * "/", version) from the base agent. The mark is then appended only when the URL's host is the
 * configured site host or one of the allowed domains, or a subdomain of one.
 */
package com.galteno.forum.util;

import android.net.Uri;

import com.galteno.forum.R;
import com.galteno.forum.host.HostConfig;

import java.util.List;
import java.util.Locale;

/**
 * 网页的 User-Agent：本站与配置允许的域名加上应用标识（应用拼音名/版本），H5 据此识别在应用内打开
 */
public class UserAgentUtil {

    public static String getUserAgent(String url, String baseUserAgent) {
        String base = baseUserAgent == null ? "" : baseUserAgent;
        String mark = DensityUtil.getString(R.string.app_name_pinyin) + "/" + DensityUtil.getString(R.string.versionName);
        if (base.contains(mark)) {
            // The copy with a leading space is removed first, so "X mark" becomes "X" rather than
            // "X ". Because of this step, building the agent again from an already marked base
            // adds no second mark.
            base = base.replace(" " + mark, "").replace(mark, "");
        }
        if (!isAppDomain(url)) {
            return base;
        }
        return base.length() == 0 ? mark : base + " " + mark;
    }

    public static boolean isAppDomain(String url) {
        String host = hostOf(url);
        if (host == null) {
            return false;
        }
        String own = hostOf(HostConfig.getHost());
        if (host.equals(own)) {
            return true;
        }
        List<String> allowed = AppSettingManager.getInstance().getAllowDomain();
        if (allowed != null) {
            for (String domain : allowed) {
                if (StringUtils.isEmpty(domain)) {
                    continue;
                }
                String d = domain.trim().toLowerCase(Locale.US);
                // A leading dot is dropped, so ".example.com" and "example.com" act the same.
                // Either one matches host "example.com" and "m.example.com".
                if (d.startsWith(".")) {
                    d = d.substring(1);
                }
                // The endsWith check includes the dot, so "example.com" matches "m.example.com"
                // but not "myexample.com".
                if (host.equals(d) || host.endsWith("." + d)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String hostOf(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        // An empty URL, or a URL without a host such as a relative path, gives null, and
        // isAppDomain then returns false.
        String host = Uri.parse(url.trim()).getHost();
        return host == null ? null : host.toLowerCase(Locale.US);
    }
}
