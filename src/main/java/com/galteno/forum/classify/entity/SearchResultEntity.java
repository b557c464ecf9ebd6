/*
 * Response wrapper for a search; its payload holds an overall integer total and a list of
 * SearchCategoriesEntity entries. The overall total is stored separately from the per-category
 * totals, and nothing here checks that they agree.
 */
package com.galteno.forum.classify.entity;

import java.util.List;

public class SearchResultEntity {
    private int ret;
    private String text;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int total;
        /**
         * Null until set; iterate only after a null check.
         */
        private List<SearchCategoriesEntity> categories;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<SearchCategoriesEntity> getCategories() {
            return categories;
        }

        public void setCategories(List<SearchCategoriesEntity> categories) {
            this.categories = categories;
        }
    }
}
