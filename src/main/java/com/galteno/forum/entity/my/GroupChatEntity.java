/*
 * One group with two identifiers, an int gid and a string eid, plus name, desc, cover and an int
 * is_in. The two ids are independent fields, and setting one never updates the other.
 */
package com.galteno.forum.entity.my;

public class GroupChatEntity {
    private int gid;
    private String eid;
    private String name;
    private String desc;
    private String cover;
    /**
     * Stored as an int rather than a boolean; defaults to 0 when unset.
     */
    private int is_in;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIs_in() {
        return is_in;
    }

    public void setIs_in(int is_in) {
        this.is_in = is_in;
    }
}
