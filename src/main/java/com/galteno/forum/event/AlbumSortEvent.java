/*
 * Event shaped like ActiveEvent but with a single entry flag. Setters store the follow state, the
 * fan state and two user-list values, and getters return them as getIsFollow, getIsFan, getHowLong
 * and getWho.
 */
package com.galteno.forum.event;

/**
 * 从首页相册入口进入个人主页并改变关注状态后发出，相册列表据此刷新。
 */
public class AlbumSortEvent {
    private int position;
    private boolean fromZanActive;
    private int followState;
    private int beFollowed;
    private int userListHowLong;
    private int userListWho;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFromZanActive(boolean fromZanActive) {
        this.fromZanActive = fromZanActive;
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

    /** 来自相册入口时需要刷新列表 */
    public boolean isRefresh() {
        // Unlike ActiveEvent there is one flag, so refresh is requested only when fromZanActive
        // was set true.
        return fromZanActive;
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
