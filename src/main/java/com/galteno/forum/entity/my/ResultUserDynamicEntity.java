/*
 * Holds a user's activity list: a ret code and text above a list of UserDynamicEntity items. Each
 * item has an id, a source number, the author's face and name, a date, a hit count, a subject,
 * content and an image list. Each ImgsEntity gives a thumbnail url, a large url and a pixel size.
 * There is no logic, so the source value is not checked against any range, and the list is never
 * sorted or filtered here.
 */
package com.galteno.forum.entity.my;

import java.util.List;

/**
 * 用户的动态列表：帖子（source 0）与拍拍（source 1）
 */
public class ResultUserDynamicEntity {
    private int ret;
    private String text;
    private List<UserDynamicEntity> data;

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

    public List<UserDynamicEntity> getData() {
        return data;
    }

    public void setData(List<UserDynamicEntity> data) {
        this.data = data;
    }

    public static class UserDynamicEntity {
        private int tid;
        private int source;
        private String face;
        private String author;
        /**
         * dateline is stored as the raw string given and never parsed, so any ordering by time is
         * done by the caller.
         */
        private String dateline;
        /**
         * hits is an int, unlike imgcount, so it can be compared or summed directly.
         */
        private int hits;
        private String subject;
        private String content;
        /**
         * imgcount is a string set independently of imgs, so it can disagree with imgs.size();
         * nothing here keeps the two in step.
         */
        private String imgcount;
        private List<ImgsEntity> imgs;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgcount() {
            return imgcount;
        }

        public void setImgcount(String imgcount) {
            this.imgcount = imgcount;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

        public static class ImgsEntity {
            private String attachurl;
            private String big_url;
            /**
             * width and height read 0 when unset, so a caller sizing a thumbnail from their ratio
             * must guard against a zero height.
             */
            private int width;
            private int height;

            public String getAttachurl() {
                return attachurl;
            }

            public void setAttachurl(String attachurl) {
                this.attachurl = attachurl;
            }

            public String getBig_url() {
                return big_url;
            }

            public void setBig_url(String big_url) {
                this.big_url = big_url;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }
    }
}
