/*
 * Holds the header info for a forum column: an int fid plus name, description and logo strings,
 * each behind a getter and setter. It implements Serializable without a serialVersionUID, so field
 * changes break reading earlier serialized copies.
 */
package com.galteno.forum.entity.infoflowmodule;

import java.io.Serializable;

/**
 * 首页论坛频道顶部的版块信息
 */
public class HomeColumnForumExt implements Serializable {
    private int fid;
    private String fname;
    private String descrip;
    private String logo;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
