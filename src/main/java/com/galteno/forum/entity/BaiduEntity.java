/*
 * Mutable holder for one location result: a numeric result code plus a city and a district name.
 * It adds no checks, so callers must test the code themselves against the success values the class
 * comment lists.
 */
package com.galteno.forum.entity;

/**
 * 一次百度定位的结果：errorCode 为 BDLocation 的定位类型（61 GPS、161 网络定位为成功）
 */
public class BaiduEntity {
    private int errorCode;
    private String city;
    private String district;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
