/*
 * Forms a menu tree: each entry has a name, a direct string and a child list of further
 * ServiceMenuEntity objects, so nesting depth is limited only by the data.
 */
package com.galteno.forum.entity.chat.service;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务号菜单项，有子菜单时点开选择
 */
public class ServiceMenuEntity {
    private String name;
    private String direct;
    /**
     * Starts empty, so a leaf entry has a size-0 child list rather than null.
     */
    private List<ServiceMenuEntity> child = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public List<ServiceMenuEntity> getChild() {
        return child;
    }

    public void setChild(List<ServiceMenuEntity> child) {
        this.child = child;
    }
}
