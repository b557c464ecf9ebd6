package com.galteno.forum.event;

/**
 * 手机号已绑定。
 */
public class PhoneBoundEvent {
}
