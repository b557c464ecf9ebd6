/*
 * Wraps a single content string with its getter and setter.
 */
package com.galteno.forum.entity.chat.service;

/**
 * 服务号推送到聊天里的文字（消息扩展 showData，showType 100）
 */
public class ServicePushTextEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
