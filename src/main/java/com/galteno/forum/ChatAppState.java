/*
 * Holds the app's chat state as one shared instance. init sets up the Hyphenate client, but only
 * in the main process; there it creates the Notifier and registers one message listener. The
 * listener counts incoming messages only while no chat page is registered through
 * pushActivity/popActivity, and passes that count to the Notifier. logout forwards to the caller's
 * callback, and on success it first clears the Notifier's count and notification. getNotifier
 * returns null until init has succeeded in the current process.
 */
package com.galteno.forum;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.support.v4.app.NotificationCompat;

import com.galteno.forum.activity.Chat.adapter.VoicePlayClickListener;
import com.galteno.forum.easemob.ChatRoomManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 环信聊天的全局状态：SDK 初始化、退出登录、前台聊天页面，以及应用不在前台时的新消息通知。
 */
public class ChatAppState {

    /**
     * Created eagerly, and the private constructor keeps it the only instance, so every page
     * shares the same activity list and notifier.
     */
    private static final ChatAppState INSTANCE = new ChatAppState();

    /**
     * Holds the chat pages that are showing, newest first. Being copy-on-write, it can be checked
     * for emptiness from the message callback while pages add and remove themselves, with no lock.
     */
    private final List<Activity> activities = new CopyOnWriteArrayList<>();
    private Context appContext;
    private Notifier notifier;
    /**
     * Set only at the end of a main-process init. Because init is synchronized, two concurrent
     * first calls cannot both initialize the SDK.
     */
    private boolean initialized;

    /**
     * Registered once, in init. Of its callbacks, only onMessageReceived acts; the others are left
     * empty on purpose.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // If any chat page is registered, the user is already looking at chats, so nothing is
            // counted and no notification is posted.
            if (!activities.isEmpty()) {
                return;
            }
            // A message counts unless it is a group message whose target group id is on the
            // no-push list. Example: one single-chat message and two messages to a muted group
            // give count 1.
            int count = 0;
            for (EMMessage message : messages) {
                // 免打扰的群不提醒
                if (message.getChatType() != EMMessage.ChatType.GroupChat
                        || !ChatRoomManager.getInstance().isNoPushGroup(message.getTo())) {
                    count++;
                }
            }
            // Skips the notifier when every message came from muted groups, so the current
            // notification is not refreshed for nothing.
            if (count > 0) {
                notifier.onNewMessages(count);
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /** 正在播放语音消息 */
    public boolean isPlaying;
    /** 正在播放的语音消息的点击处理 */
    public VoicePlayClickListener currentPlayer;
    private final AudioConfig audioConfig = new AudioConfig();

    private ChatAppState() {
    }

    public static ChatAppState getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化环信 SDK，只在主进程里进行，重复调用无副作用。
     *
     * @return SDK 是否已可用
     */
    public synchronized boolean init(Context context) {
        if (initialized) {
            return true;
        }
        // The application context is kept even when the process check below fails. initialized
        // stays false in that case, so a later call repeats the check.
        appContext = context.getApplicationContext();
        // In any other process of the app this returns false without touching the SDK, and
        // notifier stays null there.
        if (!isMainProcess(appContext)) {
            return false;
        }
        EMClient.getInstance().init(appContext, new EMOptions());
        // The Notifier is created before the listener is registered, so the first
        // onMessageReceived never sees a null notifier.
        notifier = new Notifier(appContext);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        initialized = true;
        return true;
    }

    /**
     * 退出环信登录
     *
     * @param unbindDeviceToken 是否解绑推送，解绑后不再收到离线推送
     * @param callback          可为 null
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // Wraps the caller's callback. On success it resets the notifier (which may be null if
        // init never ran in this process) and then forwards. Errors and progress are only
        // forwarded, and only when the callback is not null.
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (notifier != null) {
                    notifier.reset();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * 聊天相关页面显示时调用；有页面显示时不弹新消息通知
     */
    public void pushActivity(Activity activity) {
        // Duplicates are ignored, so a page resumed twice is stored once. New pages go to the
        // front.
        if (!activities.contains(activity)) {
            activities.add(0, activity);
        }
    }

    /**
     * Removes by equality. Removing a page that was never pushed does nothing.
     */
    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 语音消息的播放设置
     */
    public AudioConfig getAudioConfig() {
        return audioConfig;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /**
     * Compares the name of the process with our pid against the package name. If the service or
     * the process list is unavailable, or our pid is not listed, it assumes the main process so
     * that init still proceeds.
     */
    private static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /**
     * 语音消息的播放设置：默认用扬声器外放，否则用听筒
     */
    public static class AudioConfig {
        /**
         * Volatile so that any thread reading isSpeakerEnabled sees the latest value. true means
         * the loudspeaker.
         */
        private volatile boolean speakerEnabled = true;

        public boolean isSpeakerEnabled() {
            return speakerEnabled;
        }
    }

    /**
     * 新消息通知：应用不在前台时汇总未读条数显示一条通知，点击打开应用
     */
    public static class Notifier {

        /**
         * One fixed id, so each new-message notification replaces the previous one and reset can
         * cancel it. It is also the PendingIntent request code.
         */
        private static final int NOTIFICATION_ID = 341;
        private static final String CHANNEL_ID = "chat_message";

        private final Context context;
        private final NotificationManager manager;
        private int unreadCount;

        Notifier(Context context) {
            this.context = context;
            this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O onward. Creating a channel whose id
            // already exists does not create a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }

        synchronized void onNewMessages(int count) {
            // Counts add up across calls until reset. Example: calls with 2 and then 3 show
            // "收到5条新消息".
            unreadCount += count;
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // If the package has no launch intent, the notification is shown with no tap action.
            // FLAG_UPDATE_CURRENT reuses the existing PendingIntent with the new intent's extras.
            PendingIntent open = launch == null ? null
                    : PendingIntent.getActivity(context, NOTIFICATION_ID, launch, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setContentText("收到" + unreadCount + "条新消息")
                    .setContentIntent(open)
                    .setAutoCancel(true);
            // Posting under the same id updates the one existing notification instead of adding
            // another.
            manager.notify(NOTIFICATION_ID, builder.build());
        }

        /**
         * 清除新消息通知与计数（进入聊天页面或退出登录时）
         */
        public synchronized void reset() {
            // Zeroes the count before cancelling, so the next message starts a fresh total.
            unreadCount = 0;
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
