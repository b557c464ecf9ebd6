/*
 * One search keyword stored under a category id, with a generated row id. Nothing in this class
 * stops the same keyword from being stored twice for one category.
 */
package com.wangjing.dbhelper.model;

/**
 * 分类信息搜索历史
 */
public class ClassifySearchHistoryEntity {

    private Long id;
    private int categoryId;
    private String keyword;

    public ClassifySearchHistoryEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
