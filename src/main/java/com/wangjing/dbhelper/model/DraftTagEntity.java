/*
 * Holds only its own row id and the id of the draft it belongs to; it has no tag text of its own.
 */
package com.wangjing.dbhelper.model;

/**
 * 草稿标签（按 draftId 归属草稿）
 */
public class DraftTagEntity {

    private Long id;
    private Long draftId;

    public DraftTagEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDraftId() {
        return draftId;
    }

    public void setDraftId(Long draftId) {
        this.draftId = draftId;
    }
}
