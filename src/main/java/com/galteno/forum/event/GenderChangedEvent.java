package com.galteno.forum.event;

/**
 * 性别已修改。
 */
public class GenderChangedEvent {
}
