package com.galteno.forum.event.forum;

/**
 * 旧版帖子详情网页的通知。
 */
public class LegacyForumEvent {
}
