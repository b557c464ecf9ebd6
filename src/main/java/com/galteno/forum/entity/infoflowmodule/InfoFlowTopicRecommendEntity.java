/*
 * Holds a module with an optional header and a row of ItemsBean entries, each with id, title,
 * description, image, direct target and a login flag. The header and each item keep their own
 * direct and need_login, so their values are set and read separately.
 */
package com.galteno.forum.entity.infoflowmodule;

import java.util.List;

/**
 * 话题推荐模块（212）：可选的标题栏（标题、更多链接）和一行条目；其他“标题栏 + 条目”的模块同此结构
 */
public class InfoFlowTopicRecommendEntity {
    /**
     * Kept as an int flag rather than a boolean and 0 until set. Title and direct are held
     * whatever its value.
     */
    private int show_title;
    private String title;
    private String direct;
    /**
     * Belongs to the header only. Each item has its own need_login, and both are false until set.
     */
    private boolean need_login;
    /**
     * Another int flag, 0 until set. This class attaches no behaviour to it.
     */
    private int show_layer;
    private List<ItemsBean> items;

    public int getShow_title() {
        return show_title;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public boolean getNeed_login() {
        return need_login;
    }

    public void setNeed_login(boolean need_login) {
        this.need_login = need_login;
    }

    public int getShow_layer() {
        return show_layer;
    }

    public void setShow_layer(int show_layer) {
        this.show_layer = show_layer;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * 一个条目：标题、说明、图片与跳转链接
     */
    public static class ItemsBean {
        private int id;
        private String title;
        private String desc;
        private String image;
        private String direct;
        /**
         * A boolean, unlike InfoFlowListEntity's int need_login, so values from the two types
         * cannot be compared directly.
         */
        private boolean need_login;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public boolean getNeed_login() {
            return need_login;
        }

        public void setNeed_login(boolean need_login) {
            this.need_login = need_login;
        }
    }
}
