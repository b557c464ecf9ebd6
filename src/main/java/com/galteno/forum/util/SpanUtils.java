/*
 * Inserts a 16 dp icon as an image span at the start or the end of an existing text.
 */
package com.galteno.forum.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.wangjing.utilslibrary.ActivityTracker;

/**
 * 文字里插入图标（标题前后的红包、签到等标记）
 */
public class SpanUtils {

    /**
     * @param atStart true 图标放在文字前，false 放在文字后
     */
    public static SpannableStringBuilder addIconSpan(SpannableStringBuilder text, int iconRes, boolean atStart) {
        Drawable icon = ContextCompat.getDrawable(ActivityTracker.getContext(), iconRes);
        // If the drawable is missing, the text is returned unchanged.
        if (icon == null) {
            return text;
        }
        int size = DensityUtil.dp2px(ActivityTracker.getContext(), 16);
        icon.setBounds(0, 0, size, size);
        int at = atStart ? 0 : text.length();
        // Two spaces are inserted, and the icon covers one of them so the other stays as a gap.
        // For example, "abc" with the icon at the end becomes "abc  ", with the span on index 4.
        text.insert(at, "  ");
        int start = atStart ? 0 : at + 1;
        text.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
