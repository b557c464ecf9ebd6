/*
 * Models a paged list response: a status code and message text wrap a payload holding a list of
 * feed rows and an integer cursor. Each row carries a title, a time, a cost and a direct string.
 * All four are text, so a time or an amount is kept exactly as it arrived and must be parsed
 * before any arithmetic.
 */
package com.galteno.forum.classify.entity;

import java.util.List;

/**
 * 分类信息消费记录（fenlei/my-cost-record）
 */
public class MyConsumeEntity {
    private int ret;
    private String text;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null until set, which differs from an empty page; check it before iterating.
         */
        private List<FeedBean> feed;
        /**
         * Integer kept beside the feed; it reads as 0 if the response never sets it.
         */
        private int cursor;

        public List<FeedBean> getFeed() {
            return feed;
        }

        public void setFeed(List<FeedBean> feed) {
            this.feed = feed;
        }

        public int getCursor() {
            return cursor;
        }

        public void setCursor(int cursor) {
            this.cursor = cursor;
        }

        /**
         * One record row; every field is a string, including cost, so a decimal amount keeps its
         * original digits and formatting.
         */
        public static class FeedBean {
            private String title;
            private String time;
            private String cost;
            private String direct;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }
        }
    }
}
