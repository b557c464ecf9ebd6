/*
 * Builds the list of default emoji images with their "[s:n]" names and looks one up by that name.
 * Only type 0 has any entries.
 */
package com.qianfan;

import com.galteno.forum.R;
import com.galteno.forum.emoji.entity.EmojiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情的写法与图片的对应：文字里的 "[s:编号]" 显示为对应的表情图
 */
public class DisplayRules {

    /** 默认表情（类型 0），按编号排列 */
    private static final int[] DEFAULT_EMOJIS = {
            R.mipmap.emoji_1, R.mipmap.emoji_2, R.mipmap.emoji_3, R.mipmap.emoji_4, R.mipmap.emoji_5,
            R.mipmap.emoji_6, R.mipmap.emoji_7, R.mipmap.emoji_8, R.mipmap.emoji_9, R.mipmap.emoji_10,
            R.mipmap.emoji_11, R.mipmap.emoji_12, R.mipmap.emoji_13, R.mipmap.emoji_14, R.mipmap.emoji_15,
            R.mipmap.emoji_16, R.mipmap.emoji_17, R.mipmap.emoji_18, R.mipmap.emoji_19, R.mipmap.emoji_20};

    /**
     * 某一类的全部表情
     */
    public static List<EmojiItem> getAllByType(int type) {
        List<EmojiItem> list = new ArrayList<>();
        if (type == 0) {
            // The name number is the array index plus one; for example, index 2 (R.mipmap.emoji_3)
            // gets "[s:3]". Any type other than 0 returns an empty list.
            for (int i = 0; i < DEFAULT_EMOJIS.length; i++) {
                list.add(new EmojiItem(DEFAULT_EMOJIS[i], 0, "[s:" + (i + 1) + "]"));
            }
        }
        return list;
    }

    /**
     * 按写法（如 "[s:3]"）找表情，没有时为 null
     */
    public static EmojiItem getEmojiFromName(String name) {
        // Rebuilds the full type-0 list on every call and compares each item's getName with
        // equals. With no match, the result is null.
        for (EmojiItem item : getAllByType(0)) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }
}
