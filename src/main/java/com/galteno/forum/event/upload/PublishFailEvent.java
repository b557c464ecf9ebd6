/*
 * Reports a failed post only by its int position, fixed at construction; no other detail of the
 * failure is carried.
 */
package com.galteno.forum.event.upload;

/**
 * 帖子发布失败。position 为发送队列中的位置。
 */
public class PublishFailEvent {
    private int position;

    public PublishFailEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
