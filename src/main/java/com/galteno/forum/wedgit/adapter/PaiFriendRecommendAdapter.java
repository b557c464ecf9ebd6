/*
 * Adapter for the greeting list. setData stores the target uid and replaces the rows; clicking a
 * row posts a PaiGreetEvent on the app-wide bus carrying the source tag, that uid and the row's
 * type. Nothing is returned to the caller directly, so screens pick the choice up from the bus.
 */
package com.galteno.forum.wedgit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.entity.pai.PaiHiEntity;
import com.galteno.forum.event.pai.PaiGreetEvent;

import java.util.List;

/**
 * 打招呼弹窗里的招呼语列表，点击一项发出 PaiGreetEvent(来源页 tag, 对方 uid, 招呼语类型)。
 */
public class PaiFriendRecommendAdapter extends RecyclerView.Adapter<PaiFriendRecommendAdapter.GreetingViewHolder> {

    private final Context context;
    /**
     * The list from the constructor is used directly and is cleared and refilled by setData, so it
     * must be mutable and the caller sees these changes.
     */
    private final List<PaiHiEntity.PaiHiData> entities;
    private final String source;
    /**
     * Stays 0 until setData is called.
     */
    private int uid;

    /**
     * @param source 打开弹窗的页面 tag，收到事件的页面据此判断是不是自己的
     */
    public PaiFriendRecommendAdapter(Context context, List<PaiHiEntity.PaiHiData> entities, String source) {
        this.context = context;
        this.entities = entities;
        this.source = source;
    }

    /**
     * @param uid 要打招呼的用户
     */
    public void setData(int uid, List<PaiHiEntity.PaiHiData> data) {
        this.uid = uid;
        // Cleared before copying so rows for the previous user do not remain; null data leaves the
        // list empty.
        entities.clear();
        if (data != null) {
            entities.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public GreetingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GreetingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pai_friend_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(GreetingViewHolder holder, int position) {
        final PaiHiEntity.PaiHiData data = entities.get(position);
        holder.contentView.setText(data.getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uid is read at click time, so the latest setData value is used even for rows
                // bound earlier.
                MyApplication.getBus().post(new PaiGreetEvent(source, uid, data.getType()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Holds the single text view each row binds to.
     */
    static class GreetingViewHolder extends RecyclerView.ViewHolder {
        final TextView contentView;

        GreetingViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
