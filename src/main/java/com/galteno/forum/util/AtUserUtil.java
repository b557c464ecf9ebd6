/*
 * Handles mention markup of the form [at=digits]name[/at] in post text. parse turns it into plain
 * "@name" text, and parseAtIds extracts the distinct user ids. Both formatContent overloads build
 * a SpannableStringBuilder through linkMentions, which swaps each tag for a coloured "@name" span
 * that can open the user's home page; the longer overload also places #tag# spans that open a tag
 * page. Every click passes through start(), which ignores fast repeat taps and adds NEW_TASK for
 * non-Activity contexts. The caller's TextView gets LinkMovementMethod so the spans receive taps,
 * and applyRedirectSpan separately makes each occurrence of a given name open a URL.
 */
package com.galteno.forum.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.activity.Pai.PaiTagActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 内容里的 @用户 标记：[at=用户ID]用户名[/at]
 */
public class AtUserUtil {

    /**
     * The id group accepts digits only. The lazy name group makes "[at=1]a[/at] x [at=2]b[/at]"
     * yield two matches instead of one that spans both, and DOTALL lets names cross line breaks.
     */
    private static final Pattern MENTION = Pattern.compile("\\[at=(\\d+)\\](.*?)\\[/at\\]", Pattern.DOTALL);

