/*
 * Pairs a group id with its new announcement text, both set once in the constructor.
 */
package com.galteno.forum.event.chat;

/**
 * 群公告已修改。
 */
public class GroupAnnouncementEvent {
    private int groupId;
    private String content;

    public GroupAnnouncementEvent(int groupId, String content) {
        this.groupId = groupId;
        this.content = content;
    }
}
