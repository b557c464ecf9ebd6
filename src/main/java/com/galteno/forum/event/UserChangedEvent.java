package com.galteno.forum.event;

/**
 * 用户资料已修改。
 */
public class UserChangedEvent {
}
