/*
 * Describes a section collect or uncollect through six setter-written fields and no constructor
 * arguments; unset ints read 0, the flag false and the strings null.
 */
package com.galteno.forum.event;

/**
 * 收藏 / 取消收藏了版块。collectType: 1 收藏，0 取消。
 */
public class ForumPlateCollectEvent {
    private int collectType;
    private boolean fromAllPlat;
    private int fid;
    private String plateName;
    private String plateLogo;
    /**
     * Stored as given; 0 is also what it reads when the setter is never called, so 0 cannot mark
     * "not set".
     */
    private int childPlatIndex;

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public void setFromAllPlat(boolean fromAllPlat) {
        this.fromAllPlat = fromAllPlat;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public void setPlateLogo(String plateLogo) {
        this.plateLogo = plateLogo;
    }

    public void setChildPlatIndex(int childPlatIndex) {
        this.childPlatIndex = childPlatIndex;
    }
}
