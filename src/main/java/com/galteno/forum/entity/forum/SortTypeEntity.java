/*
 * Describes one sort type as a name and an int sortid plus a list of DataBean fields. Each
 * DataBean gives a kindid, a title, an int type and, through select, a list of MultiLevelEntity
 * choices. The outer class, the nested class and MultiLevelEntity are all Serializable, so the
 * whole tree can be serialized.
 */
package com.galteno.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class SortTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private int sortid;
    /** 这个分类要填的字段 */
    private List<DataBean> data;

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private int kindid;
        private String title;
        /** 字段类型：1 文本，2 单选，3 多选 */
        private int type;
        /**
         * Held independently of type. Nothing here keeps select empty for text fields or filled
         * for choice fields, so readers check it against type themselves.
         */
        private List<MultiLevelEntity> select;

        public int getKindid() {
            return kindid;
        }

        public void setKindid(int kindid) {
            this.kindid = kindid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<MultiLevelEntity> getSelect() {
            return select;
        }

        public void setSelect(List<MultiLevelEntity> select) {
            this.select = select;
        }
    }
}
