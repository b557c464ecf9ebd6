package com.galteno.forum.event.refresh;

/**
 * 资料修改后刷新。
 */
public class RefreshEvent {
}
