/*
 * Builds a filled tag drawable with white text, taking the background as a hex colour string
 * without the leading hash; an empty string falls back to black.
 */
package com.galteno.forum.wedgit.tag;

import android.content.Context;
import android.graphics.Color;

import com.galteno.forum.util.StringUtils;

public class SolidTagDrawable extends TagDrawable {

    public SolidTagDrawable(Context context, String text, String color) {
        // The hash is added here, so "ff0000" becomes "#ff0000"; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        this(context, text, Color.WHITE, StringUtils.isEmpty(color) ? Color.BLACK : Color.parseColor("#" + color) , true);
    }

    private SolidTagDrawable(Context context, String text, int textColor, int backgroundColor, boolean solid) {
        super(context, text, textColor, backgroundColor, solid);
    }

    public void setTextAndHexColor(String text, String color) {
        setTextAndColor(text, StringUtils.isEmpty(color) ? Color.BLACK : Color.parseColor("#" + color));
    }

}
