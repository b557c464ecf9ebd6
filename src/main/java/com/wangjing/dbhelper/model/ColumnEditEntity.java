/*
 * A Serializable column row whose equality rests only on col_id. Lists and sets therefore treat
 * two objects with the same col_id as one column, even when their row id, name, sort or flags
 * differ.
 */
package com.wangjing.dbhelper.model;

import java.io.Serializable;

/**
 * 首页栏目（栏目接口 JSON，栏目编辑结果存库），按 col_id 判等
 */
public class ColumnEditEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private int col_id;
    private String col_name;
    private int col_type;
    private int col_sort;
    private int is_top;
    private int is_recommend;
    private boolean is_delete;

    public ColumnEditEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCol_id() {
        return col_id;
    }

    public void setCol_id(int col_id) {
        this.col_id = col_id;
    }

    public String getCol_name() {
        return col_name;
    }

    public void setCol_name(String col_name) {
        this.col_name = col_name;
    }

    public int getCol_type() {
        return col_type;
    }

    public void setCol_type(int col_type) {
        this.col_type = col_type;
    }

    public int getCol_sort() {
        return col_sort;
    }

    public void setCol_sort(int col_sort) {
        this.col_sort = col_sort;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public boolean is_delete() {
        return is_delete;
    }

    public void setIs_delete(boolean is_delete) {
        this.is_delete = is_delete;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass instead of instanceof means an instance of a subclass never equals a
        // ColumnEditEntity, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // For example, {id 1, col_id 5, name "A"} equals {id 9, col_id 5, name "B"}. So
        // list.contains and list.remove match by col_id, and a HashSet keeps only the first of the
        // two.
        return col_id == ((ColumnEditEntity) o).col_id;
    }

    @Override
    public int hashCode() {
        // Returning col_id keeps hashCode consistent with equals: equal col_id values give equal
        // hashes, and col_id 5 hashes to 5.
        return col_id;
    }
}
