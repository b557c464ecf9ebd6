/*
 * Models a forum directory response. The top level holds ret and text, and data holds a list of
 * ForumsEntity groups, each with a name and a list of SubforumEntity entries. A consumer walks
 * getData().getForums() and then each group's getSubforum(), and any level can be null if it was
 * never set. Lists are returned as stored, so changes made through a getter alter this object.
 */
package com.galteno.forum.entity.forum;

import java.util.List;

public class ResultAllForumEntity {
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
         * Null until set, which is a different state from empty, so code iterating over it needs a
         * null check first.
         */
        private List<ForumsEntity> forums;

        public List<ForumsEntity> getForums() {
            return forums;
        }

        public void setForums(List<ForumsEntity> forums) {
            this.forums = forums;
        }

        /** 一个分区与它的版块 */
        public static class ForumsEntity {
            private String name;
            private List<SubforumEntity> subforum;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<SubforumEntity> getSubforum() {
                return subforum;
            }

            public void setSubforum(List<SubforumEntity> subforum) {
                this.subforum = subforum;
            }

            public static class SubforumEntity {
                /**
                 * A String here, unlike the int fid in PostStringEntity.Data.Params. Comparisons
                 * must use equals rather than ==, and turning it into a number is left to the
                 * caller.
                 */
                private String fid;
                private String name;
                private String logo;
                private String desc;
                /**
                 * An int that reads 0 until set; the class attaches no meaning to other values.
                 */
                private int isfavor;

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

                public String getFid() {
                    return fid;
                }

                public void setFid(String fid) {
                    this.fid = fid;
                }

                public int getIsfavor() {
                    return isfavor;
                }

                public void setIsfavor(int isfavor) {
                    this.isfavor = isfavor;
                }
            }
        }
    }
}
