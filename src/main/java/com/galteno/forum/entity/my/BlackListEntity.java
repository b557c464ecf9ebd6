/*
 * Holds a blacklist response as ret and text status fields plus a list of BadMan rows, each with a
 * long user id, nickname, avatar and remove flag. remove starts false in every new row and changes
 * only through setRemove, so a row can be marked removed while it stays in the list.
 */
package com.galteno.forum.entity.my;

import java.util.List;

/**
 * 黑名单列表（user/badman-list）
 */
public class BlackListEntity {
    private int ret;
    private String text;
    private List<BadMan> data;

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

    public List<BadMan> getData() {
        return data;
    }

    public void setData(List<BadMan> data) {
        this.data = data;
    }

    public static class BadMan {
        /**
         * Declared long, while the user_id fields in the other entities here are int, so copying a
         * value into those needs a narrowing cast that truncates ids above Integer.MAX_VALUE.
         */
        private long user_id;
        private String nickname;
        private String avatar;
        /** 本地状态：已在列表里移出黑名单 */
        private boolean remove;

        public long getUser_id() {
            return user_id;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public boolean isRemove() {
            return remove;
        }

        public void setRemove(boolean remove) {
            this.remove = remove;
        }
    }
}
