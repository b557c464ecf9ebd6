/*
 * Reports a published thread. The new tid and the queue position are fixed in the constructor,
 * while fid, title and the image list are added afterwards through setters and stay null until
 * then. tid is a String here, unlike the int tid in the like event, so code comparing the two must
 * convert.
 */
package com.galteno.forum.event.upload;

import com.galteno.forum.entity.forum.ForumPublishEntity;
import java.util.List;

/**
 * 帖子发布成功。
 */
public class PublishSuccessEvent {
    private String tid;
    private int position;
    private String fid;
    private String title;
    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * through this event.
     */
    private List<ForumPublishEntity> images;

    public PublishSuccessEvent(String tid, int position) {
        this.tid = tid;
        this.position = position;
    }

    public String getTid() {
        return tid;
    }

    public int getPosition() {
        return position;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFid() {
        return fid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setImages(List<ForumPublishEntity> images) {
        this.images = images;
    }
}
