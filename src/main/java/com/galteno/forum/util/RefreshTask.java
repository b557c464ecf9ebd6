/*
 * Runs a ShareSDK authorisation and user-info request for one third-party platform. A successful
 * result is reported as a MSG_AUTH_SUCCESS message to the handler set through setHandler. Errors
 * and cancellations only show a toast. SDK callbacks may come on any thread, so each result is
 * moved onto the main thread and checked there against the cancelled flag and the page's finishing
 * state. After cancel() or once the activity is finishing, no message or toast is delivered.
 */
package com.galteno.forum.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方账号（QQ、微信、微博）授权并取得用户信息。
 * 成功时向 handler 发送 Message，obj 为 Bundle：third_login_open_id、third_login_unionId、
 * third_login_type（平台名）、third_login_nickname
 */
public class RefreshTask {

    public static final int MSG_AUTH_SUCCESS = 1;

    private final String platformName;
    private final Context context;
    private final boolean disableSso;
    private final Activity activity;
    /**
     * Bound to the main looper, so result delivery and toasts run on the UI thread whatever thread
     * the SDK calls back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler handler;
    private Platform platform;
    /**
     * Volatile because cancel() and start() may run on a different thread from the posted delivery
     * runnables that read it.
     */
    private volatile boolean cancelled;

    /**
     * @param platformName 平台名，如 QQ.NAME
     * @param disableSso   true 时不使用客户端授权，只用网页授权
     * @param activity     发起授权的页面，页面结束后不再回调
     */
    public RefreshTask(String platformName, Context context, boolean disableSso, Activity activity) {
        this.platformName = platformName;
        // Holding only the application context keeps toasts working without tying them to the
        // page.
        this.context = context.getApplicationContext();
        this.disableSso = disableSso;
        this.activity = activity;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        // Clears an earlier cancel, so the same task object can be started again.
        cancelled = false;
        platform = ShareSDK.getPlatform(platformName);
        // An unknown or unconfigured platform name yields no platform. The user sees a toast and
        // no listener is set.
        if (platform == null) {
            Toast.makeText(context, "暂不支持该平台", Toast.LENGTH_SHORT).show();
            return;
        }
        // SSOSetting(true) turns client (SSO) login off and forces web authorisation.
        platform.SSOSetting(disableSso);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform p, int action, HashMap<String, Object> result) {
                // The open id, union id and nickname are read from the platform's stored account
                // data after showUser completes. The union id may be null on platforms that do not
                // supply one.
                PlatformDb db = p.getDb();
                final Bundle bundle = new Bundle();
                bundle.putString("third_login_open_id", db.getUserId());
                bundle.putString("third_login_unionId", db.get("unionid"));
                bundle.putString("third_login_type", p.getName());
                bundle.putString("third_login_nickname", db.getUserName());
                // The handler is read again inside the runnable, not captured earlier. A cancel
                // that lands between the callback and the post therefore still suppresses
                // delivery.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Handler target = handler;
                        if (isActive() && target != null) {
                            target.sendMessage(Message.obtain(target, MSG_AUTH_SUCCESS, bundle));
                        }
                    }
                });
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                toast("授权失败");
            }

            @Override
            public void onCancel(Platform p, int action) {
                toast("已取消授权");
            }
        });
        // showUser with a null account authorises if needed and then fetches the current user's
        // info. The outcome arrives in the listener above.
        platform.showUser(null);
    }

    /**
     * 页面结束或重新可见时取消，之后的授权结果不再回调
     */
    public void cancel() {
        // Detaching the listener stops further SDK callbacks. The flag and the null handler cover
        // runnables that were already posted.
        cancelled = true;
        handler = null;
        if (platform != null) {
            platform.setPlatformActionListener(null);
        }
    }

    private boolean isActive() {
        // A null activity means only the cancelled flag is checked.
        return !cancelled && (activity == null || !activity.isFinishing());
    }

    private void toast(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isActive()) {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
