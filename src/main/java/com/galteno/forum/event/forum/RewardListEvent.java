/*
 * Asks to open a reward list for a thread-detail page: tag names the page, type is an int kind,
 * pid a post id string and header a string passed along as given.
 */
package com.galteno.forum.event.forum;

/**
 * 帖子详情网页打开打赏榜。
 */
public class RewardListEvent {
    private String tag;
    private int type;
    private String pid;
    private String header;

    public RewardListEvent(String tag, int type, String pid, String header) {
        this.tag = tag;
        this.type = type;
        this.pid = pid;
        this.header = header;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public String getPid() {
        return pid;
    }

    public String getHeader() {
        return header;
    }
}
