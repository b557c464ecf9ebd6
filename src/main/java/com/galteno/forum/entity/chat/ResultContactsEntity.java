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

        public static class FixedEntity {
        }

        public static class ListEntity {
            private String letter;
            private List<Object> list;

            public String getLetter() {
                return letter;
            }

            public void setLetter(String letter) {
                this.letter = letter;
            }

            public List<Object> getList() {
                return list;
            }

            public void setList(List<Object> list) {
                this.list = list;
            }
        }
    }
}
