/*
 * Plain holder for two strings, a content text and a tips text, each read and written through its
 * own accessor and null until set.
 */
package com.galteno.forum.classify.entity;

public class ClassifyManagerEntity {
    private String content;
    private String tips;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
