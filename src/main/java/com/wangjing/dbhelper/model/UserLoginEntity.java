/*
 * Plain row for an account that has signed in on this device, holding the login kind, times,
 * contact and third-party ids, and two flags. Every method reads or writes one field. The getters
 * for the password and the wrong flag are named getDecodeUserPassword and getIsWrong rather than
 * following the usual field-name pattern, so callers must use those names.
 */
package com.wangjing.dbhelper.model;

/**
 * 本机登录过的账号（账号切换列表），密码以编码形式存库
 */
public class UserLoginEntity {

    private Long id;
    private int uid;
    private String userName;
    private String userPassword;
    /** 0 自动 1 密码 2 短信 3 第三方 */
    private int loginType;
    /**
     * Raw long values; this class sets no unit or default beyond 0.
     */
    private long loginTime;
    private long logoutTime;
    private String avatar;
    private String phone;
    private String openId;
    private String unionId;
    private String thirdLoginType;
    /**
     * Field isWrong is exposed as getIsWrong and setIsWrong, not isWrong and setWrong.
     */
    private boolean isWrong;
    private int state;

    public UserLoginEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the stored userPassword value exactly as set through setUserPassword; no conversion
     * happens in this class.
     */
    public String getDecodeUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(long logoutTime) {
        this.logoutTime = logoutTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getThirdLoginType() {
        return thirdLoginType;
    }

    public void setThirdLoginType(String thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }

    public boolean getIsWrong() {
        return isWrong;
    }

    public void setIsWrong(boolean isWrong) {
        this.isWrong = isWrong;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
