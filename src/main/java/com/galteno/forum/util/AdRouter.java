package com.galteno.forum.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.galteno.forum.R;
import com.galteno.forum.host.HostSwitcher;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.Chat.ShareGroupActivity;
import com.galteno.forum.activity.photo.PhotoActivity;
import com.galteno.forum.activity.publish.camera.CameraActivity;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.activity.redpacket.RedPacketDetailsActivity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.webviewlibrary.SystemWebviewActivity;

import java.util.Locale;

/**
 * 广告、链接（direct）的跳转，以及拍摄、选图等页面的打开。
 * <ul>
 * <li>http/https 链接在内置浏览器（SystemWebviewActivity）打开；</li>
 * <li>本应用协议（应用拼音名://…，如 ://thread/?tid=1）交给声明了该协议的页面；</li>
 * <li>其他协议交给能处理它的应用。</li>
 * </ul>
 */
public class AdRouter {

    private static final String TAG = "AdRouter";

    /**
     * 链接对应的页面，无法跳转时返回 null
     *
     * @param extras 附加给页面的参数，可为 null
     */
    static Intent intentFor(Context context, String direct, Bundle extras) {
        if (StringUtils.isEmpty(direct) || StringUtils.isBlank(direct)) {
            return null;
        }
        String link = direct.trim();
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.US);
        Intent intent;
        if (scheme.length() == 0) {
            intent = webIntent(context, "http://" + link, null);
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            intent = webIntent(context, link, null);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
            if (scheme.equals(DensityUtil.getString(R.string.app_name_pinyin).toLowerCase(Locale.US))) {
                intent.setPackage(context.getPackageName());
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Log.w(TAG, "no page for " + link);
                return null;
            }
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * 内置浏览器打开网页
     */
    static Intent webIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, SystemWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title == null ? "" : title);
        return intent;
    }

    /**
     * 启动页面；不是从 Activity 启动时在新任务中打开
     */
    static boolean start(Context context, Intent intent) {
        if (intent == null || context == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open " + intent, e);
            return false;
        }
    }

    /**
     * 按广告/内容的 direct 跳转
     */
    public static void openDirect(Context context, String direct, Bundle extras) {
        start(context, intentFor(context, direct, extras));
    }

    /**
     * 红包详情
     */
    public static void openRedPacket(Context context, int packetId) {
        Intent intent = new Intent(context, RedPacketDetailsActivity.class);
        intent.putExtra("pid", packetId);
        start(context, intent);
    }

    /**
     * 分享到站内群聊
     */
    public static void openDirectShare(Context context, ShareEntity shareEntity) {
        if (!DensityUtil.checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, ShareGroupActivity.class);
        intent.putExtra("shareEntity", shareEntity);
        start(context, intent);
    }

    /**
     * 拍摄页（拍照/录像），结果在 onActivityResult 的 photo_path、video_path 中返回
     *
     * @param extras 给拍摄页的参数，可为 null
     */
    public static void openCamera(Activity activity, CameraConfig.CAMERA_USE_MODE mode, Bundle extras, int requestCode) {
        activity.startActivityForResult(cameraIntent(activity, mode, extras), requestCode);
    }

    public static void openCamera(Activity activity, CameraConfig.CAMERA_USE_MODE mode, int requestCode) {
        openCamera(activity, mode, null, requestCode);
    }

    /**
     * 拍摄后由拍摄页自己继续（如进入发布页），不返回结果
     */
    public static void openCamera(Activity activity, CameraConfig.CAMERA_USE_MODE mode) {
        activity.startActivity(cameraIntent(activity, mode, null));
    }

    /**
     * 网页选择文件时的拍摄：拍照/录像后返回结果
     */
    public static void openCameraWithBundle(Activity activity, Bundle extras, int requestCode) {
        openCamera(activity, CameraConfig.CAMERA_USE_MODE.PHOTO, extras, requestCode);
    }

    /**
     * 发布本地圈：从拍摄页开始
     */
    public static void startPublishPhoto(Activity activity, Bundle extras) {
        if (!DensityUtil.checkLogin(activity)) {
            return;
        }
        activity.startActivity(cameraIntent(activity, CameraConfig.CAMERA_USE_MODE.PAI, extras));
    }

    /**
     * 相册选图
     */
    public static void openPhotoPicker(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /**
     * 隐私政策（站点网页）
     */
    public static void openPrivacyPolicy(Context context) {
        start(context, webIntent(context, HostSwitcher.currentHost + DensityUtil.getString(R.string.privacy_policy_path), null));
    }

    /**
     * 用户服务协议（站点网页）
     */
    public static void openServiceAgreement(Context context) {
        start(context, webIntent(context, HostSwitcher.currentHost + DensityUtil.getString(R.string.service_agreement_path), null));
    }

    /**
     * 免责声明（站点网页）
     */
    public static void openDisclaimer(Context context) {
        start(context, webIntent(context, HostSwitcher.currentHost + DensityUtil.getString(R.string.disclaimer_path), null));
    }

    /**
     * 登录页
     */
    public static void gotoLogin(Context context) {
        start(context, new Intent(context, LoginActivity.class));
    }

    private static Intent cameraIntent(Context context, CameraConfig.CAMERA_USE_MODE mode, Bundle extras) {
        Intent intent = new Intent(context, CameraActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("from_type", mode);
        return intent;
    }
}
