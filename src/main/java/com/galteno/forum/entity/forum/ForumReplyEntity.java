/*
 * Holds the data of one reply: identifying strings, the text content, and two optional lists of
 * attachments. ReplyImageEntity pairs an image's path and binary string with a FlashAttEntity, the
 * same type held in the flashatt list. All three classes implement Serializable with a fixed
 * serialVersionUID of 1L, so the object graph can be serialized as a whole.
 */
package com.galteno.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class ForumReplyEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String tid;
    private String fid;
    /** 回复的楼层，0 为回复帖子 */
    private String pid;
    private String content;
    /**
     * Null until set. Serializing the entity also needs the concrete list passed in to be
     * serializable, since List itself does not extend Serializable.
     */
    private List<FlashAttEntity> flashatt;
    private List<ReplyImageEntity> replyImageList;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<FlashAttEntity> getFlashatt() {
        return flashatt;
    }

    public void setFlashatt(List<FlashAttEntity> flashatt) {
        this.flashatt = flashatt;
    }

    public List<ReplyImageEntity> getReplyImageList() {
        return replyImageList;
    }

    public void setReplyImageList(List<ReplyImageEntity> replyImageList) {
        this.replyImageList = replyImageList;
    }

    public static class FlashAttEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private String aid;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }

    public static class ReplyImageEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private String path;
        /**
         * Stored as a String. The class does no encoding or size check, so whatever the caller
         * sets is what gets serialized.
         */
        private String binary;
        private FlashAttEntity flashAttEntity;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getBinary() {
            return binary;
        }

        public void setBinary(String binary) {
            this.binary = binary;
        }

        public FlashAttEntity getFlashAttEntity() {
            return flashAttEntity;
        }

        public void setFlashAttEntity(FlashAttEntity flashAttEntity) {
            this.flashAttEntity = flashAttEntity;
        }
    }
}
