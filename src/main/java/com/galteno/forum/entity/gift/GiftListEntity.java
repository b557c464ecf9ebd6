/*
 * The top level holds ret, text and a DataEntity. That DataEntity combines two lists, items of
 * GiftDataEntity and rank of GiftHotListEntity, with a single user_send that reuses the
 * GiftHotListEntity row type.
 */
package com.galteno.forum.entity.gift;

import java.util.List;

/**
 * 礼物榜（wallet/gift-list）：收到的礼物 items，送礼排行 rank，当前用户的送礼情况 user_send
 */
public class GiftListEntity {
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
        private List<GiftDataEntity> items;
        private List<GiftHotListEntity> rank;
        /**
         * A single row, not a list, and null if never set. It shares its row type with rank but is
         * kept apart from that list.
         */
        private GiftHotListEntity user_send;

        public List<GiftDataEntity> getItems() {
            return items;
        }

        public void setItems(List<GiftDataEntity> items) {
            this.items = items;
        }

        public List<GiftHotListEntity> getRank() {
            return rank;
        }

        public void setRank(List<GiftHotListEntity> rank) {
            this.rank = rank;
        }

        public GiftHotListEntity getUser_send() {
            return user_send;
        }

        public void setUser_send(GiftHotListEntity user_send) {
            this.user_send = user_send;
        }
    }
}
