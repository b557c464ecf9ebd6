/*
 * Pairs a field identifier with its string value; both are stored and returned unchanged by their
 * accessors.
 */
package com.galteno.forum.classify.entity;

public class FieldsEntity {
    private String field_id;
    private String value;

    public String getField_id() {
        return field_id;
    }

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
