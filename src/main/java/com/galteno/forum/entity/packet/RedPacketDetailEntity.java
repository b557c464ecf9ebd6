/*
 * Holds a packet's details behind a ret code and text. The data object names the sender and gives
 * the message, the total money and count, how many were received and for how much, this user's
 * amount, and a list of receivers. Each receiver has a name, an amount and a time. Counts are ints
 * while every amount is a string. Nothing here checks that received_num stays within num, or that
 * list.size() matches received_num.
 */
package com.galteno.forum.entity.packet;

import java.util.List;

/**
 * 红包详情（package/detail）：谁发的、共多少，谁领了多少
 */
public class RedPacketDetailEntity {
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
        private int pid;
        private String username;
        private String msg;
        /**
         * money, received_money and my_money are strings, so finding what is left, for example
         * "10.00" minus "6.50" giving 3.50, needs both values parsed first.
         */
        private String money;
        private int num;
        /**
         * The remaining count is num minus received_num, for example 10 - 4 = 6; neither value is
         * bounded here.
         */
        private int received_num;
        private String received_money;
        private String my_money;
        private List<ReceiverEntity> list;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getReceived_num() {
            return received_num;
        }

        public void setReceived_num(int received_num) {
            this.received_num = received_num;
        }

        public String getReceived_money() {
            return received_money;
        }

        public void setReceived_money(String received_money) {
            this.received_money = received_money;
        }

        public String getMy_money() {
            return my_money;
        }

        public void setMy_money(String my_money) {
            this.my_money = my_money;
        }

        public List<ReceiverEntity> getList() {
            return list;
        }

        public void setList(List<ReceiverEntity> list) {
            this.list = list;
        }

        /**
         * Each ReceiverEntity keeps time as the raw string given, so ordering receivers by time is
         * left to callers.
         */
        public static class ReceiverEntity {
            private String username;
                private String money;
            private String time;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
