/*
 * Callback contract receiving one boolean result, delivered by BaseSettingDispatcher.setSucceed.
 */
package com.galteno.forum.basesetting;

public interface BaseSettingListener {
    void onBaseSettingSucceed(boolean isSucceed);
}
