package com.galteno.forum.event;

/**
 * 登录状态变化，需要重新登录聊天服务。
 */
public class LoginStatusEvent {
}
