package com.galteno.forum.entity.infoflowmodule.base;

import com.galteno.forum.classify.entity.ClassifyCountExt;
import com.galteno.forum.entity.forum.ForumPlateShareEntity;
import com.galteno.forum.entity.infoflowmodule.HomeColumnForumExt;
import com.galteno.forum.entity.infoflowmodule.InfoFlowForumExtEntity;

import java.io.Serializable;
import java.util.List;

public class ModuleDataEntity {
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

    public static class DataEntity implements Serializable {
        private List<ModuleItemEntity> top;
        private List<ModuleItemEntity> head;
        private List<ModuleItemEntity> feed;
        /** 本地圈详情：评论 */
        private List<ModuleItemEntity> foot;
        private ExtEntity ext;
        private int cursor;

        public List<ModuleItemEntity> getTop() {
            return top;
        }

        public void setTop(List<ModuleItemEntity> top) {
            this.top = top;
        }

        public List<ModuleItemEntity> getHead() {
            return head;
        }

        public void setHead(List<ModuleItemEntity> head) {
            this.head = head;
        }

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<ModuleItemEntity> feed) {
            this.feed = feed;
        }

        public List<ModuleItemEntity> getFoot() {
            return foot;
        }

        public void setFoot(List<ModuleItemEntity> foot) {
            this.foot = foot;
        }

        public ExtEntity getExt() {
            return ext;
        }

        public void setExt(ExtEntity ext) {
            this.ext = ext;
        }

        public int getCursor() {
            return cursor;
        }

        public void setCursor(int cursor) {
            this.cursor = cursor;
        }

        public static class ExtEntity implements Serializable {
            private int tabid;
            private InfoFlowForumExtEntity forum;
            private ForumPlateShareEntity share;
            private ClassifyCountExt classifyCount;
            private int last_post_id;
            private int last_side_id;
            private String last_year;
            private String text;
            private HomeColumnForumExt forumInfo;
            private int weather;
            /** 本地圈详情：评论数 */
            private int reply_num;
            /** 视频流：1 没有更多，2 下一页视频，3 推荐视频 */
            private int type;

            public int getTabid() {
                return tabid;
            }

            public void setTabid(int tabid) {
                this.tabid = tabid;
            }

            public InfoFlowForumExtEntity getForum() {
                return forum;
            }

            public void setForum(InfoFlowForumExtEntity forum) {
                this.forum = forum;
            }

            public ForumPlateShareEntity getShare() {
                return share;
            }

            public void setShare(ForumPlateShareEntity share) {
                this.share = share;
            }

            public ClassifyCountExt getClassifyCount() {
                return classifyCount;
            }

            public void setClassifyCount(ClassifyCountExt classifyCount) {
                this.classifyCount = classifyCount;
            }

            public int getLast_post_id() {
                return last_post_id;
            }

            public void setLast_post_id(int last_post_id) {
                this.last_post_id = last_post_id;
            }

            public int getLast_side_id() {
                return last_side_id;
            }

            public void setLast_side_id(int last_side_id) {
                this.last_side_id = last_side_id;
            }

            public String getLast_year() {
                return last_year;
            }

            public void setLast_year(String last_year) {
                this.last_year = last_year;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            /**
             * 论坛频道顶部的版块信息
             */
            public HomeColumnForumExt getForumInfo() {
                return forumInfo;
            }

            public void setForumInfo(HomeColumnForumExt forumInfo) {
                this.forumInfo = forumInfo;
            }

            /**
             * 1 时首页显示天气
             */
            public int getReply_num() {
                return reply_num;
            }

            public void setReply_num(int reply_num) {
                this.reply_num = reply_num;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getWeather() {
                return weather;
            }

            public void setWeather(int weather) {
                this.weather = weather;
            }
        }
    }
}
