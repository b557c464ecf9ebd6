package com.galteno.forum.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Forum.ForumPlateActivity;
import com.galteno.forum.activity.Forum.ForumPublishActivity;
import com.galteno.forum.activity.Forum.SystemPostActivity;
import com.galteno.forum.activity.HomeSpecialTopicActivity;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.My.MyDraftActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.activity.Pai.PaiDetailActivity;
import com.galteno.forum.activity.photo.CaptureActivity;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.ActivityTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 常用工具：尺寸换算、屏幕、资源配置、防重复点击、设备与网络、链接跳转（见 {@link AdRouter}）等
 */
public class DensityUtil {

    private static final String TAG = "DensityUtil";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final long FAST_CLICK_MILLIS = 500;
    private static final long FAST_DOUBLE_CLICK_MILLIS = 800;
    private static long lastClickTime;
    private static long lastDoubleClickTime;

    private static final String FAILURE_CHANNEL = "publish_result";
    private static final int FAILURE_NOTIFICATION_ID = 0x5055;

    /**
     * 广告跳转类型（jumpByType）
     */
    public static final int TYPE_THREAD = 1;
    public static final int TYPE_FORUM = 2;
    public static final int TYPE_WEB = 3;
    public static final int TYPE_PAI = 4;
    public static final int TYPE_USER = 5;
    public static final int TYPE_SPECIAL_TOPIC = 6;

    /**
     * 功能开关（isFeatureEnabled）：红包（依赖钱包支付）
     */
    public static final int FEATURE_RED_PACKET = 5;

    private static Context appContext() {
        return ActivityTracker.getContext();
    }

    // ---------------------------------------------------------------- 尺寸

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 可用高度（不含导航栏）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕实际高度（含状态栏、导航栏）
     */
    public static int getScreenRealHeight(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(context, 24);
    }

    // ---------------------------------------------------------------- 资源配置

    public static String getString(int resId) {
        return appContext().getString(resId);
    }

    /**
     * 按名字取字符串配置，没有这个配置时为空字符串
     */
    public static String getStringValue(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return resId == 0 ? "" : context.getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return appContext().getResources().getStringArray(resId);
    }

    public static boolean getBoolean(int resId) {
        return appContext().getResources().getBoolean(resId);
    }

