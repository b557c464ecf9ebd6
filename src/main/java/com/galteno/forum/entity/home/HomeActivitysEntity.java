/*
 * Models the activities response as a ret/text envelope around a list of activity entries. Each
 * entry holds title, cover, time, address and direct strings. Because the whole object is cached,
 * both the outer class and DataEntity implement Serializable. A field of a type that is not
 * serializable would make writing the cache throw NotSerializableException.
 */
package com.galteno.forum.entity.home;

import java.io.Serializable;
import java.util.List;

/**
 * 首页活动列表（home/activities）的响应，也整体缓存在本地
 */
public class HomeActivitysEntity implements Serializable {
    private int ret;
    private String text;
    /**
     * Null until set. An empty list and a missing list are distinct states that readers see
     * differently.
     */
    private List<DataEntity> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * Neither this class nor its outer class declares a serialVersionUID, so Java derives one from
     * the class shape. Adding or removing a field makes earlier cached copies fail to read back
     * with InvalidClassException.
     */
    public static class DataEntity implements Serializable {
        private String title;
        private String cover;
        /**
         * Kept as the plain string it is given. Nothing here parses or formats it as a date.
         */
        private String time;
        private String address;
        private String direct;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
