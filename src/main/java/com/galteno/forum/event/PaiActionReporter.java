/*
 * Static helpers build a PaiAction and post it on the bus returned by MyApplication.getBus(). Each
 * helper fixes one action code, so a subscriber switches on getAction() to decide how to update
 * the item matched by getPaiId().
 */
package com.galteno.forum.event;

import com.galteno.forum.MyApplication;

/**
 * 详情页里对一条动态的操作（评论、赞、删除），通过 EventBus 告诉列表页更新这条动态。
 */
public class PaiActionReporter {

    /**
     * Codes stored in PaiAction.action; each helper below uses exactly one of them.
     */
    public static final int ACTION_REPLY = 1;
    public static final int ACTION_LIKE = 2;
    public static final int ACTION_DELETE = 3;

    public static void onPaiReplied(int paiId, Object reply) {
        MyApplication.getBus().post(new PaiAction(paiId, ACTION_REPLY, reply, false));
    }

    public static void onPaiLiked(int paiId, boolean liked) {
        MyApplication.getBus().post(new PaiAction(paiId, ACTION_LIKE, null, liked));
    }

    public static void onPaiDeleted(int paiId) {
        MyApplication.getBus().post(new PaiAction(paiId, ACTION_DELETE, null, false));
    }

    public static class PaiAction {
        private final int paiId;
        private final int action;
        private final Object data;
        /**
         * Taken from the caller only by onPaiLiked; reply and delete actions always carry false,
         * and only reply actions pass data, the others pass null.
         */
        private final boolean liked;

        /**
         * Package-private, so the static helpers above are the way to build an action with its
         * code and payload paired.
         */
        PaiAction(int paiId, int action, Object data, boolean liked) {
            this.paiId = paiId;
            this.action = action;
            this.data = data;
            this.liked = liked;
        }

        public int getPaiId() {
            return paiId;
        }

        public int getAction() {
            return action;
        }

        /** 评论时为新评论 */
        public Object getData() {
            return data;
        }

        public boolean isLiked() {
            return liked;
        }
    }
}
