/*
 * An item decoration that pushes only the adapter's first item down by a fixed pixel offset. The
 * offset is converted from dp once, in the constructor.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galteno.forum.util.DensityUtil;

/**
 * 信息流列表的第一项下移 topDp，给盖在列表上方的置顶视图留出位置
 */
public class FeedItemDecoration extends RecyclerView.ItemDecoration {

    private int topOffset;

    public FeedItemDecoration(Context context, float topDp) {
        this.topOffset = DensityUtil.dp2px(context, topDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Views with no adapter position, such as ones being removed, report -1 and get no offset.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = topOffset;
        }
    }
}
