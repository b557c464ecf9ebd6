/*
 * Serializable set of four int upload settings: upload type, compression option, maximum picture
 * size and maximum video duration. Every field is 0 until set, and the class applies no range to
 * any value.
 */
package com.galteno.forum.entity.js;

import java.io.Serializable;

public class JsUploadOptions implements Serializable {
    /**
     * A fixed version id keeps serialized copies compatible while fields are only added.
     */
    private static final long serialVersionUID = 1L;
    private int uploadType;
    private int compressOption;
    private int picMaxSize;
    private int videoMaxDuration;

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public int getCompressOption() {
        return compressOption;
    }

    public void setCompressOption(int compressOption) {
        this.compressOption = compressOption;
    }

    public int getPicMaxSize() {
        return picMaxSize;
    }

    public void setPicMaxSize(int picMaxSize) {
        this.picMaxSize = picMaxSize;
    }

    public int getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public void setVideoMaxDuration(int videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }
}
