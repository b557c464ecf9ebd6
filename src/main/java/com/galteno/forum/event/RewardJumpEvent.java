package com.galteno.forum.event;

/**
 * 帖子详情网页要求打开打赏。
 */
public class RewardJumpEvent {
}
