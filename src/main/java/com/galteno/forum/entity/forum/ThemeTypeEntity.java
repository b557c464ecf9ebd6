/*
 * Serializable bean holding a list of TypesBean and an int required setting that reads 0 until
 * set.
 */
package com.galteno.forum.entity.forum;

import com.wangjing.dbhelper.model.TypesBean;

import java.io.Serializable;
import java.util.List;

public class ThemeTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Serializing this list needs both the concrete list and TypesBean to be serializable.
     */
    private List<TypesBean> types;
    /** 发帖时是否必须选主题分类 */
    private int required;

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }
}
