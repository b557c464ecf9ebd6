/*
 * Event filled through setters and read through differently named getters: getIsFollow returns
 * followState, getIsFan returns beFollowed, and getHowLong and getWho return the two user-list
 * values. isRefresh combines the two entry flags.
 */
package com.galteno.forum.event;

/**
 * 从首页活跃用户入口（24小时 / 总活跃）进入个人主页并改变关注状态后发出，
 * 相册列表据此按新的关注关系和隐私设置刷新。
 */
public class ActiveEvent {
    private int position;
    private boolean from24Active;
    private boolean fromTotalActive;
    private int followState;
    private int beFollowed;
    private int userListHowLong;
    private int userListWho;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFrom24Active(boolean from24Active) {
        this.from24Active = from24Active;
    }

    public void setFromTotalActive(boolean fromTotalActive) {
        this.fromTotalActive = fromTotalActive;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setBeFollowed(int beFollowed) {
        this.beFollowed = beFollowed;
    }

    public void setUserListHowLong(int userListHowLong) {
        this.userListHowLong = userListHowLong;
    }

    public void setUserListWho(int userListWho) {
        this.userListWho = userListWho;
    }

    /** 来自活跃入口时需要刷新列表 */
    public boolean isRefresh() {
        // True if either entry flag is set. For example, from24Active false and fromTotalActive
        // true still gives true, while both false gives false.
        return from24Active || fromTotalActive;
    }

    /** 对方是否关注了我 */
    public int getIsFan() {
        return beFollowed;
    }

    /** 我是否关注了对方 */
    public int getIsFollow() {
        return followState;
    }

    public int getHowLong() {
        return userListHowLong;
    }

    public int getWho() {
        return userListWho;
    }
}
