/*
 * Models a card module as a list of ItemsBean cards. Each card has an id, title, description,
 * icon, direct target, a login flag and a subscript code. The list stays null until set, so a
 * module with no cards can arrive as null rather than empty.
 */
package com.galteno.forum.entity.infoflowmodule;

import java.util.List;

/**
 * 信息流的卡片模块：横向排列的一组卡片（图标、标题、说明、角标）
 */
public class InfoFlowCardEntity {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Each card is self-contained. Id is 0 until set, so two unset cards report the same id.
     */
    public static class ItemsBean {
        private int id;
        private String title;
        private String desc;
        private String icon;
        private String direct;
        /**
         * A boolean here, while InfoFlowListEntity keeps need_login as an int. The getter uses the
         * get prefix rather than is, and the value is false until set.
         */
        private boolean need_login;
        /**
         * 角标：1 最新，2 最热，0 无
         */
        private int subscript;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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

        /**
         * Only codes 0, 1 and 2 carry a described meaning. The setter does no range check, so any
         * other int reaches the caller unchanged.
         */
        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
        }
    }
}
