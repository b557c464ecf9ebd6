/*
 * Extends BaseResultEntity with a data object whose only field is the int ignoreNotice, read
 * through getData().getIgnoreNotice().
 */
package com.galteno.forum.entity.chat.service;

import com.galteno.forum.entity.BaseResultEntity;

/**
 * 切换服务号消息提醒（user/change-service-notice-status）的结果
 */
public class ServiceNoticeStatusEntity extends BaseResultEntity {
    /**
     * Null until set, so getData() needs a null check before the flag is read.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private int ignoreNotice;

        public int getIgnoreNotice() {
            return ignoreNotice;
        }

        public void setIgnoreNotice(int ignoreNotice) {
            this.ignoreNotice = ignoreNotice;
        }
    }
}
