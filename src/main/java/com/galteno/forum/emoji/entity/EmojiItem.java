package com.galteno.forum.emoji.entity;

/**
 * 一个表情：图片资源、所属的表情页类型与文字代码（如 [s:1]）
 */
public class EmojiItem {
    private int resId;
    private int type;
    private String name;

    public EmojiItem(int resId, int type, String name) {
        this.resId = resId;
        this.type = type;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
