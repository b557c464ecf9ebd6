/*
 * Holds a selected video's width and height, both fixed at construction; a receiver can derive the
 * shape from them, for example 1280 by 720 is 16:9.
 */
package com.galteno.forum.event.video;

/**
 * 选中视频的尺寸。
 */
public class VideoInfoEvent {
    private int width;
    private int height;

    public VideoInfoEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
