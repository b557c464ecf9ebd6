/*
 * Reply holder with ret, text and a DataEntity that holds a list of GroupChatDataList items. Each
 * item is a group with an id, name, cover, description and an integer relate value. Reaching one
 * group goes through getData().getList().get(i); data and list both stay null until set, so each
 * step needs a null check.
 */
package com.galteno.forum.entity.chat;

import java.util.List;

public class ChatGroupConnectedHomePageEntity {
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
         * Unlike the list in ChatFriendEntity, this list has no initial value and is null when
         * never set.
         */
        private List<GroupChatDataList> list;

        public List<GroupChatDataList> getList() {
            return list;
        }

        public void setList(List<GroupChatDataList> list) {
            this.list = list;
        }

        /**
         * Nested two levels deep and static, so it can be built without any outer instance.
         */
        public static class GroupChatDataList {
            private int gid;
            private String name;
            private String cover;
            private String desc;
            /**
             * An int that defaults to 0 when it is never set.
             */
            private int relate;

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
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

            public int getRelate() {
                return relate;
            }

            public void setRelate(int relate) {
                this.relate = relate;
            }
        }
    }
}
