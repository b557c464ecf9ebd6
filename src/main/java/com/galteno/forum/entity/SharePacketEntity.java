/*
 * Reply holder with ret, text and a nested DataEntity describing a shared packet: packet id,
 * status, text and msg strings, and a user's name, avatar and uid. Nothing is computed; each field
 * is returned exactly as set, or 0 or null when absent.
 */
package com.galteno.forum.entity;

public class SharePacketEntity {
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
     * This nested class has its own text field, separate from the outer one. getText() and
     * getData().getText() read different values.
     */
    public static class DataEntity {
        private int pid;
        private int status;
        private String text;
        private String msg;
        private String username;
        private String avatar;
        /**
         * The uid here is an int while FriendsEntity keeps uid as a string, so comparing the two
         * needs a conversion.
         */
        private int uid;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
