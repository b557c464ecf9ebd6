/*
 * Holds one RecyclerView row and caches its child views by id, so findViewById runs once per id
 * for each holder. The setters return the holder so calls can be chained. bindFooter switches a
 * footer row between four numeric states and wires its retry view to a Handler.
 */
package com.galteno.forum.base.adapter;

import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;

/**
 * 通用 ViewHolder：按 id 缓存子 view，提供常用的设置方法。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. An id not found in the row stores null, which reads back as a miss, so
     * that lookup repeats on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked: requesting the wrong view type throws ClassCastException at the
     * caller's assignment, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView textView = getView(viewId);
        textView.setTextColor(color);
        return this;
    }

    /** 用 Fresco 加载网络图片到 SimpleDraweeView */
    public BaseViewHolder setImageUrl(int viewId, String url) {
        SimpleDraweeView imageView = getView(viewId);
        // A null or empty url clears the image with a null Uri, so a recycled row does not keep
        // showing the previous item's picture.
        if (!TextUtils.isEmpty(url)) {
            imageView.setImageURI(Uri.parse(url));
        } else {
            imageView.setImageURI((Uri) null);
        }
        return this;
    }

    /**
     * 列表底部（item_footer）的状态：1103 加载中，1104 上拉加载更多，1105 没有更多，1106 加载失败（点击后发 1103 给 handler 重试）
     */
    public void bindFooter(int status, final Handler handler) {
        ProgressBar progress = getView(R.id.pro_footer);
        TextView loadMore = getView(R.id.tv_footer_loadmore);
        TextView noMore = getView(R.id.tv_footer_nomore);
        TextView again = getView(R.id.tv_footer_again);
        // At most one of the four views becomes visible. For example, 1105 shows only the no-more
        // text, and any code outside 1103 to 1106 hides all four.
        progress.setVisibility(status == 1103 ? View.VISIBLE : View.GONE);
        loadMore.setVisibility(status == 1104 ? View.VISIBLE : View.GONE);
        noMore.setVisibility(status == 1105 ? View.VISIBLE : View.GONE);
        again.setVisibility(status == 1106 ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind and only posts 1103. The views stay unchanged
        // until the handler's owner reloads and binds the footer again. With a null handler the
        // click does nothing.
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.sendEmptyMessage(1103);
                }
            }
        });
    }
}
