/*
 * Response wrapper for a forum list: ret, text and a DataEntity with the forum header entries, the
 * thread list, a topped list with a top_limit, a list of ForumPlateFilterEntity sort filters, a
 * ThemeTypeEntity and the is_sort and default_order ints. Nested classes model the parts:
 * ForumEntity for a header, Topped pairing a tid with a subject, and ThreadEntity for each list
 * row, which holds its own ImgsEntity images. A ThreadEntity is also built locally for rows tied
 * to a local record through uploadItemDBId, with state telling the cases apart. None of
 * DataEntity's lists is created by default.
 */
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
        /**
         * Forum, thread, topped and sort all start null, so an object whose setters were never
         * called returns null from these getters rather than empty lists.
         */
        private List<ForumEntity> forum;
        private List<ThreadEntity> thread;
        /**
         * Kept apart from the thread list; nothing in this class removes a topped tid from thread,
         * so the same tid can appear in both.
         */
        private List<Topped> topped;
        /**
         * An int that reads 0 until set; nothing here trims the topped list to this size.
         */
        private int top_limit;
        private List<ForumPlateFilterEntity> sort;
        private ThemeTypeEntity type;
        /**
         * Is_sort and default_order are plain ints, both 0 on a fresh object.
         */
        private int is_sort;
        private int default_order;

        public List<ForumEntity> getForum() {
            return forum;
        }

        public void setForum(List<ForumEntity> forum) {
            this.forum = forum;
        }

        public List<ThreadEntity> getThread() {
            return thread;
        }

        public void setThread(List<ThreadEntity> thread) {
            this.thread = thread;
        }

        public List<Topped> getTopped() {
            return topped;
        }

        public void setTopped(List<Topped> topped) {
            this.topped = topped;
        }

        public int getTop_limit() {
            return top_limit;
        }

        public void setTop_limit(int top_limit) {
            this.top_limit = top_limit;
        }

        public List<ForumPlateFilterEntity> getSort() {
            return sort;
        }

        public void setSort(List<ForumPlateFilterEntity> sort) {
            this.sort = sort;
        }

        public ThemeTypeEntity getType() {
            return type;
        }

        public void setType(ThemeTypeEntity type) {
            this.type = type;
        }

        public int getIs_sort() {
            return is_sort;
        }

        public void setIs_sort(int is_sort) {
            this.is_sort = is_sort;
        }

        public int getDefault_order() {
            return default_order;
        }

        public void setDefault_order(int default_order) {
            this.default_order = default_order;
        }

        /** 版块头部信息 */
        public static class ForumEntity {
            private int fid;
            private String name;
            private String logo;
            private String desc;
            /**
             * An int flag, 0 until set.
             */
            private int isfavor;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }
        }

        /** 置顶帖 */
        public static class Topped {
            private int tid;
            private String subject;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }
        }

        /** 帖子列表项；发送中/发送失败的本地帖子也用它展示（uploadItemDBId 为本地发帖记录的 id） */
        public static class ThreadEntity {
            /**
             * A long, unlike the int tid and fid; it reads 0 for a row that never got
             * setUploadItemDBId.
             */
            private long uploadItemDBId;
            private int tid;
            private int fid;
            private String subject;
            private int authorid;
            private String author;
            private String postdate;
            private int hits;
            /**
             * Replies and attnum are Strings while hits is an int, so arithmetic on them needs
             * parsing, and Integer.parseInt throws NumberFormatException on null or non-numeric
             * text.
             */
            private String replies;
            private String icon;
            private String fname;
            private int threadtype;
            private String lastdate;
            private String attnum;
            /**
             * Null until setImgs is called; each ImgsEntity holds an attachurl with its int width
             * and height.
             */
            private List<ImgsEntity> imgs;
            /** 0 已发布，1 发送中，2 发送失败 */
            private int state;
            /**
             * Redpkg and special are int codes whose meaning this class does not fix; both read 0
             * until set.
             */
            private int redpkg;
            private int special;

            /**
             * Returns 0 for a fresh ThreadEntity, which by the codes on the field counts as
             * published until setState is called; for example setState(2) marks the row as failed.
             */
            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getRedpkg() {
                return redpkg;
            }

            public void setRedpkg(int redpkg) {
                this.redpkg = redpkg;
            }

            public int getSpecial() {
                return special;
            }

            public void setSpecial(int special) {
                this.special = special;
            }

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

            /**
             * No getter is declared for fid, so it can be set but not read back through this
             * class; the same holds for authorid, hits, icon, fname, threadtype and lastdate.
             */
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

            /**
             * Returns the stored list itself, so adding or removing images through it changes this
             * thread.
             */
            public List<ImgsEntity> getImgs() {
                return imgs;
            }

            public void setImgs(List<ImgsEntity> imgs) {
                this.imgs = imgs;
            }

            public static class ImgsEntity {
                private String attachurl;
                private int width;
                /**
                 * Width and height are 0 when unset, so integer division by height for an image
                 * without a size throws ArithmeticException.
                 */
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
