/*
 * Holds a link's display text and its target URL. The two field names are spelled differently, and
 * each getter and setter keeps its own field's exact spelling.
 */
package com.galteno.forum.entity.chat;

/**
 * 管理员消息里可点击的文字（消息扩展 redirct）：显示的文字与打开的地址
 */
public class ChatAdminDirectEntity {
    private String redirect_name;
    private String redirct_url;

    public String getRedirect_name() {
        return redirect_name;
    }

    public void setRedirect_name(String redirect_name) {
        this.redirect_name = redirect_name;
    }

    public String getRedirct_url() {
        return redirct_url;
    }

    public void setRedirct_url(String redirct_url) {
        this.redirct_url = redirct_url;
    }
}
