/*
 * One row of a grouped list, holding either a letter header or a ContactsDetailEntity. Nothing
 * enforces that only one of them is set, so the code that builds the rows decides which one is
 * filled.
 */
package com.galteno.forum.entity.chat;

/**
 * 通讯录列表的一行：字母分组标题（letter）或一个联系人
 */
public class AllContactsEntity {
    private String letter;
    private ContactsDetailEntity contactsDetailEntity;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public ContactsDetailEntity getContactsDetailEntity() {
        return contactsDetailEntity;
    }

    public void setContactsDetailEntity(ContactsDetailEntity contactsDetailEntity) {
        this.contactsDetailEntity = contactsDetailEntity;
    }
}
