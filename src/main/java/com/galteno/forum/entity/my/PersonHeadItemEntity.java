/*
 * Bundles a user with a remark name, fan, follow and hot counts, and a cover index. The counts are
 * held as strings, while cover is an int that can be set directly or from a string.
 */
package com.galteno.forum.entity.my;

import com.galteno.forum.entity.common.CommonUserEntity;

public class PersonHeadItemEntity {
    private CommonUserEntity user;
    private String remark_name;
    private String fans;
    private String follows;
    private String hot;
    private int cover;

    public CommonUserEntity getUser() {
        return user;
    }

    public void setUser(CommonUserEntity user) {
        this.user = user;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public int getCover() {
        return cover;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    /** 用户资料里的背景序号是字符串，非数字时按 0（默认背景）处理 */
    public void setCover(String cover) {
        try {
            // Parsing trims first, so " 3 " gives 3. Input such as "abc", "2.5" or "" throws
            // NumberFormatException, and a null argument throws NullPointerException on trim().
            // The broad catch turns every one of these cases into 0.
            this.cover = Integer.parseInt(cover.trim());
        } catch (Exception e) {
            this.cover = 0;
        }
    }
}
