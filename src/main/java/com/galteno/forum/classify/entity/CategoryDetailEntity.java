/*
 * Holds one category node: its id, name, logo, theme template, link settings and a list of child
 * nodes of this same class, so a whole category tree can hang off a single root. Because the
 * children are CategoryDetailEntity too, each node in the tree implements Serializable, which Java
 * serialization needs for every object reached from the root. Nothing here builds or walks the
 * tree; callers fill each field through the setters.
 */
package com.galteno.forum.classify.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryDetailEntity implements Serializable {

    private String id;
    private String name;
    private String logo;
    private String theme_template;
    /**
     * Kept as an int rather than a boolean, so callers decide which values count as allowed;
     * without a setter call it stays at Java's default of 0.
     */
    private int allow_link;
    private String link;
    private int allow_info_modify;
    /**
     * Null until setChildren runs, so callers must check before iterating; getChildren hands back
     * this same list object, so edits made through it change this node's children.
     */
    private ArrayList<CategoryDetailEntity> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTheme_template() {
        return theme_template;
    }

    public void setTheme_template(String theme_template) {
        this.theme_template = theme_template;
    }

    public int getAllow_link() {
        return allow_link;
    }

    public void setAllow_link(int allow_link) {
        this.allow_link = allow_link;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getAllow_info_modify() {
        return allow_info_modify;
    }

    public void setAllow_info_modify(int allow_info_modify) {
        this.allow_info_modify = allow_info_modify;
    }

    public ArrayList<CategoryDetailEntity> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<CategoryDetailEntity> children) {
        this.children = children;
    }
}
