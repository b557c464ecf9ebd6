/*
 * Bundles a category tab block, an ad block, an int lastStatus and a category name into one
 * holder. CategoryBean carries a tab id, a show_tab flag and a list of CategoryEntity tabs;
 * AdEntity carries the ad's title, description, image, direct value, advert id and show flag.
 * Unlike several other classes in this package, none of these implements Serializable, so passing
 * an instance to Java serialization throws NotSerializableException. Every field is null or zero
 * until its setter runs.
 */
package com.galteno.forum.classify.entity;

import java.util.List;

public class ClassifyExtEntity {

    private CategoryBean category;
    private AdEntity ad;
    private int lastStatus;
    private String category_name;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public AdEntity getAd() {
        return ad;
    }

    public void setAd(AdEntity ad) {
        this.ad = ad;
    }

    public int getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }

    public static class CategoryBean {

        /**
         * show_tab is an int flag, and tab_id is stored apart from tab_info, so nothing here
         * checks that the id matches any entry in the list.
         */
        private int show_tab;
        private int tab_id;
        /**
         * Null until setTab_info runs; the getter returns this list itself, not a copy.
         */
        private List<CategoryEntity> tab_info;

        public int getTab_id() {
            return tab_id;
        }

        public void setTab_id(int tab_id) {
            this.tab_id = tab_id;
        }

        public int getShow_tab() {
            return show_tab;
        }

        public void setShow_tab(int show_tab) {
            this.show_tab = show_tab;
        }

        public List<CategoryEntity> getTab_info() {
            return tab_info;
        }

        public void setTab_info(List<CategoryEntity> tab_info) {
            this.tab_info = tab_info;
        }

    }

    public static class AdEntity {

        /**
         * id is an int while advert_id is a String; they are separate fields and neither is
         * derived from the other.
         */
        private int id;
        private String title;
        private String desc;
        private String image;
        private String direct;
        private String advert_id;
        /**
         * An int rather than a boolean, so any value is accepted; it stays 0 until set.
         */
        private int advert_show;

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

        public String getAdvert_id() {
            return advert_id;
        }

        public void setAdvert_id(String advert_id) {
            this.advert_id = advert_id;
        }

        public int getAdvert_show() {
            return advert_show;
        }

        public void setAdvert_show(int advert_show) {
            this.advert_show = advert_show;
        }
    }
}
