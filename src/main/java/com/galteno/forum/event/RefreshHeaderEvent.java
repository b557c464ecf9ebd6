package com.galteno.forum.event;

/**
 * 个人主页头部封面有变化。
 */
public class RefreshHeaderEvent {
}
