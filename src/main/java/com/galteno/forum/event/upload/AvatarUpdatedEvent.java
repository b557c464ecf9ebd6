package com.galteno.forum.event.upload;

/**
 * 头像已更新。
 */
public class AvatarUpdatedEvent {
}
