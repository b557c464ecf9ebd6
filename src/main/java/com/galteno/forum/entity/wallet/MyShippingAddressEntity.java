/*
 * Response model for a list of shipping addresses: ret and text sit at the top, and data holds a
 * list of address records. Each record is Serializable and carries an int aid, a receiver name, a
 * mobile number and the address split into province, city, area and detail strings. PayInfoEntity
 * reuses the same record type for its address list.
 */
package com.galteno.forum.entity.wallet;

import java.io.Serializable;
import java.util.List;

public class MyShippingAddressEntity {
    private int ret;
    private String text;
    /**
     * Null until set; no empty-list default is provided, so callers must check before iterating.
     */
    private List<MyShippingAddressData> data;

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

    public List<MyShippingAddressData> getData() {
        return data;
    }

    public void setData(List<MyShippingAddressData> data) {
        this.data = data;
    }

    /**
     * Only this nested record is Serializable, not the outer response, so it alone can be written
     * with Java serialization.
     */
    public static class MyShippingAddressData implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Numeric address id; it is 0 when not set.
         */
        private int aid;
        private String name;
        private String mobile;
        private String province;
        private String city;
        private String area;
        private String detail;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
