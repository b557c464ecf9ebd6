// Stand-in for Easemob/Hyphenate's EMGroup (in-memory chat stand-in): a chat group and its members.
package com.hyphenate.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds only an id, a name and members; the SDK's group also has an owner.
 */
public class EMGroup {

    private final String groupId;
    private volatile String groupName;
    private final List<String> members = new CopyOnWriteArrayList<>();

    EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getMembers() {
        return members;
    }
}
