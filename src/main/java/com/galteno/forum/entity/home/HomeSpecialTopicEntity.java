/*
 * Models the special-topic page response: a ret/text envelope around one data object. That object
 * holds the topic's description and cover, its tags, the InfoFlowEntity items for the current tag
 * and the last_time value used for paging. The envelope class is not Serializable, while the data
 * object, every type nested under it and InfoFlowEntity are, so the payload can be serialized
 * apart from the envelope. No serialVersionUID is declared, so changing fields breaks reading back
 * earlier serialized payloads.
 */
package com.galteno.forum.entity.home;

import java.io.Serializable;
import java.util.List;

/**
 * 专题页（subject/index）的响应：专题信息、标签和当前标签下的内容列表
 */
public class HomeSpecialTopicEntity {
    private int ret;
    private String text;
    private HomeSpecialTopicData data;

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

    public HomeSpecialTopicData getData() {
        return data;
    }

    public void setData(HomeSpecialTopicData data) {
        this.data = data;
    }

    /**
     * Declared static, so it serializes without dragging in the outer envelope. Its lists need
     * Serializable element types, which HomeSpecialTopicTag and InfoFlowEntity both are.
     */
    public static class HomeSpecialTopicData implements Serializable {
        private HomeSpecialTopicInfo info;
        private List<HomeSpecialTopicTag> tag;
        /**
         * Null until set. It holds items for one tag at a time, and the next page is requested
         * with last_time.
         */
        private List<InfoFlowEntity> list;
        /**
         * 时间戳，加载下一页时带上
         */
        private int last_time;

        public HomeSpecialTopicInfo getInfo() {
            return info;
        }

        public void setInfo(HomeSpecialTopicInfo info) {
            this.info = info;
        }

        public List<HomeSpecialTopicTag> getTag() {
            return tag;
        }

        public void setTag(List<HomeSpecialTopicTag> tag) {
            this.tag = tag;
        }

        public List<InfoFlowEntity> getList() {
            return list;
        }

        public void setList(List<InfoFlowEntity> list) {
            this.list = list;
        }

        /**
         * Returns 0 until set. Being an int, it cannot hold a millisecond epoch value, since that
         * exceeds Integer.MAX_VALUE.
         */
        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        /**
         * 专题的描述和封面
         */
        public static class HomeSpecialTopicInfo implements Serializable {
            private String desc;
            private String cover;
            /**
             * Both cover_w and cover_h stay 0 until set, so a ratio such as 750 / cover_h divides
             * by zero on integer math and throws ArithmeticException.
             */
            private int cover_w;
            private int cover_h;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getCover_w() {
                return cover_w;
            }

            public void setCover_w(int cover_w) {
                this.cover_w = cover_w;
            }

            public int getCover_h() {
                return cover_h;
            }

            public void setCover_h(int cover_h) {
                this.cover_h = cover_h;
            }
        }

        public static class HomeSpecialTopicTag implements Serializable {
            /**
             * Pairs an int id with a display name. Tag_id is 0 until set, so an unset tag shares
             * id 0 with any other unset tag.
             */
            private int tag_id;
            private String tag_name;

            public int getTag_id() {
                return tag_id;
            }

            public void setTag_id(int tag_id) {
                this.tag_id = tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }
    }
}
