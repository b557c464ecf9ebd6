/*
 * Carries a wallet bill response: ret and text at the top, then WalletDetailData with a balance
 * string and a list of WalletMessageData entries. The three classes nest, so a reader walks
 * getData, then getList, then each entry's getters. Any level can be null when it was never set.
 */
package com.galteno.forum.entity.chat;

import java.util.List;

/**
 * 钱包明细（wallet/bill-list）：余额与每笔收支
 */
public class WalletEntity {
    private int ret;
    private String text;
    private WalletDetailData data;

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

    public WalletDetailData getData() {
        return data;
    }

    public void setData(WalletDetailData data) {
        this.data = data;
    }

    public static class WalletDetailData {
        /**
         * Balance is kept as text, not a number, so any arithmetic or formatting must parse it
         * first and handle a null or non-numeric value there.
         */
        private String balance;
        /**
         * Null, not an empty list, when never set, so loops over it must check for null first.
         */
        private List<WalletMessageData> list;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public List<WalletMessageData> getList() {
            return list;
        }

        public void setList(List<WalletMessageData> list) {
            this.list = list;
        }

        /**
         * Each entry keeps created_at as a raw string, so sorting or date display must parse it.
         * The int fields user_id, from_type and from_id read 0 when unset, which callers cannot
         * tell apart from a real 0.
         */
        public static class WalletMessageData {
            private int user_id;
            private String user_name;
            private String user_icon;
            private String created_at;
            private String content;
            private String img;
            private String img_text;
            private int from_type;
            private int from_id;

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

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getImg_text() {
                return img_text;
            }

            public void setImg_text(String img_text) {
                this.img_text = img_text;
            }

            public int getFrom_type() {
                return from_type;
            }

            public void setFrom_type(int from_type) {
                this.from_type = from_type;
            }

            public int getFrom_id() {
                return from_id;
            }

            public void setFrom_id(int from_id) {
                this.from_id = from_id;
            }
        }
    }
}
