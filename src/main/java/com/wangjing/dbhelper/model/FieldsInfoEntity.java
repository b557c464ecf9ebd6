/*
 * Describes one input field of a classified-info draft: what identifies it, its current value, its
 * input limits and display text, and the images attached to it. Rows belong to a draft through
 * cid. ClassifyPhotoEntity rows with the same cid and a typeId equal to this field_id are the
 * images for this field.
 */
package com.wangjing.dbhelper.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分类信息发布的输入字段（发布配置 JSON 的 fields_info，随草稿存库）；images 不入库
 */
public class FieldsInfoEntity implements Serializable {

    /**
     * Kept at 1 so serialized copies stay readable. The choices and images lists serialize along
     * with the object only when the list objects are themselves serializable, as ArrayList is.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    /** 草稿 id */
    private Long cid;
    private int index;
    private String field_id;
    private String name;
    private String type;
    private String value;
    /**
     * require, max_choice, max_length, minValue and maxValue are all text, not numbers. Code that
     * compares against them must parse them first, and Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    private String require;
    private String max_choice;
    private String max_length;
    private String hint;
    private String placeholder;
    private String unit;
    private int line_bottom;
    /**
     * choices is a List<String>. StringListConverter shows how such a list becomes JSON text, for
     * example ["a","b"] for two options.
     */
    private List<String> choices;
    private String minValue;
    private String maxValue;
    /**
     * Starts null, and this class never loads or fills it, so getImages returns null until
     * setImages is called.
     */
    private List<ClassifyPhotoEntity> images;

    public FieldsInfoEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getField_id() {
        return field_id;
    }

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRequire() {
        return require;
    }

    public void setRequire(String require) {
        this.require = require;
    }

    public String getMax_choice() {
        return max_choice;
    }

    public void setMax_choice(String max_choice) {
        this.max_choice = max_choice;
    }

    public String getMax_length() {
        return max_length;
    }

    public void setMax_length(String max_length) {
        this.max_length = max_length;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getLine_bottom() {
        return line_bottom;
    }

    public void setLine_bottom(int line_bottom) {
        this.line_bottom = line_bottom;
    }

    public List<String> getChoices() {
        return choices;
    }

    public void setChoices(List<String> choices) {
        this.choices = choices;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public List<ClassifyPhotoEntity> getImages() {
        return images;
    }

    public void setImages(List<ClassifyPhotoEntity> images) {
        this.images = images;
    }
}
