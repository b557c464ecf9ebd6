package com.galteno.forum.event.classify;

/**
 * 关闭分类信息的选择页面。
 */
public class CloseEvent {
}
