/*
 * Wraps a list of groups; the getter returns that list itself, so edits made through it change
 * this object.
 */
package com.galteno.forum.entity.my;

import java.util.List;

public class CompanyGroupChatItemEntity {
    private List<GroupChatEntity> groups;

    public List<GroupChatEntity> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupChatEntity> groups) {
        this.groups = groups;
    }
}
