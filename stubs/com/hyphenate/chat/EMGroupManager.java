// Stand-in for Easemob/Hyphenate's EMGroupManager (in-memory): the chat groups. There is no Easemob server;
// the app's server creates groups and adds their members, so the backend stand-in does it through the
// stand-in hooks below.
package com.hyphenate.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMGroupManager {

    private final Map<String, EMGroup> groups = new ConcurrentHashMap<>();

    EMGroupManager() {
    }

    /** Groups are kept in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    /** The group with this id, or null. */
    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    /** Stand-in hook (the app's server): makes the group known under its name (a new name replaces the old). */
    public void registerGroup(String groupId, String groupName) {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            groups.put(groupId, new EMGroup(groupId, groupName));
        } else {
            group.setGroupName(groupName);
        }
    }

    /** Stand-in hook (the app's server): adds a user to a known group. */
    public void addMember(String groupId, String username) {
        EMGroup group = groups.get(groupId);
        if (group != null && !group.getMembers().contains(username)) {
            group.getMembers().add(username);
        }
    }

    void clear() {
        groups.clear();
    }
}
