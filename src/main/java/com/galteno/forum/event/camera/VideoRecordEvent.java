/*
 * Carries the path of a finished recording; same single-field shape as VideoPathEvent, as a
 * separate type.
 */
package com.galteno.forum.event.camera;

/**
 * 视频录制完成。
 */
public class VideoRecordEvent {
    private String videoPath;

    public VideoRecordEvent(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
