/*
 * Moves an HTML5 video into a separate container when the page asks for full screen, and back when
 * full screen ends. onShowCustomView records the video view and its CustomViewCallback and flips
 * visibility; onHideCustomView undoes exactly that and releases both. isVideoFullscreen guards
 * each of these against repeated calls. The optional ToggledFullscreenCallback is told of each
 * switch, and page progress and title events are passed on to the owning CustomWebview.
 */
package com.wangjing.androidwebview;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 支持 HTML5 视频全屏的 WebChromeClient：全屏时隐藏普通内容视图，把视频视图放进全屏容器。
 * 进度和标题事件转给 CustomWebview 设置的 WebviewCallBack。
 */
public class CustomWebVideoChromeClient extends WebChromeClient {

    /**
     * Receives true after the video enters the container and false after it leaves.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    private final CustomWebview webView;

    /**
     * isVideoFullscreen, videoView and videoViewCallback are set together in onShowCustomView and
     * cleared together in onHideCustomView.
     */
    private boolean isVideoFullscreen;
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    /**
     * @param activityNonVideoView 非全屏时显示的内容（全屏时隐藏）
     * @param activityVideoView    全屏视频容器
     * @param loadingView          视频加载中的视图，可为 null
     * @param webView              所属 CustomWebview，可为 null
     */
    public CustomWebVideoChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, CustomWebview webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while already full screen, or a missing container, is refused by
        // telling the WebView at once that the view is hidden.
        if (isVideoFullscreen || activityVideoView == null) {
            callback.onCustomViewHidden();
            return;
        }
        isVideoFullscreen = true;
        videoView = view;
        videoViewCallback = callback;
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.INVISIBLE);
        }
        // The video fills the container. The non-video content was made INVISIBLE rather than
        // GONE, so its layout space is kept.
        activityVideoView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // requestedOrientation is ignored; this form behaves exactly like the two-argument one.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        // Returns early when not full screen, so extra hide calls do nothing.
        if (!isVideoFullscreen) {
            return;
        }
        isVideoFullscreen = false;
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.VISIBLE);
        }
        // The fields are cleared before the WebView callback runs, so a nested onHideCustomView
        // triggered by it finds isVideoFullscreen false and returns.
        CustomViewCallback callback = videoViewCallback;
        videoView = null;
        videoViewCallback = null;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            // The supplied view is made visible before being handed to the WebView; without one,
            // the platform default is used.
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (webView != null) {
            // Forwarded to the owning CustomWebview only when one was given to the constructor;
            // onReceivedTitle does the same for titles.
            webView.dispatchProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (webView != null) {
            webView.dispatchReceivedTitle(view, title);
        }
    }

    /**
     * Android 4.1-4.4 的文件选择入口（系统隐藏方法），默认不选择文件，子类重写以打开选择器
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        // Answers null right away so the page's pending file request completes with no file.
        valueCallback.onReceiveValue(null);
    }
}
