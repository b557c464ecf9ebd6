/*
 * Serializable parameter bundle of three strings (content, direct and img_url) with plain
 * accessors; each field stays null until its setter runs.
 */
package com.galteno.forum.entity.js;

import java.io.Serializable;

public class JsChatClassifyParams implements Serializable {
    /**
     * A fixed version id keeps instances serialized earlier readable when fields are only added
     * later.
     */
    private static final long serialVersionUID = 1L;
    private String content;
    private String direct;
    private String img_url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
