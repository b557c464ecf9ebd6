package com.galteno.forum.event;

/**
 * 拍照 / 选图完成。
 */
public class PhotoSelectedEvent {
}
