package com.galteno.forum.event.chat;

/**
 * 取消关注后刷新会话未读数。
 */
public class UnfollowRefreshEvent {
}
