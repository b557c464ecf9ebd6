/*
 * Plain row for the logged-in user's profile and login credentials. UserSession loads the table,
 * keeps the last row as the current user and maps null strings to "" in its getters. Integer
 * fields default to 0 when never set, and UserSession counts a uid of 0 or less as not logged in.
 * Only im_password is both changed and saved through UserSession; gender and birthday are changed
 * there in memory only.
 */
package com.wangjing.dbhelper.model;

/**
 * 当前登录用户的资料（登录接口的 data，fastjson 解析后存入本表，UserSession 读取）
 */
public class UserDataEntity {

    /**
     * Database key of the row, separate from uid; UserSession picks the current user by list
     * position, not by this key.
     */
    private Long id;
    /**
     * UserSession.isLogin is true only when this is above zero, so a row with uid 0 still counts
     * as logged out.
     */
    private int uid;
    private String username;
    private String nickname;
    private String phone;
    private String email;
    private String faceurl;
    private String sign;
    /**
     * Free-form string; UserSession.setBirthday writes it in memory and leaves saving to its
     * caller.
     */
    private String birthday;
    /**
     * Left at 0 when never set; UserSession.setGender only updates the cached object.
     */
    private int gender;
    private String level;
    private String rename_card;
    private String cover;
    private int has_received;
    private String country;
    private String intelCode;
    /**
     * Read through UserSession.getToken, which returns "" when the field is null or no user is
     * loaded.
     */
    private String token;
    private String temp_token;
    private String token_prefix;
    /**
     * Changed and saved together by UserSession.setImPassword.
     */
    private String im_password;
    private String u_level;
    private String u_level_name;
    /**
     * Integer form of the user level, kept apart from the string fields u_level and u_level_name.
     */
    private int u_level_num;

    public UserDataEntity() {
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRename_card() {
        return rename_card;
    }

    public void setRename_card(String rename_card) {
        this.rename_card = rename_card;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getHas_received() {
        return has_received;
    }

    public void setHas_received(int has_received) {
        this.has_received = has_received;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIntelCode() {
        return intelCode;
    }

    public void setIntelCode(String intelCode) {
        this.intelCode = intelCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTemp_token() {
        return temp_token;
    }

    public void setTemp_token(String temp_token) {
        this.temp_token = temp_token;
    }

    public String getToken_prefix() {
        return token_prefix;
    }

    public void setToken_prefix(String token_prefix) {
        this.token_prefix = token_prefix;
    }

    public String getIm_password() {
        return im_password;
    }

    public void setIm_password(String im_password) {
        this.im_password = im_password;
    }

    public String getU_level() {
        return u_level;
    }

    public void setU_level(String u_level) {
        this.u_level = u_level;
    }

    public String getU_level_name() {
        return u_level_name;
    }

    public void setU_level_name(String u_level_name) {
        this.u_level_name = u_level_name;
    }

    public int getU_level_num() {
        return u_level_num;
    }

    public void setU_level_num(int u_level_num) {
        this.u_level_num = u_level_num;
    }
}
