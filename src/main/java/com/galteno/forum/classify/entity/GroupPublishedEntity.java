/*
 * Response wrapper whose payload pairs an integer next value with a GroupInfoEntity, beside a
 * status code and message text. The payload and the group inside it can each be null when absent,
 * so readers must check both levels before use.
 */
package com.galteno.forum.classify.entity;

public class GroupPublishedEntity {
    private int ret;
    private String text;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int next;
        private GroupInfoEntity group;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public GroupInfoEntity getGroup() {
            return group;
        }

        public void setGroup(GroupInfoEntity group) {
            this.group = group;
        }
    }
}
