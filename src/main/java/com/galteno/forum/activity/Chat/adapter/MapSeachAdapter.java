/*
 * Lists place search results in a RecyclerView and colors every occurrence of the search keyword
 * in each place's name and address. addPois appends results and records the keyword.
 * onBindViewHolder then fills a BaiduMapViewHolder through bindHolder, which runs highlightText on
 * both fields and wires the row click to the listener set by setOnItemClickListener. The keyword
 * is shared adapter state, so every bind uses the one from the latest addPois call, even for rows
 * added earlier.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.entity.pai.PaiLocationPoiEntity;

import java.util.ArrayList;
import java.util.List;

public class MapSeachAdapter extends RecyclerView.Adapter {
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois = new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private String keyword;
    /**
     * Color for matched keyword text, read once from R.color.color_main in the constructor.
     */
    private int highlightColor;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public MapSeachAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        highlightColor = context.getResources().getColor(R.color.color_main);
    }


    public static class BaiduMapViewHolder extends RecyclerView.ViewHolder {
        View rootView;


        public BaiduMapViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this,itemView);
        }

        @BindView(R.id.poi_info)
        TextView location_name;
        @BindView(R.id.poi_location)
        TextView location_detail;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaiduMapViewHolder) holder, position);
    }


    public BaiduMapViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_baidumap_address_detail, parent, false);
        return new BaiduMapViewHolder(view);
    }

    /**
     * The click listener keeps the position seen at bind time and passes it to itemClickListener.
     * Any exception while binding is caught and printed.
     */
    public void bindHolder(BaiduMapViewHolder holder, final int position) {
        try {
            PaiLocationPoiEntity.ResultEntity.PoisEntity poi = pois.get(position);
            highlightText(poi.getName(), holder.location_name);
            highlightText(poi.getAddr(), holder.location_detail);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * keyword 关键字进行高亮
     */
    private void highlightText(String content, TextView textView) {
        SpannableString ss = new SpannableString(content);
        // an empty keyword would match at the same index forever
        if (keyword.isEmpty()) {
            textView.setText(ss);
            return;
        }
        // A start of -1 marks the first pass, which searches from index 0; later passes resume
        // just after the previous match, so matches never overlap. Example: content "abcab" with
        // keyword "ab" gives spans 0–2 and 3–5, then indexOf from 5 returns -1 and the loop ends;
        // "aaa" with "aa" gets a single span 0–2.
        int start= -1;
        do {
            if (start==-1){
                start = content.indexOf(keyword, 0);
            }else {
                start = content.indexOf(keyword, start + keyword.length());
            }
            if (start != -1) {
                ss.setSpan(new ForegroundColorSpan(highlightColor), start, start + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } while (start != -1);
        textView.setText(ss);
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }

    /**
     * Returns the adapter's own list, so edits made through it are not announced to the
     * RecyclerView.
     */
    public List<PaiLocationPoiEntity.ResultEntity.PoisEntity> getPois() {
        return pois;
    }

    public void clearPois() {
        pois.clear();
        notifyDataSetChanged();
    }


    /**
     * Appends without clearing; clearPois is the way to start over. Example: 10 existing rows plus
     * 5 new ones notify an insertion of 5 items starting at position 10.
     */
    public void addPois(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> locations, String keyword) {
        int startInserted = pois.size();
        this.keyword = keyword;
        pois.addAll(locations);
        notifyItemRangeInserted(startInserted,
                locations.size());
        Logger.d("baiduMapAdapter", "addLocationData; DataSize ===>" + pois.size() + "; locationListSize===>" + pois.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
