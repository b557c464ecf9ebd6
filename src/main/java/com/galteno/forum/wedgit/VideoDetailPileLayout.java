/*
 * Row of up to three overlapping circular avatars followed by a white count label, rebuilt on each
 * setData call. The number shown comes from count, not from the list size, and the row is hidden
 * when count is zero or less, although its views are still built.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.entity.common.CommonUserEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;

import java.util.List;

/**
 * 视频详情里送礼物 / 打赏的人：叠在一起的头像（最多 3 个）和人数。
 */
public class VideoDetailPileLayout extends LinearLayout {

    public enum TYPE {
        GIFT, REWARD
    }

    public VideoDetailPileLayout(Context context) {
        this(context, null);
    }

    public VideoDetailPileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setData(TYPE type, List<CommonUserEntity> users, int count) {
        removeAllViews();
        int size = DensityUtil.dp2px(getContext(), 24);
        // A null list gives no avatars; only the first three users are used.
        for (int i = 0; users != null && i < users.size() && i < 3; i++) {
            SimpleDraweeView avatar = new SimpleDraweeView(getContext());
            avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            ImageUtils.loadAvatar(getContext(), avatar, users.get(i).getAvatar());
            LayoutParams params = new LayoutParams(size, size);
            // Each avatar after the first overlaps the previous one by a third: with 72 px avatars
            // the margin is -24, so three avatars span 72 + 48 + 48 = 168 px.
            params.leftMargin = i == 0 ? 0 : -size / 3;
            addView(avatar, params);
        }
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        // The label begins a third of an avatar width after the last avatar.
        text.setPadding(size / 3, 0, 0, 0);
        // GIFT selects the gift wording; any other type uses the reward wording.
        text.setText(count + (type == TYPE.GIFT ? "人送了礼物" : "人打赏"));
        addView(text);
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
