/*
 * Carries the forum section and thread category picked while composing a post. It has no
 * constructor arguments: each field is filled through its own setter, so any field never set stays
 * null or 0.
 */
package com.galteno.forum.event.publish;

import com.galteno.forum.entity.forum.ForumInitEntity;
import com.galteno.forum.entity.forum.ThemeTypeEntity;

/**
 * 发帖时选定了版块和主题分类。
 */
public class ForumSelectEvent {
    private String fid;
    private String fname;
    private int sourceType;
    private ThemeTypeEntity type;
    private ForumInitEntity.DataEntity forumData;
    private int typePosition;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setType(ThemeTypeEntity type) {
        this.type = type;
    }

    public void setForumData(ForumInitEntity.DataEntity forumData) {
        this.forumData = forumData;
    }

    public void setTypePosition(int typePosition) {
        this.typePosition = typePosition;
    }
}
