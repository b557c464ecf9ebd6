/*
 * Serializable holder for one recommended video item, with an int id and a cover image URL string,
 * both set and read through plain accessors.
 */
package com.galteno.forum.entity.pai.newpai;

import java.io.Serializable;

/**
 * 视频流看完后推荐的一条视频动态：id 与封面。
 */
public class PaiRecommendVideoEntity implements Serializable {
    /**
     * Fixed version id, so serialized instances stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String imgUrl;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
