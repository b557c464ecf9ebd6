package com.galteno.forum.event.chat;

/**
 * 聊天中需要登录。
 */
public class LoginRequiredEvent {
}
