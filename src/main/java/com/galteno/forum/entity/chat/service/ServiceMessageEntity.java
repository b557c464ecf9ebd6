/*
 * Groups one push's int type and pushAt string with the list of ServiceItemEntity items that
 * belong to it.
 */
package com.galteno.forum.entity.chat.service;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务号的一次推送：类型 0 文字、1 图片、2 图文，含一条或多条内容
 */
public class ServiceMessageEntity {
    private int type;
    private String pushAt;
    /**
     * Starts empty and is returned as the stored list itself, so adding through getItems() changes
     * this message.
     */
    private List<ServiceItemEntity> items = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPushAt() {
        return pushAt;
    }

    public void setPushAt(String pushAt) {
        this.pushAt = pushAt;
    }

    public List<ServiceItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ServiceItemEntity> items) {
        this.items = items;
    }
}
