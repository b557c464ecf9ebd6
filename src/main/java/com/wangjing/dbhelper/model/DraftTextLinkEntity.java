/*
 * Holds just a row id and the owning draft's id, so the rows for one draft are found by querying
 * on draftId.
 */
package com.wangjing.dbhelper.model;

/**
 * 草稿中的文字链接（按 draftId 归属草稿）
 */
public class DraftTextLinkEntity {

    private Long id;
    private Long draftId;

    public DraftTextLinkEntity() {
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
