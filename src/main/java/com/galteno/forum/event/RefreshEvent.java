/*
 * Holds a single string key that tells receivers which kind of home refresh to run.
 */
package com.galteno.forum.event;

/**
 * 刷新首页。key: refresh_data 重新加载数据，refresh_action 下拉刷新。
 */
public class RefreshEvent {
    private String key;

    public RefreshEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
