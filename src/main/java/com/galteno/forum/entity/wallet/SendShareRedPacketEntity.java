/*
 * Response model for sending a share red packet. Its data pairs an int order id with a
 * PaiRedPackageEntity, and both are reachable only through getData, which is null until set.
 */
package com.galteno.forum.entity.wallet;

import com.galteno.forum.entity.pai.newpai.PaiRedPackageEntity;

/**
 * 发分享红包的结果：待支付的订单与红包。
 */
public class SendShareRedPacketEntity {
    private int ret;
    private String text;
    private DataEntity data;

    public int getRet() { return ret; }
    public void setRet(int ret) { this.ret = ret; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public DataEntity getData() { return data; }
    public void setData(DataEntity data) { this.data = data; }

    public static class DataEntity {
        /**
         * An int, so an absent order id reads as 0.
         */
        private int order_id;
        private PaiRedPackageEntity pkg;

        public int getOrder_id() { return order_id; }
        public void setOrder_id(int order_id) { this.order_id = order_id; }
        public PaiRedPackageEntity getPkg() { return pkg; }
        public void setPkg(PaiRedPackageEntity pkg) { this.pkg = pkg; }
    }
}
