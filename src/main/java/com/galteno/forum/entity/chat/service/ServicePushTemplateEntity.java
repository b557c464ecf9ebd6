/*
 * Holds a template push: title, date, content and url strings plus a list of Setting key-value
 * pairs. The settings live in a List, not a map, so their order is kept and two entries may share
 * the same setKey.
 */
package com.galteno.forum.entity.chat.service;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务号推送的模板消息（showType 101）
 */
public class ServicePushTemplateEntity {
    private String title;
    /**
     * Kept as a String; nothing in this class parses or checks it.
     */
    private String date;
    private String content;
    private String url;
    /**
     * Starts empty, so getSetting() on a fresh object is a size-0 list; entries are added through
     * the returned list or the list is replaced with setSetting.
     */
    private List<Setting> setting = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Setting> getSetting() {
        return setting;
    }

    public void setSetting(List<Setting> setting) {
        this.setting = setting;
    }

    public static class Setting {
        private String setKey;
        private String setValue;

        public String getSetKey() {
            return setKey;
        }

        public void setSetKey(String setKey) {
            this.setKey = setKey;
        }

        public String getSetValue() {
            return setValue;
        }

        public void setSetValue(String setValue) {
            this.setValue = setValue;
        }
    }
}
