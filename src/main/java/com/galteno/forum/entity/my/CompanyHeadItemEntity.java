/*
 * Header data for one user: id, name, tag strings, phone, a description with two int limits, a
 * position and attachments. The position is a nested object of three strings, so latitude and
 * longitude need parsing before any numeric use. Attachments are typed as ArrayList rather than
 * List, so setAttaches accepts no other List implementation.
 */
package com.galteno.forum.entity.my;

import com.galteno.forum.entity.common.CommonAttachEntity;

import java.util.ArrayList;
import java.util.List;

public class CompanyHeadItemEntity {
    private int user_id;
    private String username;
    private List<String> tags;
    private String phone;
    private String desc;
    /**
     * Stored apart from desc; setting either one never checks or changes the other.
     */
    private int desc_limit;
    /**
     * An int that defaults to 0 until set.
     */
    private int max_num;
    private PositionBean position;
    /**
     * The concrete ArrayList type means callers must wrap any other list in new ArrayList<>(...)
     * before passing it in.
     */
    private ArrayList<CommonAttachEntity> attaches;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDesc_limit() {
        return desc_limit;
    }

    public void setDesc_limit(int desc_limit) {
        this.desc_limit = desc_limit;
    }

    public int getMax_num() {
        return max_num;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public PositionBean getPosition() {
        return position;
    }

    public void setPosition(PositionBean position) {
        this.position = position;
    }

    public ArrayList<CommonAttachEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(ArrayList<CommonAttachEntity> attaches) {
        this.attaches = attaches;
    }

    public static class PositionBean {
        private String address;
        /**
         * The coordinates stay strings, so an empty or non-numeric value only fails at the point
         * where a reader parses it.
         */
        private String lat;
        private String lng;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }
}
