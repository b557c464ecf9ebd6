/*
 * Response model for a payment's details. Its nested data holds the item title, price and balance
 * as strings, an int need_address flag, and a list of saved addresses that reuses
 * MyShippingAddressData.
 */
package com.galteno.forum.entity.wallet;

import java.util.List;

public class PayInfoEntity {
    private int ret;
    private String text;
    private PayInfoData data;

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

    public PayInfoData getData() {
        return data;
    }

    public void setData(PayInfoData data) {
        this.data = data;
    }

    public static class PayInfoData {
        private String title;
        /**
         * Price and balance are strings, so any arithmetic or comparison needs parsing first; this
         * class does none.
         */
        private String price;
        private String balance;
        /**
         * Int flag that is 0 when absent.
         */
        private int need_address;
        /**
         * Shares its record type with MyShippingAddressEntity, so one address object can move
         * between both models; null until set.
         */
        private List<MyShippingAddressEntity.MyShippingAddressData> address;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public int getNeed_address() {
            return need_address;
        }

        public void setNeed_address(int need_address) {
            this.need_address = need_address;
        }

        public List<MyShippingAddressEntity.MyShippingAddressData> getAddress() {
            return address;
        }

        public void setAddress(List<MyShippingAddressEntity.MyShippingAddressData> address) {
            this.address = address;
        }
    }
}
