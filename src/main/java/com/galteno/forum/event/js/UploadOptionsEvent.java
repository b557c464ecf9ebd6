/*
 * Bundles what an upload started after shooting or editing needs: the JS type and callback name to
 * report to, the page tag, the page-supplied options and the local video path.
 */
package com.galteno.forum.event.js;

import com.galteno.forum.entity.js.JsUploadOptions;

/**
 * 拍摄 / 剪辑完成后，按网页给的上传参数开始上传。
 */
public class UploadOptionsEvent {
    private int jsType;
    private String callbackName;
    private String tag;
    private JsUploadOptions uploadOptions;
    private String videoPath;

    /**
     * References are stored as given; the options object is not copied, so later edits to it are
     * seen by receivers.
     */
    public UploadOptionsEvent(int jsType, String callbackName, String tag, JsUploadOptions uploadOptions, String videoPath) {
        this.jsType = jsType;
        this.callbackName = callbackName;
        this.tag = tag;
        this.uploadOptions = uploadOptions;
        this.videoPath = videoPath;
    }

    public int getJsType() {
        return jsType;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public String getTag() {
        return tag;
    }

    public JsUploadOptions getUploadOptions() {
        return uploadOptions;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
