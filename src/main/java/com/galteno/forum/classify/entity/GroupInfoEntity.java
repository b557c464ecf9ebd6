/*
 * Describes a group: its numeric id and name, a second id and name scoped to a category, and a
 * direct string. Unset ids read as 0 and unset strings as null. The accessors neither validate nor
 * convert, and their names mirror the snake_case fields exactly.
 */
package com.galteno.forum.classify.entity;

public class GroupInfoEntity {
    private int group_id;
    private String group_name;
    private int id_in_category;
    private String name_in_category;
    private String direct;

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getId_in_category() {
        return id_in_category;
    }

    public void setId_in_category(int id_in_category) {
        this.id_in_category = id_in_category;
    }

    public String getName_in_category() {
        return name_in_category;
    }

    public void setName_in_category(String name_in_category) {
        this.name_in_category = name_in_category;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
