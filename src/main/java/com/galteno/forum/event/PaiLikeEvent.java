/*
 * Records a like-state change for the item at a list position; fromHotFragment is set separately
 * and stays false unless setFromHotFragment(true) is called.
 */
package com.galteno.forum.event;

/**
 * 本地圈动态点赞状态改变。isLiked: 1 已赞。
 */
public class PaiLikeEvent {
    private int position;
    private int isLiked;
    private boolean fromHotFragment;

    public PaiLikeEvent(int position, int isLiked) {
        this.position = position;
        this.isLiked = isLiked;
    }

    public void setFromHotFragment(boolean fromHotFragment) {
        this.fromHotFragment = fromHotFragment;
    }
}
