/*
 * Holds one dating-profile review-status code, fixed at construction and not changed afterwards.
 */
package com.galteno.forum.event;

/**
 * 交友资料审核状态：0 审核中，1 审核成功，2 审核失败。
 */
public class ReviewStatusEvent {
    private int reviewStatus;

    public ReviewStatusEvent(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }
}
