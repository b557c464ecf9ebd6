package com.galteno.forum.event;

/**
 * 黑名单有变化。
 */
public class RefreshBlacklistEvent {
}
