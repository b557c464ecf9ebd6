/*
 * Exposes, through a single shared instance, whether the app's main tab screen has started. The
 * instance keeps no state of its own and reads AppState.isMainTabStarted on every call.
 */
package com.galteno.forum.util;

/**
 * 启动流程是否已经处理完（主页已经打开）
 */
public class LaunchState {

    private static final LaunchState INSTANCE = new LaunchState();

    private LaunchState() {
    }

    public static LaunchState getInstance() {
        return INSTANCE;
    }

    public boolean isHandled() {
        return AppState.isMainTabStarted;
    }
}
