/*
 * Holds one list entry as three strings, a title, an icon and a direct string, each with a plain
 * getter and setter and no checks.
 */
package com.galteno.forum.entity.chat.service;

/**
 * 服务号推送的图文列表里的一条（showType 201）
 */
public class ServicePushMixedEntity {
    private String title;
    private String icon;
    private String direct;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
