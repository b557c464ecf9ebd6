package com.galteno.forum.event.forum;

/**
 * 版块列表加载结束。
 */
public class FeedLoadedEvent {
}
