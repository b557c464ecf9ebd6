/*
 * Response wrapper for posting a comment: ret and text sit beside a nested data object, and
 * getReply reaches through that object to the new comment item.
 */
package com.galteno.forum.entity.pai.newpai;

import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;

/**
 * 评论动态的结果：data.reply 是新评论（详情页 foot 里的一项）。
 */
public class PaiReplyCallBackEntity {
    private int ret;
    private String text;
    private DataEntity data;

    public int getRet() { return ret; }
    public void setRet(int ret) { this.ret = ret; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public DataEntity getData() { return data; }
    public void setData(DataEntity data) { this.data = data; }

    /**
     * Null-safe shortcut: it returns null when data is absent instead of throwing; otherwise it
     * returns whatever reply data holds, which may itself be null.
     */
    public ModuleItemEntity getReply() {
        return data == null ? null : data.getReply();
    }

    public static class DataEntity {
        private ModuleItemEntity reply;

        public ModuleItemEntity getReply() { return reply; }
        public void setReply(ModuleItemEntity reply) { this.reply = reply; }
    }
}
