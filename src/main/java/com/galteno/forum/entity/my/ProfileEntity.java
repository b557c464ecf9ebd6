/*
 * Describes a profile response. The top layer has a ret code and text. Its data object gives a
 * done flag, a completion percent, a url, an enterprise flag, a list of AuthPersonListEntity
 * entries and a list of name, text and color rows. The fields are plain values with no checks, so
 * the percent is not clamped to any range and both lists stay null until set.
 */
package com.galteno.forum.entity.my;

import java.util.List;

public class ProfileEntity {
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
     * DataEntity is static and nested, so it is created on its own and attached with setData.
     * profile_done and is_enterprise are ints rather than booleans, and this class gives no
     * meaning to their values.
     */
    public static class DataEntity {
        private int profile_done;
        private int profile_percent;
        private String profile_url;
        private int is_enterprise;
        private List<AuthPersonListEntity> list;
        private List<ProfileInfo> profile_info;

        public int getProfile_done() {
            return profile_done;
        }

        public void setProfile_done(int profile_done) {
            this.profile_done = profile_done;
        }

        public int getProfile_percent() {
            return profile_percent;
        }

        public void setProfile_percent(int profile_percent) {
            this.profile_percent = profile_percent;
        }

        public String getProfile_url() {
            return profile_url;
        }

        public void setProfile_url(String profile_url) {
            this.profile_url = profile_url;
        }

        public int getIs_enterprise() {
            return is_enterprise;
        }

        public void setIs_enterprise(int is_enterprise) {
            this.is_enterprise = is_enterprise;
        }

        public List<AuthPersonListEntity> getList() {
            return list;
        }

        public void setList(List<AuthPersonListEntity> list) {
            this.list = list;
        }

        public List<ProfileInfo> getProfile_info() {
            return profile_info;
        }

        public void setProfile_info(List<ProfileInfo> profile_info) {
            this.profile_info = profile_info;
        }

        /**
         * Each ProfileInfo row keeps its color as a string exactly as supplied; no color parsing
         * happens here.
         */
        public static class ProfileInfo {
            private String name;
            private String text;
            private String color;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }
        }
    }
}