    /**
     * 字符串配置项是否为开（"true" 或 "1"）
     */
    public static boolean isTrue(int stringResId) {
        String value = getString(stringResId).trim();
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * 站点功能是否可用
     */
    public static boolean isFeatureEnabled(int feature) {
        switch (feature) {
            case FEATURE_RED_PACKET:
                return AppSettingManager.getInstance().getOpenPay() == 1;
            default:
                return false;
        }
    }

    // ---------------------------------------------------------------- 防重复点击

    /**
     * 距上次点击不到 500ms 时返回 true（本次点击应忽略）
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_MILLIS && now >= lastClickTime) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 距上次点击不到 800ms 时返回 true（用于打开页面、发请求的按钮）
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastDoubleClickTime < FAST_DOUBLE_CLICK_MILLIS && now >= lastDoubleClickTime) {
            return true;
        }
        lastDoubleClickTime = now;
        return false;
    }

    /**
     * 页面返回后，下一次点击不受之前点击的限制
     */
    public static synchronized void resetClickTime() {
        lastClickTime = 0;
        lastDoubleClickTime = 0;
    }

    // ---------------------------------------------------------------- 设备、网络、第三方应用

    public static String getDeviceId() {
        return MyApplication.getDeviceId_2();
    }

    /**
     * 每台设备固定的数字（按 ANDROID_ID 计算），用于把设备均匀分组
     */
    public static long getUniqueNumber() {
        String source = null;
        try {
            source = Settings.Secure.getString(appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            // 取不到时用设备号
        }
        if (StringUtils.isEmpty(source)) {
            source = getDeviceId();
        }
        long hash = 1125899906842597L;
        for (int i = 0; i < source.length(); i++) {
            hash = 31 * hash + source.charAt(i);
        }
        return hash;
    }

    /**
     * 移动网络是否为 3G 及以上
     */
    public static boolean isFastMobileNetwork(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        int type;
        try {
            type = tm.getNetworkType();
        } catch (SecurityException e) {
            return true;
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    /**
     * 是否安装了微信（可以发起微信支付）
     */
    public static boolean isWxAvailable(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardUtils.setText("text", text);
        Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    // ---------------------------------------------------------------- 登录与发布权限

    /**
     * 已登录返回 true；未登录时打开登录页并返回 false
     */
    public static boolean checkLogin(Context context) {
        if (UserSession.getInstance().isLogin()) {
            return true;
        }
        AdRouter.start(context, new Intent(context, LoginActivity.class));
        return false;
    }

    /**
     * 当前用户能否发布：需要登录，且没有被禁言
     *
     * @param type 1 发帖，2 发本地圈
     */
    public static boolean canPublish(Context context, int type) {
        if (!checkLogin(context)) {
            return false;
        }
        if (AppSettingManager.getInstance().getIsForbid() == 1) {
            String reason = AppSettingManager.getInstance().getForbidReason();
            if (StringUtils.isEmpty(reason)) {
                reason = type == 1 ? "您已被管理员禁言，无法发帖" : "您已被管理员禁言，无法发布";
            }
            Toast.makeText(context, reason, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 打开发帖页
     */
    public static void openForumPublish(Context context) {
        if (canPublish(context, 1)) {
            AdRouter.start(context, new Intent(context, ForumPublishActivity.class));
        }
    }

    // ---------------------------------------------------------------- 加密、隐藏

    /**
     * AES 加密（密钥为 key 的 MD5），结果 Base64
     */
    public static String encrypt(String text, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(UTF8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] encrypted = cipher.doFinal((text == null ? "" : text).getBytes(UTF8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * 用应用的 upload_key 加密（支付密码等）
     */
    public static String encrypt(String text) {
        return encrypt(text, getString(R.string.upload_key));
    }

    /**
     * 138****5678
     */
    public static String hidePhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            return "";
        }
        String p = phone.trim();
        if (p.length() < 7) {
            return p;
        }
        int keepEnd = 4;
        int keepStart = p.length() - 8 >= 3 ? p.length() - 8 : 3;
        StringBuilder sb = new StringBuilder(p.substring(0, keepStart));
        for (int i = keepStart; i < p.length() - keepEnd; i++) {
            sb.append('*');
        }
        return sb.append(p.substring(p.length() - keepEnd)).toString();
    }

    /**
     * a***@example.com
     */
    public static String hideEmail(String email) {
        if (StringUtils.isEmpty(email)) {
            return "";
        }
        int at = email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        String name = email.substring(0, at);
        int keep = name.length() > 3 ? 2 : 1;
        StringBuilder sb = new StringBuilder(name.substring(0, keep));
        for (int i = keep; i < Math.max(name.length(), keep + 3); i++) {
            sb.append('*');
        }
        return sb.append(email.substring(at)).toString();
    }

    // ---------------------------------------------------------------- 文件

    /**
     * 确保目录存在
     */
    public static boolean prepareDir(String dir) {
        if (StringUtils.isEmpty(dir)) {
            return false;
        }
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * 通知媒体库扫描目录下的文件（新生成的视频、图片出现在相册里）
     */
    public static void refreshDirectory(String dir) {
        if (StringUtils.isEmpty(dir)) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        MediaScannerConnection.scanFile(appContext(), paths, null, null);
    }

    /**
     * 通知媒体库扫描一个文件（拍好的照片出现在相册里）
     */
    public static void notifyMediaScanner(Context context, String path) {
        if (!StringUtils.isEmpty(path)) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    /**
     * 把位图保存为缓存目录 share/ 下的 JPEG，返回路径；失败返回 ""
     */
    public static String saveBitmap(String name, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        Context context = appContext();
        File base = context.getExternalCacheDir();
        File dir = new File(base == null ? context.getCacheDir() : base, "share");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        File file = new File(dir, name + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "save bitmap failed", e);
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ---------------------------------------------------------------- 通知、内存

    /**
     * 发布失败的系统通知，点击进入草稿箱
     */
    public static void notifyFailure() {
        Context context = appContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(FAILURE_CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(FAILURE_CHANNEL, "发布结果",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MyDraftActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, FAILURE_CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("发布失败，内容已保存到草稿箱")
                .setAutoCancel(true)
                .setContentIntent(pending);
        manager.notify(FAILURE_NOTIFICATION_ID, builder.build());
    }

    /**
     * 页面销毁后断开输入法对已销毁页面控件的引用
     */
    public static void cleanUp(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View) {
                    Context viewContext = ((View) value).getContext();
                    if (viewContext instanceof Activity && ((Activity) viewContext).isFinishing()) {
                        field.set(imm, null);
                    }
                }
            } catch (Throwable e) {
                // 系统版本没有该字段或不允许访问
            }
        }
    }

    /**
     * 清掉文字排版缓存（android.text.TextLine.sCached）里残留的文字与控件引用
     */
    public static void cleanUpViews(Context context) {
        try {
            Field field = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            field.setAccessible(true);
            Object cached = field.get(null);
            if (cached instanceof Object[]) {
                Object[] array = (Object[]) cached;
                synchronized (cached) {
                    for (int i = 0; i < array.length; i++) {
                        array[i] = null;
                    }
                }
            }
        } catch (Throwable e) {
            // 系统版本没有该字段或不允许访问
        }
    }

    /**
     * 扫一扫
     */
    public static void startScan(Activity activity) {
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    // ---------------------------------------------------------------- 链接跳转

    /**
     * 按链接跳转
     *
     * @param needLogin 需要登录：未登录时打开登录页
     */
    public static void openUrl(Context context, String url, boolean needLogin) {
        if (needLogin && !checkLogin(context)) {
            return;
        }
        AdRouter.openDirect(context, url, null);
    }

    /**
     * 按链接跳转，flags 加到页面的 Intent 上
     */
    public static void jump(Context context, String direct, int flags) {
        Intent intent = AdRouter.intentFor(context, direct, null);
        if (intent != null) {
            intent.addFlags(flags);
            AdRouter.start(context, intent);
        }
    }

    /**
     * 链接对应页面的 Intent；链接为空或无法打开时为主页
     */
    public static Intent createJumpIntent(Context context, String direct, Bundle extras) {
        Intent intent = AdRouter.intentFor(context, direct, extras);
        return intent != null ? intent : new Intent(context, MainTabActivity.class);
    }

    /**
     * 内置浏览器打开网页的 Intent
     */
    public static Intent getWebIntent(Context context, String url, Bundle extras) {
        Intent intent = AdRouter.webIntent(context, url, null);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * 内置浏览器打开网页，flags 加到 Intent 上
     */
    public static void openWebView(Context context, String url, int flags) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = AdRouter.webIntent(context, url, null);
        intent.addFlags(flags);
        AdRouter.start(context, intent);
    }

    /**
     * 按广告的跳转类型打开内容
     *
     * @param type  {@link #TYPE_THREAD} 帖子、{@link #TYPE_FORUM} 版块、{@link #TYPE_WEB} 网页、
     *              {@link #TYPE_PAI} 本地圈动态、{@link #TYPE_USER} 用户主页、{@link #TYPE_SPECIAL_TOPIC} 专题；
     *              其他类型有链接时按链接跳转
     * @param id    内容ID
     * @param name  内容名称（版块名等）
     * @param url   链接
     * @param flags 加到 Intent 上的 flags
     * @param title 网页标题
     */
    public static void jumpByType(Context context, int type, String id, String name, String url, int flags, String title) {
        Intent intent = null;
        boolean hasId = !StringUtils.isEmpty(id) && !"0".equals(id);
        switch (type) {
            case TYPE_THREAD:
                if (hasId) {
                    intent = new Intent(context, SystemPostActivity.class);
                    intent.putExtra("tid", id);
                }
                break;
            case TYPE_FORUM:
                if (hasId) {
                    intent = new Intent(context, ForumPlateActivity.class);
                    intent.putExtra("fid", id);
                    intent.putExtra("FNAME", name == null ? "" : name);
                }
                break;
            case TYPE_PAI:
                if (hasId) {
                    intent = new Intent(context, PaiDetailActivity.class);
                    intent.putExtra("id", id);
                }
                break;
            case TYPE_USER:
                if (hasId) {
                    intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", id);
                }
                break;
            case TYPE_SPECIAL_TOPIC:
                if (hasId) {
                    try {
                        intent = new Intent(context, HomeSpecialTopicActivity.class);
                        intent.putExtra("sid", Integer.parseInt(id));
                    } catch (NumberFormatException e) {
                        intent = null;
                    }
                }
                break;
            case TYPE_WEB:
                if (!StringUtils.isEmpty(url)) {
                    intent = AdRouter.webIntent(context, url, title);
                }
                break;
            default:
                break;
        }
        if (intent == null) {
            intent = AdRouter.intentFor(context, url, null);
        }
        if (intent != null) {
            intent.addFlags(flags);
            AdRouter.start(context, intent);
        }
    }
}
