/*
 * Process-wide singleton holding the set of group ids whose push is muted. setNoPushGroups
 * replaces the whole set, and isNoPushGroup checks membership.
 */
package com.galteno.forum.easemob;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 群聊状态：屏蔽了推送（消息免打扰）的群
 */
public class ChatRoomManager {

    private static final ChatRoomManager INSTANCE = new ChatRoomManager();

    /**
     * Replaced as a whole and never modified in place; volatile, so a reader on another thread
     * sees either the complete old set or the complete new one.
     */
    private volatile Set<String> noPushGroups = Collections.emptySet();

    private ChatRoomManager() {
    }

    public static ChatRoomManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param groupIds 从环信推送设置里取得的免打扰群 id，可为 null
     */
    public void setNoPushGroups(List<String> groupIds) {
        // Copies the list into an unmodifiable set, so later changes to the caller's list have no
        // effect and duplicate ids collapse into one; null clears the set.
        noPushGroups = groupIds == null
                ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<>(groupIds));
    }

    public boolean isNoPushGroup(String groupId) {
        // A null id returns false instead of being looked up.
        return groupId != null && noPushGroups.contains(groupId);
    }
}
