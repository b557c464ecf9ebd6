package com.galteno.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class SortTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<MultiLevelEntity> select;

        public List<MultiLevelEntity> getSelect() {
            return select;
        }

        public void setSelect(List<MultiLevelEntity> select) {
            this.select = select;
        }
    }
}
