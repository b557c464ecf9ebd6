package com.galteno.forum.event.pai;

/**
 * 删除了一条本地圈评论。
 */
public class DeleteReplyEvent {
}
