package com.qianfan;

import com.galteno.forum.R;
import com.galteno.forum.emoji.entity.EmojiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情表：文字代码 [s:n] 与表情图片的对应，按表情页类型分组
 */
public class DisplayRules {

    private static final EmojiItem[] EMOJIS = {
            new EmojiItem(R.mipmap.emoji_smile, 0, "[s:1]"),
            new EmojiItem(R.mipmap.emoji_laugh, 0, "[s:2]"),
            new EmojiItem(R.mipmap.emoji_cry, 0, "[s:3]"),
            new EmojiItem(R.mipmap.emoji_like, 0, "[s:4]"),
    };

    /** 文字代码对应的表情，没有时为 null */
    public static EmojiItem getEmojiFromName(String name) {
        for (EmojiItem item : EMOJIS) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public static List<EmojiItem> getAllByType(int type) {
        List<EmojiItem> items = new ArrayList<>();
        for (EmojiItem item : EMOJIS) {
            if (item.getType() == type) {
                items.add(item);
            }
        }
        return items;
    }
}
