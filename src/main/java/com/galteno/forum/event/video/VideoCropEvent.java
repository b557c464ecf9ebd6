/*
 * Describes the result of a crop and compress step: the output path, position, width, height and a
 * long video id. All are filled through setters, so unset ints stay 0 and path stays null.
 */
package com.galteno.forum.event.video;

/**
 * 视频裁剪压缩完成。
 */
public class VideoCropEvent {
    private String path;
    private int position;
    private int width;
    private int height;
    private long videoId;

    public void setPath(String path) {
        this.path = path;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
