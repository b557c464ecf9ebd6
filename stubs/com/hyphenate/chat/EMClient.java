// Stand-in for Easemob/Hyphenate's EMClient (in-memory; the served 3.9.2 SDK lacks addClientListener and
// needs Easemob's server). Login succeeds for the users registered with registerUser(), which the app's
// backend stand-in fills with the IM accounts it hands out. Login and logout run on a worker thread and
// answer through the EMCallBack from there, as the real client does; a login connects (the connection
// listeners are told, and a listener added while connected is told at once).
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMClient {

    static final int USER_ALREADY_LOGIN = 200;
    static final int USER_NOT_LOGIN = 201;
    static final int USER_AUTHENTICATION_FAILED = 202;
    static final int USER_NOT_FOUND = 204;

    private static final EMClient INSTANCE = new EMClient();
    private static final Map<String, String> knownUsers = new ConcurrentHashMap<>();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "EMClient");
            t.setDaemon(true);
            return t;
        }
    });
    private final List<EMClientListener> clientListeners = new CopyOnWriteArrayList<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager(this);
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** There is no Easemob server to connect to, so the in-memory client needs no setting up. */
    public void init(Context context, EMOptions options) {
    }

    /** Stand-in hook: makes {@code username} known with {@code password} (a new password replaces the old). */
    public static void registerUser(String username, String password) {
        knownUsers.put(username, password);
    }

    /** Stand-in hook: a new chat server, without messages or groups. */
    public static void clearServerData() {
        INSTANCE.chatManager.clear();
        INSTANCE.groupManager.clear();
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (currentUser != null) {
                    callback.onError(USER_ALREADY_LOGIN, "user already logged in");
                    return;
                }
                String known = username == null ? null : knownUsers.get(username);
                if (known == null) {
                    callback.onError(USER_NOT_FOUND, "user not found");
                } else if (!known.equals(password)) {
                    callback.onError(USER_AUTHENTICATION_FAILED, "invalid password");
                } else {
                    currentUser = username;
                    callback.onSuccess();
                    for (EMConnectionListener listener : connectionListeners) {
                        listener.onConnected();
                    }
                }
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                currentUser = null;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addClientListener(EMClientListener listener) {
        if (listener != null && !clientListeners.contains(listener)) {
            clientListeners.add(listener);
        }
    }

    public void removeClientListener(EMClientListener listener) {
        clientListeners.remove(listener);
    }

    public void addConnectionListener(final EMConnectionListener listener) {
        if (listener == null || connectionListeners.contains(listener)) {
            return;
        }
        connectionListeners.add(listener);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (currentUser != null) {
                    listener.onConnected();
                }
            }
        });
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
