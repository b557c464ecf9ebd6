/*
 * Mutable holder of share-related values with no logic of its own. Four argument constructors each
 * fill a different subset of fields and leave the rest at Java defaults (null, 0, false).
 * Everything else is read and written through plain getters and setters. Nothing is validated, so
 * a caller reads back exactly what was last stored.
 */
package com.galteno.forum.entity.webview;

public class LocalShareEntity {
    /**
     * tid is a String while pid, fid and authorId are ints; no member converts between them.
     */
    private String tid;
    private int pid;
    private int authorId;
    private int from;
    private int redPacketStatus;
    private String link;
    /**
     * No constructor sets videoUrl, so it stays null until setVideoUrl is called.
     */
    private String videoUrl;
    private int fid;
    /**
     * isCollect is an int, not a boolean, and any value is stored as given.
     */
    private int isCollect;
    private String shareWord;

    private String remarkName;
    private String otherName;
    /**
     * reportUid and the four report fields below are set by no constructor; they read 0 until
     * their setters run.
     */
    private int reportUid;

    private int reportType;
    private int reportBelongId;
    private int reportBelongType;

    /**
     * Only the seven-argument constructor and setIntoBlackList change this from false.
     */
    private boolean intoBlackList;

    private String allowEditUrl;
    private boolean viewMaster;
    private boolean orderDesc;

    public LocalShareEntity() {
    }

    /**
     * Sets just link and shareWord; every int field is 0 and every boolean false afterwards.
     */
    public LocalShareEntity(String link, String shareWord) {
        this.link = link;
        this.shareWord = shareWord;
    }

    /**
     * link comes first here but tid leads in the two later constructors, and since both are
     * Strings a swapped call still compiles.
     */
    public LocalShareEntity(String link, int from, String tid, boolean intoBlackList,
                            String remarkName, String otherName, String shareWord) {
        this.link = link;
        this.from = from;
        this.tid = tid;
        this.intoBlackList = intoBlackList;
        this.remarkName = remarkName;
        this.otherName = otherName;
        this.shareWord = shareWord;
    }

    /**
     * Widest constructor. For example, new LocalShareEntity("5", url, 1, 3, 4, 0, null, 1, 7,
     * true, false, w) stores fid 3, pid 4, redPacketStatus 0, isCollect 1 and authorId 7.
     * remarkName, otherName, intoBlackList, videoUrl and the report fields stay at their defaults.
     */
    public LocalShareEntity(String tid, String link, int from, int fid, int pid, int redPacketStatus,
                            String allowEditUrl, int isCollect, int authorId,
                            boolean viewMaster, boolean orderDesc, String shareWord) {
        this.link = link;
        this.from = from;
        this.tid = tid;
        this.pid = pid;
        this.authorId = authorId;
        this.redPacketStatus = redPacketStatus;
        this.fid = fid;
        this.isCollect = isCollect;
        this.allowEditUrl = allowEditUrl;
        this.viewMaster = viewMaster;
        this.orderDesc = orderDesc;
        this.shareWord = shareWord;
    }

    /**
     * Same parameter order as the previous constructor minus fid, authorId, allowEditUrl,
     * viewMaster and orderDesc, which remain 0, null or false.
     */
    public LocalShareEntity(String tid, String link, int from, int pid, int redPacketStatus,
                            int isCollect, String shareWord) {
        this.link = link;
        this.from = from;
        this.tid = tid;
        this.pid = pid;
        this.redPacketStatus = redPacketStatus;
        this.isCollect = isCollect;
        this.shareWord = shareWord;
    }

    public String getShareWord() {
        return shareWord;
    }

    public void setShareWord(String shareWord) {
        this.shareWord = shareWord;
    }

    public String getTid() {
        return tid;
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

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public int getReportUid() {
        return reportUid;
    }

    public void setReportUid(int reportUid) {
        this.reportUid = reportUid;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportBelongId() {
        return reportBelongId;
    }

    public void setReportBelongId(int reportBelongId) {
        this.reportBelongId = reportBelongId;
    }

    public int getReportBelongType() {
        return reportBelongType;
    }

    public void setReportBelongType(int reportBelongType) {
        this.reportBelongType = reportBelongType;
    }

    /**
     * False after the two-argument and the widest constructors unless setIntoBlackList was called.
     */
    public boolean isIntoBlackList() {
        return intoBlackList;
    }

    public void setIntoBlackList(boolean intoBlackList) {
        this.intoBlackList = intoBlackList;
    }

    public boolean isViewMaster() {
        return viewMaster;
    }

    public void setViewMaster(boolean viewMaster) {
        this.viewMaster = viewMaster;
    }

    public boolean isOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(boolean orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getAllowEditUrl() {
        return allowEditUrl;
    }

    public void setAllowEditUrl(String allowEditUrl) {
        this.allowEditUrl = allowEditUrl;
    }

    /**
     * Returns null unless setVideoUrl ran.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
