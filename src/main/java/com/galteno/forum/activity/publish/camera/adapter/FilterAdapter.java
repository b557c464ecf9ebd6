/*
 * Shows one selectable thumbnail per PLBuiltinFilter in the supplied array, each inflated from
 * item_display_filter and bound with an asset bitmap and a display name. A tap on an item reports
 * its position to the single registered OnFilterSelectListener, so the caller maps that index back
 * into the same array it passed in.
 */
package com.galteno.forum.activity.publish.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.galteno.forum.R;
import com.galteno.forum.activity.publish.camera.CameraConfig;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.util.BitmapUtil;
import com.galteno.forum.wedgit.camera.filter.BaseFilterAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

public class FilterAdapter extends BaseFilterAdapter<BaseViewHolder> {

    private Context context;
    /**
     * The caller's array is indexed directly, so its order fixes the item positions and
     * getDataCount follows its length.
     */
    private PLBuiltinFilter[] filters;

    public interface OnFilterSelectListener {
        public void onFilterSelected(int position);
    }

    private OnFilterSelectListener listener;

    public FilterAdapter(Context context, PLBuiltinFilter[] filters) {
        this.context = context;

        this.filters = filters;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_display_filter, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position, int type) {
        CircleImageView imgvFilter = holder.getView(R.id.imv_filter);
        TextView tvFilterTxt = holder.getView(R.id.tv_filter);
        // The entry named 0_none is the no-filter slot: it gets a fixed icon and the label 滤镜
        // instead of an asset thumbnail and a looked-up name.
        if ("0_none".equals(filters[position].getName())) {
            imgvFilter.setImageResource(R.mipmap.icon_camera_no_filter);
            tvFilterTxt.setText("滤镜");
        } else {
            imgvFilter.setImageBitmap(BitmapUtil.getAssetBitmap(context, filters[position].getAssetFilePath()));
            tvFilterTxt.setText(CameraConfig.getFilterDisplayName(filters[position].getName()));
        }

        // Each bind sets a fresh listener that replaces any earlier one on the recycled view, so
        // the captured position always matches the current binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnFilterSelectListener is called are dropped.
                if (listener != null)
                    listener.onFilterSelected(position);
            }
        });
    }

    @Override
    public int getDataCount() {
        return filters.length;
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }
}
