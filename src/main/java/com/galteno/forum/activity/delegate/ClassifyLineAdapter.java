/*
 * Draws a full-width separator between feed modules as a single plain View whose height and colour
 * depend on the line type given at construction. Both are fixed when the view is created, and the
 * view type encodes the line type, so a recycled separator is only reused for the same kind.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galteno.forum.R;
import com.galteno.forum.util.DensityUtil;

/**
 * 信息流模块之间的分隔：1 细线，2 窄间隔，3 宽间隔，4 加宽间隔
 */
public class ClassifyLineAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private int lineType;

    public ClassifyLineAdapter(Context context, int lineType) {
        this.context = context;
        this.lineType = lineType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Line type 3 yields view type 9103, which keeps separators of different heights from
        // sharing holders.
        return 9100 + lineType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View line = new View(context);
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getLineHeight()));
        // Type 1 gets one colour resource and every other type gets the other.
        if (lineType == 1) {
            line.setBackgroundColor(ContextCompat.getColor(context, R.color.color_DDDDDD));
        } else {
            line.setBackgroundColor(ContextCompat.getColor(context, R.color.color_traneeeeee));
        }
        return new LineViewHolder(line);
    }

    /**
     * Nothing to bind: the separator carries no data and is fully set up in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    private int getLineHeight() {
        switch (lineType) {
            case 1:
                // Type 1 is one raw pixel rather than dp, so it stays a hairline on every density;
                // unknown types give a zero-height row.
                return 1;
            case 2:
                return DensityUtil.dp2px(context, 5);
            case 3:
                return DensityUtil.dp2px(context, 10);
            case 4:
                return DensityUtil.dp2px(context, 15);
            default:
                return 0;
        }
    }

    static class LineViewHolder extends RecyclerView.ViewHolder {

        LineViewHolder(View itemView) {
            super(itemView);
        }
    }
}
