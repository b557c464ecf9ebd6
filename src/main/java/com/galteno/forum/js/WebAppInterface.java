/*
 * Receives calls from general pages' JavaScript. Most methods post an event labelled with the
 * WebView's tag to the app bus on the UI thread. chooseLocation, bindMobile, upload, pay and chat
 * start screens directly instead; the callback name and, except for chooseLocation and chat, the
 * tag travel in intent extras so the result can be sent back to the right page. setShareInfo and
 * setClassifyInfo parse JSON into event fields first. close is obeyed only when webviewPage is
 * true.
 */
package com.galteno.forum.js;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.MyApplication;
import com.galteno.forum.activity.Chat.BaiduMapActivity;
import com.galteno.forum.activity.My.BindPhoneActivity;
import com.galteno.forum.activity.My.wallet.PayActivity;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.classify.action.GroupActions;
import com.galteno.forum.entity.WxParams;
import com.galteno.forum.entity.js.JsChatClassifyParams;
import com.galteno.forum.entity.js.JsUploadOptions;
import com.galteno.forum.event.ClassifyDetailEvent;
import com.galteno.forum.event.classify.AbsEvent;
import com.galteno.forum.event.js.HideLoadingEvent;
import com.galteno.forum.event.webview.CancelPostEvent;
import com.galteno.forum.event.webview.CloseEvent;
import com.galteno.forum.event.webview.CloseFunctionEvent;
import com.galteno.forum.event.webview.ForumPublishInfoEvent;
import com.galteno.forum.event.webview.HideMenuEvent;
import com.galteno.forum.event.webview.OpenShareEvent;
import com.galteno.forum.event.webview.PaiInfoEvent;
import com.galteno.forum.event.webview.QfRefreshEvent;
import com.galteno.forum.event.webview.RefreshVisibilityEvent;
import com.galteno.forum.event.webview.SelectedIdEvent;
import com.galteno.forum.event.webview.SetOutOpenEvent;
import com.galteno.forum.event.webview.SetShareInfoEvent;
import com.galteno.forum.event.webview.SetShareWordEvent;
import com.galteno.forum.event.webview.SetSharableEvent;
import com.galteno.forum.event.webview.SetTitleEvent;
import com.galteno.forum.event.webview.ShareRequestEvent;
import com.galteno.forum.event.webview.tool.CopyTextEvent;
import com.galteno.forum.event.webview.tool.LocationRequestEvent;
import com.galteno.forum.util.AdRouter;

/**
 * 网页调用原生的接口（QfH5 脚本经 addJavascriptInterface 调到这里）。
 * 每个调用转成带网页标识（WebView 的 tag）的事件，在主线程发出，由承载该网页的页面处理。
 */
public class WebAppInterface {

    /** 网页上传：拍摄/选图的请求码，页面在 onActivityResult 里交给 UploadUtils.startUploadService */
    public static final int REQUEST_JS_UPLOAD = 6321;
    /** 网页选择位置：地图选点的请求码 */
    public static final int REQUEST_CHOOSE_LOCATION = 621;

    private final Activity activity;
    private final WebView webView;
    /**
     * Fixed at construction. It is the only thing deciding whether close has any effect.
     */
    private final boolean webviewPage;

    /**
     * @param webviewPage 网页是否在通用网页页面（SystemWebviewActivity）里打开；只有它可以被网页关闭
     */
    public WebAppInterface(Activity activity, WebView webView, boolean webviewPage) {
        this.activity = activity;
        this.webView = webView;
        this.webviewPage = webviewPage;
    }

    @JavascriptInterface
    public void setTitle(String title) {
        post(new SetTitleEvent(tag(), title));
    }

    /**
     * @param type      菜单项
     * @param hideValue 1 隐藏，0 显示
     */
    @JavascriptInterface
    public void hideMenu(int type, int hideValue) {
        post(new HideMenuEvent(tag(), type, hideValue));
    }

