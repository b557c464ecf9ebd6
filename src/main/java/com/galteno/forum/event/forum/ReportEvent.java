/*
 * Carries a report request from a thread-detail page: the target's id and type, both strings, plus
 * the page tag, fixed at construction.
 */
package com.galteno.forum.event.forum;

/**
 * 帖子详情网页举报。
 */
public class ReportEvent {
    private String tag;
    private String targetId;
    private String targetType;

    public ReportEvent(String tag, String targetId, String targetType) {
        this.tag = tag;
        this.targetId = targetId;
        this.targetType = targetType;
    }

    public String getTag() {
        return tag;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetType() {
        return targetType;
    }
}
