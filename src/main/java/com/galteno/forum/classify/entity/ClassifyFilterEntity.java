/*
 * Holds a ret code and text, plus a DataBean that gives filters in two forms. One is a flat
 * filters list; the other is a GroupedBean that carries a name and its own filter list. Both lists
 * use FilterMulSelectEntity, and none of them is checked for null.
 */
package com.galteno.forum.classify.entity;

import java.util.List;

public class ClassifyFilterEntity {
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

    /**
     * Both fields may be null independently, so callers need to check filters and grouped
     * separately.
     */
    public static class DataBean {
        private List<FilterMulSelectEntity> filters;
        private GroupedBean grouped;

        public List<FilterMulSelectEntity> getFilters() {
            return filters;
        }

        public void setFilters(List<FilterMulSelectEntity> filters) {
            this.filters = filters;
        }

        public GroupedBean getGrouped() {
            return grouped;
        }

        public void setGrouped(GroupedBean grouped) {
            this.grouped = grouped;
        }

        /**
         * A named group with its own filters, kept apart from the flat list above.
         */
        public static class GroupedBean {
            private String name;
            private List<FilterMulSelectEntity> filters;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<FilterMulSelectEntity> getFilters() {
                return filters;
            }

            public void setFilters(List<FilterMulSelectEntity> filters) {
                this.filters = filters;
            }
        }
    }
}