    /**
     * 设置分享内容，params 为 JSON：title、image、link、desc、direct、type、wxParams、callback
     */
    @JavascriptInterface
    public void setShareInfo(String params) {
        JSONObject info = JSON.parseObject(params);
        // A null parse result posts nothing.
        if (info == null) {
            return;
        }
        SetShareInfoEvent event = new SetShareInfoEvent();
        event.setTag(tag());
        event.setTitle(info.getString("title"));
        event.setImageUrl(info.getString("image"));
        event.setLink(info.getString("link"));
        event.setContent(info.getString("desc"));
        event.setDirectLink(info.getString("direct"));
        // getIntValue yields 0 when "type" is missing. The string fields stay null.
        event.setShareType(info.getIntValue("type"));
        event.setFunctionName(info.getString("callback"));
        event.setFromNewJs(true);
        // wxParams is optional. The event's WeChat parameters are left unset when the key is
        // absent.
        JSONObject wxParams = info.getJSONObject("wxParams");
        if (wxParams != null) {
            event.setWxParams(wxParams.toJavaObject(WxParams.class));
        }
        post(event);
    }

    /**
     * 打开分享面板
     */
    @JavascriptInterface
    public void share() {
        post(new ShareRequestEvent(tag()));
    }

    /**
     * 直接分享到某个平台
     */
    @JavascriptInterface
    public void openShare(int platform) {
        post(new OpenShareEvent(tag(), platform));
    }

    @JavascriptInterface
    public void setShareWord(String callbackName, String shareWord) {
        post(new SetShareWordEvent(tag(), callbackName, shareWord));
    }

    /**
     * @param hide 1 隐藏“在浏览器打开”
     */
    @JavascriptInterface
    public void setOutOpen(int hide) {
        post(new SetOutOpenEvent(tag(), hide));
    }

    /**
     * @param hide 1 隐藏分享按钮
     */
    @JavascriptInterface
    public void setSharable(int hide) {
        post(new SetSharableEvent(tag(), hide));
    }

    @JavascriptInterface
    public void refresh() {
        post(new QfRefreshEvent(tag()));
    }

    /**
     * @param hide 1 禁用下拉刷新
     */
    @JavascriptInterface
    public void setRefreshVisibility(int hide) {
        post(new RefreshVisibilityEvent(tag(), hide));
    }

    @JavascriptInterface
    public void hideLoading() {
        post(new HideLoadingEvent(tag()));
    }

    @JavascriptInterface
    public void close() {
        // Outside the general webview page the call is ignored, so the page cannot close its host.
        if (webviewPage) {
            post(new CloseEvent(tag()));
        }
    }

    /**
     * 页面关闭时回调 functionName
     */
    @JavascriptInterface
    public void setCloseFunction(String functionName) {
        // Unlike most events here, this one carries no page tag, only the function name.
        post(new CloseFunctionEvent(functionName));
    }

    @JavascriptInterface
    public void selectedId(String callbackName, String selectedId) {
        post(new SelectedIdEvent(tag(), callbackName, selectedId));
    }

    @JavascriptInterface
    public void cancelPost(String callbackName) {
        // Also posted without a tag.
        post(new CancelPostEvent(callbackName));
    }

    /**
     * 取待发布的拍拍内容，结果回调 callbackName
     */
    @JavascriptInterface
    public void getPaiInfo(String callbackName) {
        post(new PaiInfoEvent(tag(), callbackName));
    }

    /**
     * 取待发布的帖子内容，结果回调 callbackName
     */
    @JavascriptInterface
    public void getForumPublishInfo(String callbackName) {
        post(new ForumPublishInfoEvent(tag(), callbackName));
    }

