/*
 * Carries only the int position of the failed item, set in the constructor.
 */
package com.galteno.forum.event.upload;

/**
 * 本地圈动态发布失败。
 */
public class UploadPaiFailedEvent {
    private int position;

    public UploadPaiFailedEvent(int position) {
        this.position = position;
    }
}
