package com.galteno.forum.event;

/**
 * 重置绑定手机表单。
 */
public class ResetFormEvent {
}
