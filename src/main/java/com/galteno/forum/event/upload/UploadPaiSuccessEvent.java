/*
 * Reports a successful post by its id and share fields, fixed in the constructor. The queue
 * position and the local video and cover paths are attached afterwards through setters and stay 0
 * or null if skipped.
 */
package com.galteno.forum.event.upload;

/**
 * 本地圈动态发布成功。
 */
public class UploadPaiSuccessEvent {
    private int paiId;
    private String shareUrl;
    private String shareImg;
    private String direct;
    private int position;
    private String videoPath;
    private String coverPath;

    public UploadPaiSuccessEvent(int paiId, String shareUrl, String shareImg, String direct) {
        this.paiId = paiId;
        this.shareUrl = shareUrl;
        this.shareImg = shareImg;
        this.direct = direct;
    }

    public int getPaiId() {
        return paiId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
