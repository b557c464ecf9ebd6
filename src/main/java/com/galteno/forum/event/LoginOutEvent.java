package com.galteno.forum.event;

/**
 * 已退出登录。
 */
public class LoginOutEvent {
}
