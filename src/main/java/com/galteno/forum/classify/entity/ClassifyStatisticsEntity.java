/*
 * Describes a block of statistics: a caption text, a color string, a separator string and a list
 * of items. Each item is a label, a value and a unit, all kept as strings. Nothing here joins the
 * items with the separator or applies the color.
 */
package com.galteno.forum.classify.entity;

import java.util.List;

public class ClassifyStatisticsEntity {
    private String text;
    private String color;
    private String separator;
    /**
     * Null until set, which is not the same as an empty list; check before iterating.
     */
    private List<ItemsBean> items;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One entry; its value is a string, so a number keeps whatever formatting it arrived with and
     * needs parsing before any arithmetic.
     */
    public static class ItemsBean {
        private String label;
        private String value;
        private String unit;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
