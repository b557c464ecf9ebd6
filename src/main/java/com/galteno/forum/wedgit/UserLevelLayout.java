package com.galteno.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

/**
 * 用户名下的一行标签：等级 / 勋章图标（图片地址）或文字标签；可在最后加“红包”标签。
 */
public class UserLevelLayout extends LinearLayout {

    /**
     * Limits tags taken from the list when showAll is false; the red-packet badge is added outside
     * this count.
     */
    private static final int MAX_SINGLE_LINE_TAGS = 4;

    /**
     * Both are in px, computed from dp once in the constructor.
     */
    private final int tagHeight;
    private final int tagSpace;

    public UserLevelLayout(Context context) {
        this(context, null);
    }

    public UserLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tagHeight = dp(15);
        tagSpace = dp(4);
    }

    public void setTags(List<String> tags) {
        setTags(tags, false, false);
    }

    /**
     * @param hasRedPacket 最后加一个“红包”标签
     * @param showAll      false 时最多显示 4 个标签
     */
    public void setTags(List<String> tags, boolean hasRedPacket, boolean showAll) {
        removeAllViews();
        if (tags != null) {
            int count = 0;
            for (String tag : tags) {
                // Empty entries are skipped before the limit check, so they do not use up a slot.
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                // Checked before adding, so at most four list tags are shown: with six valid tags,
                // the fifth reaches break.
                if (!showAll && count >= MAX_SINGLE_LINE_TAGS) {
                    break;
                }
                if (tag.startsWith("http://") || tag.startsWith("https://")) {
                    addImageTag(tag);
                } else {
                    addTextTag(tag, Color.parseColor("#507DAF"));
                }
                count++;
            }
        }
        if (hasRedPacket) {
            addTextTag("红包", Color.parseColor("#F25A5A"));
        }
        // A null or all-empty list without a red packet leaves the row GONE.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void addImageTag(String url) {
        final SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        // The image starts as a square of tagHeight; the same params object is kept so the
        // listener can widen it once the size is known.
        final LayoutParams params = new LayoutParams(tagHeight, tagHeight);
        params.rightMargin = tagSpace;
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // 按图片比例调整宽度
                        if (imageInfo != null && imageInfo.getHeight() > 0) {
                            // Width follows the image's aspect ratio at a fixed height, using
                            // integer division: with tagHeight 45 px, a 40 × 20 image gives 45 *
                            // 40 / 20 = 90 px.
                            params.width = tagHeight * imageInfo.getWidth() / imageInfo.getHeight();
                            imageView.setLayoutParams(params);
                        }
                    }
                })
                .build());
        addView(imageView, params);
    }

    private void addTextTag(String text, int color) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(2));
        // The stroke is about half a dp but never below 1 px: dp(1) is 3 at density 3, giving 3 /
        // 2 + 1 = 2 px, and at density 1 it gives 0 + 1 = 1 px.
        background.setStroke(dp(1) / 2 + 1, color);
        textView.setBackground(background);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, tagHeight);
        params.rightMargin = tagSpace;
        addView(textView, params);
    }

    private int dp(float value) {
        // The cast truncates, so fractional pixels are dropped.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
