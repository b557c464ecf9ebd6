/*
 * A bottom sheet holding a horizontal RecyclerView, built in code, with one item per built-in
 * filter. currentFilter, a filter name, is the only selection state: binding compares each item's
 * name to it to set the border and text color, and setCurrentFilter rebinds every item and scrolls
 * to the match. Tapping an item first updates that state, then passes the index and name to the
 * listener.
 */
package com.galteno.forum.wedgit.camera.filter;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.galteno.forum.R;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.util.BitmapUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 从底部弹出的滤镜选择：横向列出全部滤镜，当前滤镜描边高亮，点击即选用
 */
public class FilterBottomSheet extends BottomSheetDialog {

    public interface FilterSelectListener {
        void onFilterSelected(int position, String filterName);
    }

    /**
     * Shared by the selected item's border and its label text.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FECE2F");

    private final PLBuiltinFilter[] filters;
    private final FilterListAdapter adapter = new FilterListAdapter();
    private final RecyclerView recyclerView;
    private final int borderWidth;
    private String currentFilter;
    private FilterSelectListener listener;

    public FilterBottomSheet(Context context, PLBuiltinFilter[] filters, String currentFilter) {
        super(context);
        this.filters = filters;
        this.currentFilter = currentFilter;
        float density = context.getResources().getDisplayMetrics().density;
        // 2 dp in pixels, the border width of the selected thumbnail.
        borderWidth = (int) (2 * density);

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        int padding = (int) (15 * density);
        recyclerView.setPadding(padding, padding, padding, padding);
        // With clipping off, items scroll through the 15 dp padding instead of being cut at its
        // inner edge.
        recyclerView.setClipToPadding(false);
        recyclerView.setBackgroundColor(Color.parseColor("#CC000000"));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        // Runs after the adapter is set so the initial filter is in view when the sheet opens.
        scrollToCurrent();
    }

    public void setFilterSelectListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentFilter(String currentFilter) {
        this.currentFilter = currentFilter;
        adapter.notifyDataSetChanged();
        scrollToCurrent();
    }

    /**
     * Scrolls to the first filter whose name equals currentFilter; a null or unknown name leaves
     * the scroll position as it is.
     */
    private void scrollToCurrent() {
        for (int i = 0; i < filters.length; i++) {
            if (filters[i].getName().equals(currentFilter)) {
                recyclerView.scrollToPosition(i);
                return;
            }
        }
    }

    private class FilterListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_display_filter, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            final String name = filters[position].getName();
            boolean selected = name.equals(currentFilter);
            CircleImageView imageView = holder.getView(R.id.imv_filter);
            TextView textView = holder.getView(R.id.tv_filter);
            // The no-filter entry uses a bundled icon; every other filter shows the bitmap loaded
            // from its asset path.
            if (CameraConfig.FILTER_NONE.equals(name)) {
                imageView.setImageResource(R.mipmap.icon_camera_no_filter);
            } else {
                imageView.setImageBitmap(BitmapUtil.getAssetBitmap(getContext(), filters[position].getAssetFilePath()));
            }
            // The border color is always set and only the width varies, so a recycled view that
            // was selected loses its border when rebound as unselected.
            imageView.setBorderColor(COLOR_SELECTED);
            imageView.setBorderWidth(selected ? borderWidth : 0);
            textView.setText(CameraConfig.getFilterDescription(name));
            textView.setTextColor(selected ? COLOR_SELECTED : Color.WHITE);
            // A fresh click listener is set on each bind, capturing this item's position and name.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet marks the tapped filter as current and scrolls to it before the
                    // listener hears of the change.
                    setCurrentFilter(name);
                    if (listener != null) {
                        listener.onFilterSelected(position, name);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return filters.length;
        }
    }
}
