/*
 * Response wrapper for one group: an int ret, a text string and a data object that in turn holds a
 * single Group. Reading a group's fields means walking getData().getGroup(), and neither level is
 * created by default, so both steps need null checks. Group carries gid and eid, name, cover and
 * desc, a notice string with its notice_at string, an int num and three int flags, is_admin,
 * is_max and is_close.
 */
package com.galteno.forum.entity.chat;

public class GroupInfoEntity {
    /**
     * Declared in this class directly rather than inherited; an unset ret reads 0.
     */
    private int ret;
    private String text;
    /**
     * Null until setData is called, so getData() on a fresh object returns null.
     */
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
         * Also null by default, which is why getData().getGroup() needs a second null check.
         */
        private Group group;

        public Group getGroup() {
            return group;
        }

        public void setGroup(Group group) {
            this.group = group;
        }

        public static class Group {
            private int gid;
            private String notice;
            private String notice_at;
            /**
             * Stored as an int, not a boolean, and reads 0 until set; callers compare it against a
             * number.
             */
            private int is_admin;

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public String getNotice() {
                return notice;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }

            public String getNotice_at() {
                return notice_at;
            }

            public void setNotice_at(String notice_at) {
                this.notice_at = notice_at;
            }

            public int getIs_admin() {
                return is_admin;
            }

            public void setIs_admin(int is_admin) {
                this.is_admin = is_admin;
            }

            /**
             * These fields sit after the accessors above, which makes no difference in Java; Group
             * has eleven fields in all, each with a plain getter and setter.
             */
            private String eid;
            private String name;
            private String cover;
            private String desc;
            private int num;
            /**
             * Like is_admin, is_max and is_close are int flags that default to 0.
             */
            private int is_max;
            private int is_close;

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getIs_max() {
                return is_max;
            }

            public void setIs_max(int is_max) {
                this.is_max = is_max;
            }

            public int getIs_close() {
                return is_close;
            }

            public void setIs_close(int is_close) {
                this.is_close = is_close;
            }
        }
    }
}
