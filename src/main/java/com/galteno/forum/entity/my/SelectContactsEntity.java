/*
 * Holds contacts grouped under a letter, each group carrying a list of ContactsDetailEntity,
 * alongside whatever BaseResultEntity supplies. data and each group's list both start as empty
 * ArrayLists, so their getters return a non-null list until a setter is given null.
 */
package com.galteno.forum.entity.my;

import com.galteno.forum.entity.BaseResultEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人：按首字母分组的联系人
 */
public class SelectContactsEntity extends BaseResultEntity {
    private List<ContactsEntity> data = new ArrayList<>();

    public List<ContactsEntity> getData() {
        return data;
    }

    public void setData(List<ContactsEntity> data) {
        this.data = data;
    }

    public static class ContactsEntity {
        private String letter;
        private List<com.galteno.forum.entity.chat.ContactsDetailEntity> list = new ArrayList<>();

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<com.galteno.forum.entity.chat.ContactsDetailEntity> getList() {
            return list;
        }

        public void setList(List<com.galteno.forum.entity.chat.ContactsDetailEntity> list) {
            this.list = list;
        }
    }
}
