/*
 * Immutable value for one emoji: its drawable resource id, a group type and the text code that
 * stands for it. All three are fixed at construction.
 */
package com.galteno.forum.emoji.entity;

/**
 * 一个表情：图片资源、分组类型、在文字里的写法（如 "[s:1]"）
 */
public class EmojiItem {

    private final int resId;
    private final int type;
    private final String name;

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
