/*
 * Serializable bundle of share values: strings for identifiers, text and URLs, a few int codes,
 * and an optional WxParams object. Five argument constructors cover growing subsets of the fields,
 * and one of them reorders its trailing parameters. User-related fields are set only through
 * setters. Callers read everything back through getters, and toString gives a partial text dump.
 */
package com.galteno.forum.entity.webview;

import com.galteno.forum.entity.WxParams;

import java.io.Serializable;

public class ShareEntity implements Serializable {
    /**
     * Java serialization checks this fixed serialVersionUID on read, and changing it makes streams
     * written with the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7987985944699258377L;
    private String tid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private int from;
    private int pid;
    private int redPacketStatus;
    /**
     * shareType, from, pid and redPacketStatus are stored as given; nothing checks their ranges.
     */
    private int shareType;
    private String direct;
    private String webviewUrl;
    private String shareWord;
    /**
     * Only the two constructors that take WxParams and setWxParams fill this. It is serialized
     * with the entity, so a non-null object whose class is not Serializable makes writeObject
     * throw NotSerializableException.
     */
    private WxParams wxParams;

    /**
     * isUser, userName and userAvatar are set by no constructor; they stay 0 or null until their
     * setters run.
     */
    private int isUser;
    private String userName;
    private String userAvatar;

    public ShareEntity() {
    }

    /**
     * Leaves pid, redPacketStatus, webviewUrl, shareWord and wxParams at 0 or null. In the
     * parameter list, from precedes shareType, then direct.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int shareType, String direct) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.shareType = shareType;
        this.from = from;
        this.direct = direct;
    }

    /**
     * Inserts pid and redPacketStatus between from and shareType; the rest match the
     * eight-argument constructor.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl,
                       int from, int pid, int redPacketStatus, int shareType, String direct) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.pid = pid;
        this.redPacketStatus = redPacketStatus;
        this.shareType = shareType;
        this.direct = direct;
    }

    /**
     * Extends the previous constructor with webviewUrl and then shareWord as the last two
     * parameters.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl,
                       int from, int pid, int redPacketStatus, int shareType, String direct, String webviewUrl, String shareWord) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.pid = pid;
        this.redPacketStatus = redPacketStatus;
        this.shareType = shareType;
        this.direct = direct;
        this.webviewUrl = webviewUrl;
        this.shareWord = shareWord;
    }

    /**
     * Thirteen-argument form: the twelve-argument one plus wxParams at the end.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl,
                       int from, int pid, int redPacketStatus, int shareType, String direct,
                       String webviewUrl, String shareWord, WxParams wxParams) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.pid = pid;
        this.redPacketStatus = redPacketStatus;
        this.shareType = shareType;
        this.direct = direct;
        this.webviewUrl = webviewUrl;
        this.shareWord = shareWord;
        this.wxParams = wxParams;
    }

    /**
     * Eleven arguments with no pid or redPacketStatus, which stay 0. Here wxParams comes before
     * shareWord, the reverse of the thirteen-argument form, so callers moving between the two must
     * reorder them.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl,
                       int from, int shareType, String direct, String webviewUrl, WxParams wxParams, String shareWord) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.shareType = shareType;
        this.from = from;
        this.direct = direct;
        this.webviewUrl =webviewUrl ;
        this.wxParams = wxParams;
        this.shareWord = shareWord;
    }

    public WxParams getWxParams() {
        return wxParams;
    }

    public void setWxParams(WxParams wxParams) {
        this.wxParams = wxParams;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTid() {
        return tid;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getShareWord() {
        return shareWord;
    }

    public void setShareWord(String shareWord) {
        this.shareWord = shareWord;
    }

    /**
     * Returns 0 unless setIsUser was called, since no constructor sets it.
     */
    public int getIsUser() {
        return isUser;
    }

    public void setIsUser(int isUser) {
        this.isUser = isUser;
    }

    /**
     * Omits shareWord, wxParams, isUser, userName and userAvatar. It prints direct without quotes,
     * unlike the other String fields, and a null field appears as the text null.
     */
    @Override
    public String toString() {
        return "ShareEntity{" +
                "tid='" + tid + '\'' +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", content='" + content + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", from=" + from +
                ", webviewUrl='" + webviewUrl + '\'' +
                ", pid=" + pid +
                ", redPacketStatus=" + redPacketStatus +
                ", shareType=" + shareType +
                ", direct=" + direct +
                '}';
    }
}
