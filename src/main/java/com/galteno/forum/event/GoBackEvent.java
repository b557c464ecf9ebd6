package com.galteno.forum.event;

/**
 * 网页后退。
 */
public class GoBackEvent {
}