    /**
     * 去掉标记，@用户 显示为 "@用户名"
     */
    public static String parse(String content) {
        if (content == null) {
            return null;
        }
        Matcher m = MENTION.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement is needed because names containing $ or \ would otherwise be read
            // as group references by appendReplacement. For example, "[at=5] Tom [/at] hi" becomes
            // "@Tom hi".
            m.appendReplacement(sb, Matcher.quoteReplacement(atName(m.group(2))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * 内容里被 @ 的用户ID（去重，按出现顺序）
     */
    public static List<String> parseAtIds(String content) {
        List<String> ids = new ArrayList<>();
        if (content == null) {
            return ids;
        }
        Matcher m = MENTION.matcher(content);
        while (m.find()) {
            // A repeated id keeps its first position: ids 3, 7, 3 give ["3", "7"].
            if (!ids.contains(m.group(1))) {
                ids.add(m.group(1));
            }
        }
        return ids;
    }

    /**
     * 显示用的内容：保留 text 原有的样式，@用户 着色并可点击打开用户主页
     */
    public static SpannableStringBuilder formatContent(Context context, TextView textView, CharSequence text) {
        // A null text gives an empty builder. This overload always uses the default colour and
        // makes mentions clickable.
        SpannableStringBuilder body = new SpannableStringBuilder(text == null ? "" : text);
        linkMentions(context, body, ContextCompat.getColor(context, R.color.color_507daf), true);
        if (textView != null) {
            // Without LinkMovementMethod, the ClickableSpans would not receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return body;
    }

    /**
     * 把 text 里的 @ 标记替换为 "@用户名" 并着色，从后往前替换以保留其余样式
     */
    private static void linkMentions(final Context context, SpannableStringBuilder text, int color, boolean clickable) {
        // Matching runs on a plain-string copy, so the offsets stay valid only because
        // replacements below go from the last match to the first.
        Matcher m = MENTION.matcher(text.toString());
        List<int[]> ranges = new ArrayList<>();
        List<String> uids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        while (m.find()) {
            ranges.add(new int[]{m.start(), m.end()});
            uids.add(m.group(1));
            names.add(atName(m.group(2)));
        }
        // Going backward keeps earlier offsets correct. Replacing "[at=12]Ann[/at]" (15 chars) at
        // 0 with "@Ann" (4 chars) would shift every later match left by 11.
        for (int i = ranges.size() - 1; i >= 0; i--) {
            int start = ranges.get(i)[0];
            String name = names.get(i);
            final String uid = uids.get(i);
            text.replace(start, ranges.get(i)[1], name);
            // The spans cover exactly the inserted name, and EXCLUSIVE_EXCLUSIVE stops text added
            // at either edge from picking up the colour or click.
            int end = start + name.length();
            text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (clickable) {
                text.setSpan(new NoUnderlineSpan(color) {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", uid);
                        start(context, intent);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 显示用的内容：@用户 与话题标签着色，可点击时分别打开用户主页与标签页
     *
     * @param textView    显示内容的控件，clickable 时为它开启链接点击
     * @param content     内容（可带 @ 标记）
     * @param fallback    content 为空时显示的内容
     * @param clickable   @用户、标签是否可点击
     * @param tags        话题标签（带 id、name 的实体或文字），可为 null
     * @param tagColor    标签颜色，0 为默认链接色
     * @param atColor     @用户 颜色，0 为默认链接色
     * @param tagsInFront 标签放在内容前（否则放在内容后）
     */
    public static SpannableStringBuilder formatContent(final Context context, TextView textView, String content,
                                                       String fallback, boolean clickable, List<?> tags,
                                                       int tagColor, int atColor, boolean tagsInFront) {
        // A colour argument of 0 selects the default link colour, so 0 itself can never be used as
        // a colour.
        int defaultColor = ContextCompat.getColor(context, R.color.color_507daf);
        int tagTextColor = tagColor == 0 ? defaultColor : tagColor;
        int atTextColor = atColor == 0 ? defaultColor : atColor;

        SpannableStringBuilder tagText = new SpannableStringBuilder();
        if (tags != null) {
            for (Object tag : tags) {
                appendTag(context, tagText, tag, tagTextColor, clickable);
            }
        }

        // The fallback is used only when content is null or empty; a null fallback becomes an
        // empty string.
        String source = StringUtils.isEmpty(content) ? (fallback == null ? "" : fallback) : content;
        SpannableStringBuilder body = new SpannableStringBuilder(source);
        linkMentions(context, body, atTextColor, clickable);

        SpannableStringBuilder result = new SpannableStringBuilder();
        // Tags in front already end with a space, giving "#a# body". At the back, a space is added
        // only when both parts are non-empty, giving "body #a# ".
        if (tagsInFront) {
            result.append(tagText).append(body);
        } else {
            result.append(body);
            if (tagText.length() > 0 && body.length() > 0) {
                result.append(' ');
            }
            result.append(tagText);
        }
        // The movement method is set only when spans are clickable.
        if (clickable && textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return result;
    }

    private static void appendTag(final Context context, SpannableStringBuilder out, Object tag, int color, boolean clickable) {
        String name;
        String id = null;
        // Text tags have no id, so they are never clickable. Other objects are converted with
        // fastjson, and anything that does not become a JSON object is skipped.
        if (tag instanceof CharSequence) {
            name = tag.toString();
        } else {
            Object json = JSON.toJSON(tag);
            if (!(json instanceof JSONObject)) {
                return;
            }
            JSONObject obj = (JSONObject) json;
            // The name is taken from name, tag_name and title in that order, and the id from id or
            // tag_id. When neither id field has a value, the id is null.
            name = firstNonEmpty(obj.getString("name"), obj.getString("tag_name"), obj.getString("title"));
            id = firstNonEmpty(obj.getString("id"), obj.getString("tag_id"), null);
        }
        if (StringUtils.isEmpty(name)) {
            return;
        }
        // The colour covers the whole "#name#", hashes included. The trailing space is appended
        // after the spans, so it is neither coloured nor clickable.
        int start = out.length();
        out.append('#').append(name).append('#');
        out.setSpan(new ForegroundColorSpan(color), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only tags with an id get a click span; the rest are coloured only.
        if (clickable && !StringUtils.isEmpty(id)) {
            final String tagId = id;
            final String tagName = name;
            out.setSpan(new NoUnderlineSpan(color) {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, PaiTagActivity.class);
                    intent.putExtra("tag_id", tagId);
                    intent.putExtra("tag_name", tagName);
                    start(context, intent);
                }
            }, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        out.append(' ');
    }

    /**
     * The third value is returned without checking, so the caller must still handle an empty or
     * null result.
     */
    private static String firstNonEmpty(String a, String b, String c) {
        if (!StringUtils.isEmpty(a)) {
            return a;
        }
        if (!StringUtils.isEmpty(b)) {
            return b;
        }
        return c;
    }

    /**
     * 把 text 里的每处 name 着色（颜色资源 colorRes）并可点击打开 url（管理员消息里的链接文字）
     */
    public static void applyRedirectSpan(final Context context, TextView textView, SpannableStringBuilder text,
                                         String name, final String url, int colorRes) {
        // An empty name has to be rejected because indexOf("") would match at the same index
        // forever without the loop advancing.
        if (StringUtils.isEmpty(name)) {
            return;
        }
        int color = ContextCompat.getColor(context, colorRes);
        // Each search resumes after the previous match, so overlapping occurrences are not linked:
        // "aa" in "aaa" marks only 0–2. Adding spans never changes the text, so the offsets stay
        // valid.
        for (int start = text.toString().indexOf(name); start >= 0; start = text.toString().indexOf(name, start + name.length())) {
            text.setSpan(new NoUnderlineSpan(color) {
                @Override
                public void onClick(View widget) {
                    DensityUtil.openUrl(context, url, false);
                }
            }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static String atName(String name) {
        // Trims the name and adds "@" unless it is already there: " Tom " becomes "@Tom", "@Tom"
        // stays as it is, and null becomes "@".
        String n = name == null ? "" : name.trim();
        return n.startsWith("@") ? n : "@" + n;
    }

    private static void start(Context context, Intent intent) {
        // When DensityUtil.isFastClick() returns true, the tap is ignored and nothing starts.
        if (DensityUtil.isFastClick()) {
            return;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Replaces the ClickableSpan default drawing with the given colour and no underline; each
     * subclass supplies its own onClick.
     */
    private abstract static class NoUnderlineSpan extends ClickableSpan {
        private final int color;

        NoUnderlineSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
