/*
 * Holds a user's album as a list of entries behind a ret code and text. Each entry has an int id,
 * a creation time string, content text and a list of AttachesEntity.
 */
package com.galteno.forum.entity.pai;

import com.galteno.forum.entity.AttachesEntity;

import java.util.List;

public class UserAlbumEntity {
    private int ret;
    private String text;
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

    public static class DataEntity {
        private int id;
        /**
         * created_at is kept as the string given and never parsed here.
         */
        private String created_at;
        private String content;
        /**
         * attaches stays null until set and may also be empty, so reading a first image needs both
         * checks before get(0), in the same way PaiNewDetailEntity.isVideo does.
         */
        private List<AttachesEntity> attaches;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<AttachesEntity> getAttaches() {
            return attaches;
        }

        public void setAttaches(List<AttachesEntity> attaches) {
            this.attaches = attaches;
        }
    }
}
