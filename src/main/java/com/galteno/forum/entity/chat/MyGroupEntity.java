/*
 * Response wrapper listing groups: an int ret, a text string and a MyGroupList whose list holds
 * MyGroupData entries, each with an eid, a name and a cover string. Reaching the entries goes
 * through getData().getList(), and both of those return null until their setters run.
 */
package com.galteno.forum.entity.chat;

import java.util.List;

public class MyGroupEntity {
    private int ret;
    private String text;
    private MyGroupList data;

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

    public MyGroupList getData() {
        return data;
    }

    public void setData(MyGroupList data) {
        this.data = data;
    }

    public static class MyGroupList {
        /**
         * Not initialized, so a MyGroupList that never received setList returns null rather than
         * an empty list; getList hands back the stored list itself, so changes made through it
         * alter this object.
         */
        private List<MyGroupData> list;

        public List<MyGroupData> getList() {
            return list;
        }

        public void setList(List<MyGroupData> list) {
            this.list = list;
        }

        public static class MyGroupData {
            private String eid;
            private String name;
            private String cover;

            /** 环信群组 id */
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
        }
    }
}
