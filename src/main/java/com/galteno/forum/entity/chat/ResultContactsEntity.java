/*
 * Response wrapper for the contact book: ret, text and a ContactsDataEntity holding two lists,
 * fixed entries and letter groups. Each letter group pairs a letter string with its own list of
 * ContactsDetailEntity, so individual contacts sit two levels below data. The fixed and list
 * fields start as empty ArrayLists, while data itself and each group's inner list start null.
 */
package com.galteno.forum.entity.chat;

import java.util.ArrayList;
import java.util.List;

public class ResultContactsEntity {
    private int ret;
    private String text;
    private ContactsDataEntity data;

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

    public ContactsDataEntity getData() {
        return data;
    }

    public void setData(ContactsDataEntity data) {
        this.data = data;
    }

    public static class ContactsDataEntity {
        /**
         * Both lists start empty, so getFixed() or getList() on a new ContactsDataEntity returns a
         * list of size 0; either becomes null only if its setter is passed null.
         */
        private List<FixedEntity> fixed = new ArrayList<>();
        private List<ListEntity> list = new ArrayList<>();

        public List<FixedEntity> getFixed() {
            return fixed;
        }

        public void setFixed(List<FixedEntity> fixed) {
            this.fixed = fixed;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * 通讯录顶部的固定入口：target_type 0 聊天、1 联系人入口、2 我的群组、3 系统消息、4 服务号
         */
        public static class FixedEntity {
            private int target_type;
            /**
             * Kept as a String whatever target_type says, so a numeric value has to be parsed by
             * the caller.
             */
            private String target_val;
            private String nickname;
            private String avatar;

            public int getTarget_type() {
                return target_type;
            }

            public void setTarget_type(int target_type) {
                this.target_type = target_type;
            }

            public String getTarget_val() {
                return target_val;
            }

            public void setTarget_val(String target_val) {
                this.target_val = target_val;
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
        }

        public static class ListEntity {
            private String letter;
            /**
             * Not initialized, unlike the outer lists; a ListEntity built without setList returns
             * null here.
             */
            private List<ContactsDetailEntity> list;

            public String getLetter() {
                return letter;
            }

            public void setLetter(String letter) {
                this.letter = letter;
            }

            public List<ContactsDetailEntity> getList() {
                return list;
            }

            public void setList(List<ContactsDetailEntity> list) {
                this.list = list;
            }
        }
    }
}
