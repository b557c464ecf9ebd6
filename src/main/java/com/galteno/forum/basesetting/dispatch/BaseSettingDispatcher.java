/*
 * Holds registered BaseSettingListener callbacks and pushes the stored boolean to them on each
 * setSucceed call. addListener also makes the newest listener the sole target, so the full list is
 * walked only once that listener has been removed.
 */
package com.galteno.forum.basesetting.dispatch;

import com.galteno.forum.basesetting.BaseSettingListener;

import java.util.ArrayList;
import java.util.List;

public class BaseSettingDispatcher {
    private BaseSettingListener listener;
    private List<BaseSettingListener> listeners = new ArrayList<>();
    private boolean succeed = false;
    public BaseSettingDispatcher() {
    }

    public void addListener(BaseSettingListener l) {
        this.listener = l;
        listeners.add(l);
    }

    public void removeListener(BaseSettingListener l) {
        if (listener == l) {
            listener = null;
        }
        // Removes only the first occurrence, so a listener added twice stays in the list once.
        int index = listeners.indexOf(l);
        if (index >= 0) {
            listeners.remove(index);
        }
    }

    // The most recently added listener, if still registered, is notified alone.
    public void notifyListeners() {
        if (listener != null) {
            listener.onBaseSettingSucceed(succeed);
        } else {
            for (BaseSettingListener el : listeners) {
                el.onBaseSettingSucceed(succeed);
            }
        }
    }

    /**
     * Notifies on every call, even when the value is unchanged.
     */
    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
        notifyListeners();
    }
}
