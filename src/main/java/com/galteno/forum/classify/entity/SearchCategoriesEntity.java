/*
 * Describes one category in a search result: its id, its name, a total count and whether it has
 * children. The boolean getter uses the isHasChildren form. Unset fields read as 0, null or false.
 */
package com.galteno.forum.classify.entity;

public class SearchCategoriesEntity {
    private int id;
    private String name;
    private int total;
    private boolean hasChildren;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }
}
