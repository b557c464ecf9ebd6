/*
 * Settings for one ad slot: two id strings, an ad type, full-screen and timeout numbers, plus the
 * ad view once loaded. Only the view is transient, so Java serialization and mappers that skip
 * transient fields leave it out while keeping the other values.
 */
package com.galteno.forum.entity;

import android.view.ViewGroup;

public class GdtAdEntity {
    private String android_ad_id;
    private String android_media_id;
    private int ad_type;
    private int full_screen;
    private int timeout;
    /** 已拉取到的信息流广告视图（不参与 JSON） */
    private transient ViewGroup viewGroup;

    public String getAndroid_ad_id() {
        return android_ad_id;
    }

    public void setAndroid_ad_id(String android_ad_id) {
        this.android_ad_id = android_ad_id;
    }

    public String getAndroid_media_id() {
        return android_media_id;
    }

    public void setAndroid_media_id(String android_media_id) {
        this.android_media_id = android_media_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getFull_screen() {
        return full_screen;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }
}
