/*
 * Adapts a search field to the filter-tab library's BaseFilterBean by overriding its accessors.
 * The sort title comes from search_name, the sort key is field_id turned into a String (field 12
 * gives "12"), and getChildList hands out the choices list. No selection state is kept:
 * getSelecteStatus returns 0 and setSelecteStatus ignores its argument. isCanMulSelect reads
 * searchmode to pick single or multiple choice.
 */
package com.galteno.forum.classify.entity;

import com.samluys.filtertab.base.BaseFilterBean;

import java.util.List;

public class FilterMulSelectEntity extends BaseFilterBean {

    private int field_id;
    private String search_name;
    private String type;
    private String searchmode;
    private List<FilterSelectedEntity> choices;

    public int getField_id() {
        return field_id;
    }

    public void setField_id(int field_id) {
        this.field_id = field_id;
    }

    public String getSearch_name() {
        return search_name;
    }

    public void setSearch_name(String search_name) {
        this.search_name = search_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSearchmode() {
        return searchmode;
    }

    public void setSearchmode(String searchmode) {
        this.searchmode = searchmode;
    }

    public List<FilterSelectedEntity> getChoices() {
        return choices;
    }

    public void setChoices(List<FilterSelectedEntity> choices) {
        this.choices = choices;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public String getItemName() {
        return null;
    }

    @Override
    public String getSortTitle() {
        return search_name;
    }

    @Override
    public List getChildList() {
        // Returns the choices list itself as a raw List, so it is null when setChoices was never
        // called.
        return choices;
    }

    @Override
    public int getSelecteStatus() {
        return 0;
    }

    @Override
    public void setSelecteStatus(int selecteStatus) {

    }

    @Override
    public String getSortKey() {
        return String.valueOf(field_id);
    }

    @Override
    public boolean isCanMulSelect() {
        // "multiple" gives true, "single" gives false, and any other value, null included, falls
        // back to BaseFilterBean's own answer; equals is called on the literal, so a null
        // searchmode cannot throw.
        if("multiple".equals(searchmode))return true;
        if("single".equals(searchmode))return false;
        return super.isCanMulSelect();
    }
}
