/*
 * Carries the path of a recorded video, fixed at construction, for a web page's file chooser.
 */
package com.galteno.forum.event.camera;

/**
 * 录制完成的视频路径，回传给网页的文件选择。
 */
public class VideoPathEvent {
    private String videoPath;

    public VideoPathEvent(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
