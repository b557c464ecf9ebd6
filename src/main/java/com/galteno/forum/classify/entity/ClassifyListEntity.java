/*
 * Holds a response made of a status code, a message text and a data payload. The payload holds a
 * list of module items, an extension object and an integer cursor. Nothing here checks or defaults
 * a value, so an unset object field reads as null and an unset int as 0.
 */
package com.galteno.forum.classify.entity;

import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class ClassifyListEntity {
    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The payload, where items, extension and cursor travel together; the feed list may be null
     * rather than empty, so check it before iterating.
     */
    public static class DataEntity {
        private List<ModuleItemEntity> feed;
        private ClassifyExtEntity ext;
        private int cursor;

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<ModuleItemEntity> feed) {
            this.feed = feed;
        }

        public ClassifyExtEntity getExt() {
            return ext;
        }

        public void setExt(ClassifyExtEntity ext) {
            this.ext = ext;
        }

        public int getCursor() {
            return cursor;
        }

        public void setCursor(int cursor) {
            this.cursor = cursor;
        }
    }
}
