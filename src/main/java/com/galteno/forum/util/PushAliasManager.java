package com.galteno.forum.util;

import android.content.Context;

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
        getPushAgent(ActivityTracker.getContext()).setNotificationPlaySound(
                enabled ? MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE : MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
    }

    /**
     * 通知到达时是否振动
     */
    public static void setShockEnabled(boolean enabled) {
        getPushAgent(ActivityTracker.getContext()).setNotificationPlayVibrate(
                enabled ? MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE : MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
    }
}
