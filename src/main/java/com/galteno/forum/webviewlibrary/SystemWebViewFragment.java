/*
 * Hosts a single web page in a fragment, configured through the url, title, title-bar and login
 * arguments that newInstance stores. initData reads those arguments, wires the title, progress bar
 * and WebView, and then either shows an empty or not-logged-in state through the inherited loading
 * view or syncs cookies and loads the page. The lifecycle overrides forward resume and pause to
 * the WebView and tear it down on destroy, after which webView is null and they do nothing.
 */
package com.galteno.forum.webviewlibrary;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.R;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.js.system.SystemCookieUtil;
import com.galteno.forum.myscrolllayout.helper.ScrollableContainer;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.UserAgentUtil;
import com.galteno.forum.wedgit.LoadingView;

/**
 * 以 WebView 显示一个网页的 fragment（如个人主页的自定义标签页）。
 * 站内 http(s) 链接在本页打开，其他协议交给 app 的跳转处理。
 */
public class SystemWebViewFragment extends BaseFragment implements ScrollableContainer {

    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";
    private static final String ARG_SHOW_TITLE = "show_title";
    private static final String ARG_NEED_LOGIN = "need_login";

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * @param showTitleBar 是否显示标题栏（标题取 title，为空时取网页标题）
     * @param needLogin    是否需要登录后才能打开
     */
    public static SystemWebViewFragment newInstance(String url, String title, boolean showTitleBar, boolean needLogin) {
        SystemWebViewFragment fragment = new SystemWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_SHOW_TITLE, showTitleBar);
        args.putBoolean(ARG_NEED_LOGIN, needLogin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        // Without arguments an empty Bundle is used, so url is null and the empty state is shown.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final String url = args.getString(ARG_URL);
        final String title = args.getString(ARG_TITLE);
        boolean showTitleBar = args.getBoolean(ARG_SHOW_TITLE, false);
        boolean needLogin = args.getBoolean(ARG_NEED_LOGIN, false);

        View content = getContentView();
        final TextView titleView = (TextView) content.findViewById(R.id.tv_title);
        titleView.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        // The given title is set even when the bar is hidden; an empty one is later replaced by
        // the page title.
        titleView.setText(title);
        progressBar = (ProgressBar) content.findViewById(R.id.progressbar);
        webView = (WebView) content.findViewById(R.id.webview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // UserAgentUtil derives the agent string from the page url and the WebView's default
        // agent.
        settings.setUserAgentString(UserAgentUtil.getUserAgent(url, settings.getUserAgentString()));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    SystemCookieUtil.syncBBSCookie(context, target, view);
                    return false;
                }
                DensityUtil.openUrl(context, target, false);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once loading reaches 100 and reappears when a later load reports
                // less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A page title is only used when no title argument was given.
                if (StringUtils.isEmpty(title)) {
                    titleView.setText(pageTitle);
                }
            }
        });

        // An empty url wins over the login check, and neither case starts a load.
        if (StringUtils.isEmpty(url)) {
            loadingView.showEmpty("页面地址为空");
        } else if (needLogin && !UserSession.getInstance().isLogin()) {
            loadingView.showFailed(LoadingView.CODE_NOT_LOGIN);
        } else {
            // Cookies are synced before loadUrl so the first request carries them.
            SystemCookieUtil.syncBBSCookie(context, url, webView);
            webView.loadUrl(url);
        }
    }

    @Override
    public View getScrollableView() {
        // Exposes the WebView to the enclosing scroll layout; it is null before initData and after
        // onDestroy.
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The WebView is paused before the fragment's own pause handling, mirroring onResume,
        // which resumes it after.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading is stopped and the chrome client detached before destroy, so no progress or
            // title callback reaches the views after teardown.
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
