/*
 * Describes one feed item: an int id, title, description, a preformatted time text, a direct
 * string for where a tap leads, and a list of AttacheEntity images, each with url, width and
 * height. Both classes implement Serializable so the item can travel inside serialized payloads
 * such as the special-topic data. AttacheEntity is also reused by InfoFlowListEntity.
 */
package com.galteno.forum.entity.home;

import java.io.Serializable;
import java.util.List;

/**
 * 信息流里的一条内容（专题列表等）：标题、说明、图片，点击按 direct 跳转
 */
public class InfoFlowEntity implements Serializable {
    private int id;
    private String title;
    private String desc;
    /**
     * Text that is already formatted for display. Nothing here computes it from a timestamp.
     */
    private String time_text;
    private String direct;
    /**
     * Null until set. The getter hands back the stored list itself, so edits through it change
     * this item.
     */
    private List<AttacheEntity> attaches;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public List<AttacheEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<AttacheEntity> attaches) {
        this.attaches = attaches;
    }

    /**
     * 内容的一张图片
     */
    public static class AttacheEntity implements Serializable {
        private String url;
        /**
         * Width and height are ints that stay 0 until set. An aspect ratio such as 600 / 400 = 1.5
         * is only meaningful once both are filled.
         */
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
