/*
 * Collects the share content a page supplied: title, image, link, text and several extra fields,
 * each through a paired setter and getter. There are no constructor arguments, so any field not
 * set stays null, false or 0. Nothing here checks URLs or requires any field, so a receiver must
 * handle missing values itself.
 */
package com.galteno.forum.event.webview;

import com.galteno.forum.entity.WxParams;

/**
 * 网页设置的分享内容。
 */
public class SetShareInfoEvent {
    private String tag;
    private String title;
    private String imageUrl;
    private String link;
    private String content;
    /**
     * fromNewJs stays false unless set, so a receiver branching on isFromNewJs takes its false
     * branch whenever the sender skipped this setter.
     */
    private boolean fromNewJs;
    private String functionName;
    private String directLink;
    /**
     * shareType is 0 unless set, and this class gives its values no meaning.
     */
    private int shareType;
    /**
     * Stores the reference, not a copy, so later changes to the same WxParams object are visible
     * through getWxParams.
     */
    private WxParams wxParams;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setFromNewJs(boolean fromNewJs) {
        this.fromNewJs = fromNewJs;
    }

    public boolean isFromNewJs() {
        return fromNewJs;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setDirectLink(String directLink) {
        this.directLink = directLink;
    }

    public String getDirectLink() {
        return directLink;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setWxParams(WxParams wxParams) {
        this.wxParams = wxParams;
    }

    public WxParams getWxParams() {
        return wxParams;
    }
}
