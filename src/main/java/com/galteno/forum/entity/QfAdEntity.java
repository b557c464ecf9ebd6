/*
 * Describes one ad: an id, a type, a list of attached media, a direct string, start and expiry
 * times, a show flag, a full-screen flag and a time value. All fields are plain properties with no
 * checks, so deciding whether the ad is live means comparing start_at and expire_at against the
 * current time in the same unit.
 */
package com.galteno.forum.entity;

import com.galteno.forum.entity.common.CommonAttachEntity;

import java.util.List;

public class QfAdEntity {
    private int ad_id;
    private int ad_type;
    /**
     * The same list reference is stored and returned; it is null when never set.
     */
    private List<CommonAttachEntity> attach;
    private String direct;
    /**
     * Stored as a long, so large timestamps such as millisecond values fit without the overflow an
     * int would hit.
     */
    private long start_at;
    private long expire_at;
    private int show_ad;
    private int full_screen;
    private int time;

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public List<CommonAttachEntity> getAttach() {
        return attach;
    }

    public void setAttach(List<CommonAttachEntity> attach) {
        this.attach = attach;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public long getStart_at() {
        return start_at;
    }

    public void setStart_at(long start_at) {
        this.start_at = start_at;
    }

    public long getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(long expire_at) {
        this.expire_at = expire_at;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public int getFull_screen() {
        return full_screen;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
