package com.galteno.forum.event.pai;

/**
 * 刷新交友列表。
 */
public class RefreshEvent {
}
