/*
 * Edits an EditText for the emoji panel. Inserting replaces the current selection with the emoji's
 * text code as rendered by SmileUtils. Deleting sends a synthetic delete key press, so the view
 * removes text the way a real key would.
 */
package com.galteno.forum.emoji.util;

import android.view.KeyEvent;
import android.widget.EditText;

import com.galteno.forum.emoji.entity.EmojiItem;
import com.galteno.forum.util.SmileUtils;

/**
 * 在输入框里插入、删除表情
 */
public class EmojiInputHelper {

    /**
     * 在光标处插入表情的写法，显示为表情图
     */
    public static void insertEmoji(EditText editText, EmojiItem emoji) {
        if (editText == null || emoji == null) {
            return;
        }
        // getSelectionStart and getSelectionEnd return -1 when there is no selection, so both are
        // clamped to 0, which inserts at the start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // Min and max put the range in order, since the selection start can come after its end
        // after a backward drag.
        editText.getText().replace(Math.min(start, end), Math.max(start, end),
                SmileUtils.getSmiledText(editText.getContext(), emoji.getName()));
    }

    /**
     * 删除光标前的一个表情或字符，同按删除键
     */
    public static void deleteEmoji(EditText editText) {
        if (editText == null) {
            return;
        }
        // Both a down and an up event are sent so the press forms a complete key event.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
