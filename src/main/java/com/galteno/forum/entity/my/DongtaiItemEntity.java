/*
 * One entry built from three parts: a direct string, a DateBean split into year, month and day
 * strings, and an InfoBean with an id, a type, a title, tags, attachments and counters. Dates stay
 * as three separate strings, so ordering or formatting them needs parsing first. The counters are
 * mixed: view and like numbers are strings while is_like is an int, so updating a like count
 * locally means parsing like_num and writing a string back.
 */
package com.galteno.forum.entity.my;

import com.galteno.forum.entity.common.CommonAttachEntity;

import java.util.List;

public class DongtaiItemEntity {
    private String direct;
    private DateBean date;
    private InfoBean info;

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public DateBean getDate() {
        return date;
    }

    public void setDate(DateBean date) {
        this.date = date;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Each part is a string, so "03" and "3" are different values, and as text "10" sorts before
     * "9".
     */
    public static class DateBean {
        private String year;
        private String month;
        private String day;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }

    public static class InfoBean {
        /**
         * An int id that defaults to 0 when unset.
         */
        private int tid;
        private int type;
        private String title;
        /**
         * The element type is Object, so readers must check and cast each tag before use.
         */
        private List<Object> side_tags;
        private List<CommonAttachEntity> attaches;
        /**
         * These counters are strings, so they can hold any text and cannot be incremented without
         * parsing.
         */
        private String view_num;
        private String like_num;
        /**
         * Held as an int, unlike the string counters beside it; defaults to 0.
         */
        private int is_like;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Object> getSide_tags() {
            return side_tags;
        }

        public void setSide_tags(List<Object> side_tags) {
            this.side_tags = side_tags;
        }

        public List<CommonAttachEntity> getAttaches() {
            return attaches;
        }

        public void setAttaches(List<CommonAttachEntity> attaches) {
            this.attaches = attaches;
        }

        public String getView_num() {
            return view_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }
    }
}
