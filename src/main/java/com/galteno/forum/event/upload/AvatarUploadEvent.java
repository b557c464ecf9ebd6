/*
 * Carries the outcome of one avatar upload: a success flag, the origin page type, the file key and
 * two int sizes, each set through its own setter.
 */
package com.galteno.forum.event.upload;

/**
 * 头像图片上传到七牛结束。fromType 为发起页面（type_edit / type_detail），key 为上传后的文件 key。
 */
public class AvatarUploadEvent {
    /**
     * Defaults to false, so an event whose setSuccess was never called reads as a failed upload.
     */
    private boolean success;
    private String fromType;
    private String key;
    private int width;
    private int height;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getFromType() {
        return fromType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
