/*
 * Mutable holder of a page url together with two title strings, title and jsTitle, kept side by
 * side so a caller can pick either; all three start null.
 */
package com.galteno.forum.entity.webview;

public class WebviewTitleEntity {
    private String url;
    private String title;
    private String jsTitle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJsTitle() {
        return jsTitle;
    }

    public void setJsTitle(String jsTitle) {
        this.jsTitle = jsTitle;
    }
}
