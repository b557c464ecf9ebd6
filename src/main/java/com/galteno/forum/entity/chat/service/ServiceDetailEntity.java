/*
 * Response for a service account's page: it extends BaseResultEntity and adds one data object.
 * DataEntity holds uid, username, avatar and desc, the int fields isFollow, ignoreNotice,
 * followers and pushCount, a menu list of ServiceMenuEntity and a message list of
 * ServiceMessageEntity. Menus nest through ServiceMenuEntity.child and each message carries its
 * own ServiceItemEntity list, so everything under data forms a small tree. Only the two lists are
 * created up front; data is null until set.
 */
package com.galteno.forum.entity.chat.service;

import com.galteno.forum.entity.BaseResultEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务号主页（user/service-account-info）：服务号资料、菜单与推送过的消息
 */
public class ServiceDetailEntity extends BaseResultEntity {
    /**
     * Null until setData is called; this is the only field the class declares itself.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private int uid;
        private String username;
        private String avatar;
        private String desc;
        private int isFollow;
        /**
         * Same name as the field in ServiceNoticeStatusEntity.DataEntity, but nothing here copies
         * between the two, so this value keeps its old number after a toggle unless set again.
         */
        private int ignoreNotice;
        private int followers;
        private int pushCount;
        /**
         * Both lists start empty, so a DataEntity built without setMenu or setMessage returns
         * size-0 lists instead of null; the getters return the stored lists themselves.
         */
        private List<ServiceMenuEntity> menu = new ArrayList<>();
        private List<ServiceMessageEntity> message = new ArrayList<>();

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public int getIgnoreNotice() {
            return ignoreNotice;
        }

        public void setIgnoreNotice(int ignoreNotice) {
            this.ignoreNotice = ignoreNotice;
        }

        public int getFollowers() {
            return followers;
        }

        public void setFollowers(int followers) {
            this.followers = followers;
        }

        public int getPushCount() {
            return pushCount;
        }

        public void setPushCount(int pushCount) {
            this.pushCount = pushCount;
        }

        public List<ServiceMenuEntity> getMenu() {
            return menu;
        }

        public void setMenu(List<ServiceMenuEntity> menu) {
            this.menu = menu;
        }

        public List<ServiceMessageEntity> getMessage() {
            return message;
        }

        public void setMessage(List<ServiceMessageEntity> message) {
            this.message = message;
        }
    }
}
