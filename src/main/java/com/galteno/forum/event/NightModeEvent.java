package com.galteno.forum.event;

/**
 * 夜间模式切换。
 */
public class NightModeEvent {
}
