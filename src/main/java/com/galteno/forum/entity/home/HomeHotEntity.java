/*
 * Models one page of hot threads as a ret/text envelope around a list of DataEntity posts. Each
 * post carries title, author, cover, a reply count and a direct string. Unlike the cached
 * activities list, neither class here implements Serializable, so these objects cannot pass
 * through Java serialization as they stand.
 */
package com.galteno.forum.entity.home;

import java.util.List;

/**
 * 今日热门（home/hotthreadtab）的响应：一页热门帖子
 */
public class HomeHotEntity {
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
        private String title;
        private String author;
        private String cover;
        /**
         * Stays 0 until setReplies is called, so an unset count cannot be told apart from a post
         * with zero replies.
         */
        private int replies;
        private String direct;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getReplies() {
            return replies;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
