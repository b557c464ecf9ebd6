/*
 * Serializable pair of ints, an id and a status code, for a red packet attached to a post; it has
 * no logic beyond accessors.
 */
package com.galteno.forum.entity.pai.newpai;

import java.io.Serializable;

/**
 * 动态里的分享红包。status: 0 没有，1 可领，2 已领完。
 */
public class PaiRedPackageEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    /**
     * If no setter runs, this stays 0, the int default.
     */
    private int status;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
