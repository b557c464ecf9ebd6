/*
 * Lists nearby points of interest for the map picker and tracks a single checked row. setData and
 * clearData replace the list and reset the selection to -1. A row tap moves the selection and
 * refreshes only the old and new rows so their check icons update. It then reports the position to
 * the optional OnItemClickListener. The listener receives only a position, so the caller maps it
 * back to the list it passed to setData.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.entity.pai.PaiLocationPoiEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图选点页面的周边地点列表，点中的一项打勾
 */
public class BaiduMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois = new ArrayList<>();
    /**
     * Adapter position of the checked row, or -1 when none is checked. It is reset whenever the
     * list is replaced, so an old index never points into new data.
     */
    private int selectedPosition = -1;
    private OnItemClickListener itemClickListener;

    public BaiduMapAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PoiViewHolder(inflater.inflate(R.layout.item_baidumap_poi, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PoiViewHolder poiHolder = (PoiViewHolder) holder;
        PaiLocationPoiEntity.ResultEntity.PoisEntity poi = pois.get(position);
        poiHolder.nameView.setText(poi.getName());
        poiHolder.addressView.setText(poi.getAddr());
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the selection moves.
        poiHolder.selectView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        poiHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time, not captured at bind time,
                // because rows may have moved since binding. It is NO_POSITION when the item was
                // removed or an adapter update is still pending.
                int clicked = poiHolder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                // Example: with row 2 checked, tapping row 5 sets selectedPosition to 5 and
                // refreshes rows 2 and 5. Tapping the row that is already checked refreshes it
                // twice and leaves it checked.
                int last = selectedPosition;
                selectedPosition = clicked;
                if (last >= 0) {
                    notifyItemChanged(last);
                }
                notifyItemChanged(clicked);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }

    public void setData(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> list) {
        pois.clear();
        // A null list simply leaves the adapter empty.
        if (list != null) {
            pois.addAll(list);
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void clearData() {
        pois.clear();
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    static class PoiViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView addressView;
        ImageView selectView;

        PoiViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.poi_info);
            addressView = (TextView) itemView.findViewById(R.id.poi_location);
            selectView = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }
}
