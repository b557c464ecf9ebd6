package com.galteno.forum.event.common;

/**
 * 关闭页面。
 */
public class FinishEvent {
}
