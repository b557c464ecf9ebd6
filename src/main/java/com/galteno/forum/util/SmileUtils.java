/*
 * Turns chat text into styled text. Each emoji code "[s:" + digits + "]" known to DisplayRules is
 * covered by an image span. The second overload then also colours web addresses and makes them
 * clickable. The original characters stay in the builder, and spans only cover them, so copying
 * the text still yields the codes.
 */
package com.galteno.forum.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.widget.TextView;

import com.galteno.forum.emoji.entity.EmojiItem;
import com.qianfan.DisplayRules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天文字的显示：表情写法 "[s:编号]" 显示为表情图，网址着色并可点击
 */
public class SmileUtils {

    /**
     * Matches only a decimal number inside "[s:" and "]". Codes with letters or spaces are left as
     * plain text.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[s:[0-9]+\\]");

    /**
     * 把文字里的表情写法换成表情图
     */
    public static SpannableStringBuilder getSmiledText(Context context, CharSequence text) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text == null ? "" : text);
        // Matching on a snapshot string is safe, because setSpan never changes the text or its
        // offsets.
        Matcher matcher = EMOJI.matcher(spannable.toString());
        // Emoji images are 20dp square in pixels. At density 3 that is 60x60.
        int size = (int) (context.getResources().getDisplayMetrics().density * 20);
        while (matcher.find()) {
            // Codes that DisplayRules does not know are skipped and stay as typed text.
            EmojiItem emoji = DisplayRules.getEmojiFromName(matcher.group());
            if (emoji == null) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, emoji.getResId());
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                // ALIGN_BOTTOM lines the image up with the bottom of the line, not the text
                // baseline.
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 表情图，并把网址着色为 linkColor（颜色资源）、可点击打开
     */
    public static SpannableStringBuilder getSmiledText(Context context, String text, TextView textView, int linkColor) {
        SpannableStringBuilder spannable = getSmiledText(context, text);
        // URL detection runs on the same characters, which still contain the emoji codes. The URL
        // spans simply sit alongside the image spans.
        Matcher matcher = Patterns.WEB_URL.matcher(spannable.toString());
        boolean hasLink = false;
        while (matcher.find()) {
            hasLink = true;
            spannable.setSpan(new URLSpan(matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // linkColor is a colour resource id, resolved here. It is not an ARGB value.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, linkColor)), matcher.start(),
                    matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the URL spans would be drawn but not respond to taps. It is
        // set only when a link was found, so plain messages keep the view's default movement
        // method.
        if (hasLink && textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return spannable;
    }
}
