/*
 * Builds a non-solid tag from a hex color string given without its leading hash, using black for
 * an empty string and one color for both text and background.
 */
package com.galteno.forum.wedgit.tag;

import android.content.Context;
import android.graphics.Color;

import com.galteno.forum.util.StringUtils;

public class OutlineTagDrawable extends TagDrawable {

    public OutlineTagDrawable(Context context, String text, String color) {
        // Color.parseColor turns "3F51B5" into 0xFF3F51B5 and throws IllegalArgumentException for
        // a string it cannot parse.
        this(context, text, StringUtils.isEmpty(color) ? Color.BLACK : Color.parseColor("#" + color),
                StringUtils.isEmpty(color) ? Color.BLACK : Color.parseColor("#" + color)
                , false);
    }

    private OutlineTagDrawable(Context context, String text, int textColor, int backgroundColor, boolean solid) {
        super(context, text, textColor, backgroundColor, solid);
    }

    public void setTextAndHexColor(String text, String color) {
        int tagColor = StringUtils.isEmpty(color) ? Color.BLACK : Color.parseColor("#" + color);
        setTextAndColor(text, tagColor);
        // Also sets the text paint to the tag color after setTextAndColor.
        textPaint.setColor(tagColor);
    }

}
