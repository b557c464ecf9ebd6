package com.galteno.forum.entity.forum;

import java.util.List;

public class ForumListActivityEntity {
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

    public static class DataEntity {
        /** 帖子列表项；发送中/发送失败的本地帖子也用它展示（uploadItemDBId 为本地发帖记录的 id） */
        public static class ThreadEntity {
            private long uploadItemDBId;
            private int tid;
            private int fid;
            private String subject;
            private int authorid;
            private String author;
            private String postdate;
            private int hits;
            private String replies;
            private String icon;
            private String fname;
            private int threadtype;
            private String lastdate;
            private String attnum;
            private List<ImgsEntity> imgs;

            public long getUploadItemDBId() {
                return uploadItemDBId;
            }

            public void setUploadItemDBId(long uploadItemDBId) {
                this.uploadItemDBId = uploadItemDBId;
            }

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public void setAuthorid(int authorid) {
                this.authorid = authorid;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getPostdate() {
                return postdate;
            }

            public void setPostdate(String postdate) {
                this.postdate = postdate;
            }

            public void setHits(int hits) {
                this.hits = hits;
            }

            public String getReplies() {
                return replies;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setFname(String fname) {
                this.fname = fname;
            }

            public void setThreadtype(int threadtype) {
                this.threadtype = threadtype;
            }

            public void setLastdate(String lastdate) {
                this.lastdate = lastdate;
            }

            public String getAttnum() {
                return attnum;
            }

            public void setAttnum(String attnum) {
                this.attnum = attnum;
            }

            public List<ImgsEntity> getImgs() {
                return imgs;
            }

            public void setImgs(List<ImgsEntity> imgs) {
                this.imgs = imgs;
            }

            public static class ImgsEntity {
                private String attachurl;
                private int width;
                private int height;

                public String getAttachurl() {
                    return attachurl;
                }

                public void setAttachurl(String attachurl) {
                    this.attachurl = attachurl;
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
}
