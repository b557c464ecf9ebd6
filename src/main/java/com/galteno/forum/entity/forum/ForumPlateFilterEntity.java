/*
 * Holds one filter option of a board as a mutable bean: an int id that reads 0 until set, plus
 * name and keyword strings that read null until set.
 */
package com.galteno.forum.entity.forum;

/**
 * 版块的一个筛选项（版块信息 ext.forum.sort[]）
 */
public class ForumPlateFilterEntity {
    private int id;
    private String name;
    private String keyword;

    public ForumPlateFilterEntity() {
    }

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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
