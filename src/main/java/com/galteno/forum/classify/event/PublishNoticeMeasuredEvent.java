package com.galteno.forum.classify.event;

/**
 * 分类发布页的公告已完成排版测量。
 */
public class PublishNoticeMeasuredEvent {
}
