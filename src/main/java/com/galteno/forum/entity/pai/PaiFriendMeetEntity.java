/*
 * Models a response with an int ret, a text message and a data block. The block holds four int
 * fields (meet_allow, is_full, have_more, last_time) and a list of user entries, each with an id,
 * name, icon, age and distance. The class only stores values; nothing here reads have_more or
 * last_time or checks the list.
 */
package com.galteno.forum.entity.pai;

import java.util.List;

public class PaiFriendMeetEntity {
    private int ret;
    private String text;
    private PaiFriendMeetData data;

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

    public PaiFriendMeetData getData() {
        return data;
    }

    public void setData(PaiFriendMeetData data) {
        this.data = data;
    }

    public static class PaiFriendMeetData {
        private int meet_allow;
        private int is_full;
        private int have_more;
        /**
         * An int that holds whatever number was set; no unit or conversion is applied in this
         * class.
         */
        private int last_time;
        /**
         * Has no initializer, so the list is null until setList is called; readers must handle
         * null as well as an empty list.
         */
        private List<PaiFriendMeetList> list;

        public int getMeet_allow() {
            return meet_allow;
        }

        public void setMeet_allow(int meet_allow) {
            this.meet_allow = meet_allow;
        }

        public int getIs_full() {
            return is_full;
        }

        public void setIs_full(int is_full) {
            this.is_full = is_full;
        }

        public int getHave_more() {
            return have_more;
        }

        public void setHave_more(int have_more) {
            this.have_more = have_more;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        /**
         * Returns the stored reference itself, so changes made to the returned list show up in
         * this object.
         */
        public List<PaiFriendMeetList> getList() {
            return list;
        }

        public void setList(List<PaiFriendMeetList> list) {
            this.list = list;
        }

        /**
         * One user entry. Age and distance are Strings shown as given, and user_id reads 0 when
         * never set.
         */
        public static class PaiFriendMeetList {
            private int user_id;
            private String user_name;
            private String user_icon;
            private String age;
            private String distance;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_icon() {
                return user_icon;
            }

            public void setUser_icon(String user_icon) {
                this.user_icon = user_icon;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }
        }
    }
}
