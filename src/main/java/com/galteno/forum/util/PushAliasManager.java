/*
 * Wraps the Umeng push agent. It sets SDK logging and the sound and vibration behaviour of
 * arriving notifications, and routes a push message either into MainTabActivity or onto the app
 * event bus. The notification settings use the context from ActivityTracker, while message routing
 * uses the context passed in.
 */
package com.galteno.forum.util;

import android.content.Context;
import android.content.Intent;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.event.PushEvent;
import com.umeng.message.entity.UMessage;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;
import com.wangjing.utilslibrary.ActivityTracker;

/**
 * 友盟推送：别名（用户ID、分组）与通知提醒方式
 */
public class PushAliasManager {

    public static PushAgent getPushAgent(Context context) {
        return PushAgent.getInstance(context);
    }

    /**
     * 友盟 SDK 日志
     */
    public static void setDebugMode(boolean debug) {
        UMConfigure.setLogEnabled(debug);
    }

    /**
     * 通知到达时是否响铃（由客户端决定，不用服务端设置）
     */
    public static void setSoundEnabled(boolean enabled) {
        // The ENABLE and DISABLE constants make the client setting override whatever the push
        // payload requests.
        getPushAgent(ActivityTracker.getContext()).setNotificationPlaySound(
                enabled ? MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE : MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
    }

    /**
     * 通知到达时是否振动
     */
    public static void setShockEnabled(boolean enabled) {
        // Same client-side override as for sound, applied to vibration.
        getPushAgent(ActivityTracker.getContext()).setNotificationPlayVibrate(
                enabled ? MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE : MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
    }

    /**
     * 推送消息的打开方式：launchMain 为 true（点击通知）时打开主界面并带上推送的 type / id / tagname，
     * 主界面据此打开对应页面；为 false（应用在前台收到）时交给主界面提示（PushEvent）
     */
    public static void handleNotificationClick(Context context, UMessage message, boolean launchMain) {
        // In the foreground case, the message is posted as a PushEvent on the app bus and no
        // activity is started.
        if (!launchMain) {
            MyApplication.getBus().post(new PushEvent(message));
            return;
        }
        Intent intent = new Intent(context, MainTabActivity.class);
        // Without extra data the main screen opens with none of the push_* extras, so it must
        // treat their absence as an ordinary launch.
        if (message.extra != null) {
            intent.putExtra("push_type", extraOf(message, "type"));
            intent.putExtra("push_id", extraOf(message, "id"));
            intent.putExtra("push_tagname", extraOf(message, "tagname"));
        }
        // Starting an activity from a non-Activity context, such as a service or receiver,
        // requires a new task flag, or the platform refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 推送附加字段，键名小写或大写均可
     */
    private static String extraOf(UMessage message, String key) {
        // Tries the key as given, then its upper-case form. For "id" that means "id", then "ID". A
        // value missing under both returns null.
        String value = message.extra.get(key);
        return value != null ? value : message.extra.get(key.toUpperCase());
    }
}
