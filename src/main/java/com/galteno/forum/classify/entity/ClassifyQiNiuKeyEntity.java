/*
 * Holds an image address with its width and height; the sizes default to 0 and the address to null
 * until their setters run.
 */
package com.galteno.forum.classify.entity;

public class ClassifyQiNiuKeyEntity {
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
