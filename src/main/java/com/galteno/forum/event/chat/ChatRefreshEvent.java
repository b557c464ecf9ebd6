package com.galteno.forum.event.chat;

/**
 * 刷新会话列表。
 */
public class ChatRefreshEvent {
}
