package com.galteno.forum.classify.entity;

/**
 * Holds a category's string id and name plus an int select value and a position. There are no
 * checks, and nothing here ties select or position to any list.
 */
public class CategoryEntity {
    private String id;
    private String name;
    private int select;
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
