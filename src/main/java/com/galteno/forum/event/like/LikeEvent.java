/*
 * One type carries two kinds of data chosen by type: for type 2 readers use count and limit, for
 * type 3 distance. Fields the chosen type does not use keep their defaults, 0 or null.
 */
package com.galteno.forum.event.like;

/**
 * 交友资料页的喜欢 / 距离信息。
 * type 2: 喜欢了对方 count 次，limit 为可喜欢次数上限；type 3: 与对方的距离 distance。
 */
public class LikeEvent {
    private int type;
    private String distance;
    private int limit;
    private int count;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