    /**
     * 在地图上选一个位置，结果（address、latitude、longitude）回调 callbackName
     */
    @JavascriptInterface
    public void chooseLocation(String callbackName) {
        final Intent intent = new Intent(activity, BaiduMapActivity.class);
        // The intent is built on the bridge thread, but the activity starts on the UI thread. The
        // result returns to the host's onActivityResult with REQUEST_CHOOSE_LOCATION, and the
        // callback name is in the extras.
        intent.putExtra("is_send", false);
        intent.putExtra("jsCallbackName", callbackName);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(intent, REQUEST_CHOOSE_LOCATION);
            }
        });
    }

    /**
     * 打开绑定手机页，结束时（BindMobileEvent）回调 callbackName
     */
    @JavascriptInterface
    public void bindMobile(String callbackName) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("webview_bind_phone", true);
        intent.putExtra("functionName", callbackName);
        // The tag is sent along so the event raised when binding ends can be routed back to this
        // page.
        intent.putExtra("tag", tag());
        start(intent);
    }

    /**
     * 拍摄或选择图片/视频后上传（UpLoadService 类型 17），结果（JsUploadEvent）回调 callbackName
     *
     * @param jsType  上传凭证的类型
     * @param options JSON：uploadType、compressOption、picMaxSize、videoMaxDuration
     */
    @JavascriptInterface
    public void upload(int jsType, String options, String callbackName) {
        final Bundle extras = new Bundle();
        extras.putBoolean("ISFROMJS", true);
        extras.putInt("JSTYPE", jsType);
        extras.putString("JSCALLBACKNAME", callbackName);
        extras.putString("WEBVIEW_TAG", tag());
        // The options are parsed into JsUploadOptions before the thread hop and stored as a
        // Serializable, so the camera screen gets a typed object rather than raw JSON.
        extras.putSerializable("JsUploadOptions", JSON.parseObject(options, JsUploadOptions.class));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result comes back to the host activity under REQUEST_JS_UPLOAD, where the
                // extras above identify the page and callback.
                AdRouter.openCamera(activity, CameraConfig.CAMERA_USE_MODE.JS, extras, REQUEST_JS_UPLOAD);
            }
        });
    }

    /**
     * 支付网页下的订单，结果（PayResultEvent）回调 callbackName
     */
    @JavascriptInterface
    public void pay(int orderId, String callbackName) {
        Intent intent = new Intent(activity, PayActivity.class);
        // The numeric order id travels under the "pay_info" key. "from_js" together with the tag
        // and the callback name route the pay result back to the page.
        intent.putExtra("pay_info", orderId);
        intent.putExtra("from_js", true);
        intent.putExtra("tag", tag());
        intent.putExtra("functionName", callbackName);
        start(intent);
    }

    /**
     * 与用户私聊
     *
     * @param params 分类信息卡片（JSON：content、direct、img_url），可为空
     */
    @JavascriptInterface
    public void chat(final int uid, final String nickname, final String avatar, String params) {
        // Parsed on the bridge thread. The result is then handed to startChat unchanged on the UI
        // thread.
        final JsChatClassifyParams classifyParams = JSON.parseObject(params, JsChatClassifyParams.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GroupActions.startChat(activity, uid, nickname, avatar, classifyParams);
            }
        });
    }

    @JavascriptInterface
    public void copyText(String text) {
        post(new CopyTextEvent(tag(), text));
    }

    /**
     * 定位，结果回调 callbackName
     */
    @JavascriptInterface
    public void getLocation(String callbackName) {
        post(new LocationRequestEvent(tag(), callbackName));
    }

    /**
     * 分类信息详情页：要页面数据（站点信息与这条信息的内容），都取到后回调 callbackName
     */
    @JavascriptInterface
    public void getClassifyInfo(String callbackName) {
        post(new AbsEvent(tag(), callbackName));
    }

    /**
     * 分类信息详情页告诉原生这条信息的情况，params 为 JSON：info_id、owner_uid、is_collect、reply_count、
     * category_id、group_id、share_mode、owner_flag
     */
    @JavascriptInterface
    public void setClassifyInfo(String params) {
        JSONObject info = JSON.parseObject(params);
        if (info == null) {
            return;
        }
        ClassifyDetailEvent event = new ClassifyDetailEvent();
        event.setTag(tag());
        // Each key is read with getIntValue, so any missing key becomes 0 in the event.
        event.setInfoId(info.getIntValue("info_id"));
        event.setOwnerUid(info.getIntValue("owner_uid"));
        event.setCollectStatus(info.getIntValue("is_collect"));
        event.setReplyCount(info.getIntValue("reply_count"));
        event.setListPageNo(info.getIntValue("category_id"));
        event.setListPageSize(info.getIntValue("group_id"));
        event.setShareMode(info.getIntValue("share_mode"));
        event.setOwnerFlag(info.getIntValue("owner_flag"));
        post(event);
    }

    private String tag() {
        // Same as in WapAppInterface: the tag is read at call time, and a null tag becomes "null".
        return String.valueOf(webView.getTag());
    }

    private void start(final Intent intent) {
        // Defers the start until after the bridge call returns, running it on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    /**
     * JS 调用在桥接线程上，事件改在主线程发出（处理者会更新界面）
     */
    private void post(final Object event) {
        // runOnUiThread queues the posts in order, so events reach the bus in the same order as
        // the page's calls.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyApplication.getBus().post(event);
            }
        });
    }
}
