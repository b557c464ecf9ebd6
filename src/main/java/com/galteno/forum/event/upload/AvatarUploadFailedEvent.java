/*
 * Wraps the failure message of an avatar upload, set once in the constructor and exposed through
 * one getter.
 */
package com.galteno.forum.event.upload;

/**
 * 头像上传失败。
 */
public class AvatarUploadFailedEvent {
    private String message;

    public AvatarUploadFailedEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
