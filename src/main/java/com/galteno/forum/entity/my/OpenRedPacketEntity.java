/*
 * Holds the result of opening a red packet in three nested layers. The top layer has a ret code
 * and text beside a data object. The data object has the packet's own id, status and open time.
 * The item object has the prize details. Each layer is a plain holder with getters and setters and
 * no logic, so nothing is checked or derived. An unset int reads 0, an unset boolean reads false
 * and an unset reference reads null, so reaching item fields through getData().getItem() needs a
 * null check at each step.
 */
package com.galteno.forum.entity.my;

/**
 * 拆开的红包（package/open）：状态、打开时间与红包内容
 */
public class OpenRedPacketEntity {
    private int ret;
    private String text;
    private RedPacketContentEntity data;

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

    public RedPacketContentEntity getData() {
        return data;
    }

    public void setData(RedPacketContentEntity data) {
        this.data = data;
    }

    /**
     * Being static and nested, it is created without an enclosing OpenRedPacketEntity and attached
     * with setData; its int status is stored but never interpreted here.
     */
    public static class RedPacketContentEntity {
        private int user_envelope_id;
        private int status;
        /**
         * open_time is kept as the raw string given, with no parsing or format check.
         */
        private String open_time;
        private ItemEntity item;

        public int getUser_envelope_id() {
            return user_envelope_id;
        }

        public void setUser_envelope_id(int user_envelope_id) {
            this.user_envelope_id = user_envelope_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public ItemEntity getItem() {
            return item;
        }

        public void setItem(ItemEntity item) {
            this.item = item;
        }

        /**
         * has_real_code is a boolean here, while RedPacketListEntity.RedPacketEntity keeps
         * real_code as an int, so code moving values between the two types has to convert them.
         */
        public static class ItemEntity {
            private String union_name;
            private String real_linkman;
            private String real_tel;
            private String real_address;
            private boolean has_real_code;
            private String active_time;

            public String getUnion_name() {
                return union_name;
            }

            public void setUnion_name(String union_name) {
                this.union_name = union_name;
            }

            public String getReal_linkman() {
                return real_linkman;
            }

            public void setReal_linkman(String real_linkman) {
                this.real_linkman = real_linkman;
            }

            public String getReal_tel() {
                return real_tel;
            }

            public void setReal_tel(String real_tel) {
                this.real_tel = real_tel;
            }

            public String getReal_address() {
                return real_address;
            }

            public void setReal_address(String real_address) {
                this.real_address = real_address;
            }

            public boolean isHas_real_code() {
                return has_real_code;
            }

            public void setHas_real_code(boolean has_real_code) {
                this.has_real_code = has_real_code;
            }

            public String getActive_time() {
                return active_time;
            }

            public void setActive_time(String active_time) {
                this.active_time = active_time;
            }
        }
    }
}
