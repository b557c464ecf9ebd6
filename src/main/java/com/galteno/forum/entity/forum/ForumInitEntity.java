/*
 * Response wrapper with ret, text and a DataEntity holding a ThemeTypeEntity and a SortEntity,
 * whose types list contains SortTypeEntity values. Only DataEntity and SortEntity implement
 * Serializable; the outer wrapper does not, so only the data part can go through Java
 * serialization.
 */
package com.galteno.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class ForumInitEntity {
    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Serializing a DataEntity also writes its type and sort, so ThemeTypeEntity and every
     * SortTypeEntity in the list must be serializable as well, unless those references are null.
     */
    public static class DataEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private ThemeTypeEntity type;
        private SortEntity sort;

        public ThemeTypeEntity getType() {
            return type;
        }

        public void setType(ThemeTypeEntity type) {
            this.type = type;
        }

        public SortEntity getSort() {
            return sort;
        }

        public void setSort(SortEntity sort) {
            this.sort = sort;
        }

        public static class SortEntity implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * Null until setTypes is called.
             */
            private List<SortTypeEntity> types;

            public List<SortTypeEntity> getTypes() {
                return types;
            }

            public void setTypes(List<SortTypeEntity> types) {
                this.types = types;
            }
        }
    }
}
