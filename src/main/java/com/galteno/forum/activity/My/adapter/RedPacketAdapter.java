/*
 * Shows a list of red packets followed by one footer row. The footer always takes the last
 * position, so each packet's adapter position equals its index in redPacketList. Data arrives
 * through replaceData or appendData, and single packets are patched in place by id. The footer is
 * drawn by BaseViewHolder from footerStatus together with the Handler passed in at construction.
 */
package com.galteno.forum.activity.My.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galteno.forum.R;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.entity.my.OpenRedPacketEntity;
import com.galteno.forum.entity.my.RedPacketListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取红包的Adapter
 */
public class RedPacketAdapter extends RecyclerView.Adapter {
    List<RedPacketListEntity.RedPacketEntity> redPacketList = new ArrayList<>();
    private static int TYPE_ITEM = 1;
    private static int TYPE_FOOTER = 2;
    /**
     * Footer state used until setFooterStatus is called; the value is passed to bindFooter
     * unchanged.
     */
    private int footerStatus = 1104;
    private Context context;
    private Handler handler;

    public RedPacketAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_red_packet, parent, false);
            return new RedPacketViewHolder(itemView, context);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new BaseViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 packets getItemCount is 4, so position 3 is the footer. With an empty list,
        // position 0 is the footer and no item row exists.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            RedPacketViewHolder redPacketViewHolder = (RedPacketViewHolder) holder;
            redPacketViewHolder.bindPacket(context, redPacketList.get(position));
        } else {
            BaseViewHolder footerViewHolder = (BaseViewHolder) holder;
            footerViewHolder.bindFooter(footerStatus, handler);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row, so the count is never zero.
        return redPacketList.size() + 1;
    }

    public void setFooterStatus(int footerStatus) {
        this.footerStatus = footerStatus;
        // Only the footer row is rebound; packet rows are left alone.
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFooterStatus() {
        return this.footerStatus;
    }

    public void replaceData(List<RedPacketListEntity.RedPacketEntity> data) {
        redPacketList.clear();
        redPacketList.addAll(data);
        notifyDataSetChanged();
    }

    public void appendData(List<RedPacketListEntity.RedPacketEntity> data) {
        int oldSize = redPacketList.size();
        redPacketList.addAll(data);
        // New rows go in at the old footer position and push the footer down. With 5 packets the
        // footer is at 5; appending 3 inserts rows 5 to 7 and the footer moves to 8.
        notifyItemRangeInserted(oldSize, data.size());
    }

    //根据user_envelope_id更新红包的状态
    public void updateStatusById(int user_envelope_id, int status) {
        // Linear scan that stops at the first packet with a matching id; if none matches, nothing
        // changes. Because packets come before the footer, index i is also the row to refresh.
        for (int i = 0; i < redPacketList.size(); i++) {
            RedPacketListEntity.RedPacketEntity packet = redPacketList.get(i);
            if (packet.getUser_envelope_id() == user_envelope_id) {
                packet.setStatus(status);
                notifyItemChanged(i);
                break;
            }
        }
    }

    //更新已经打开红包的状态
    public void updateOpenedPacket(OpenRedPacketEntity.RedPacketContentEntity redPacketContent) {
        for (int i = 0; i < redPacketList.size(); i++) {
            RedPacketListEntity.RedPacketEntity packet = redPacketList.get(i);
            if (packet.getUser_envelope_id() == redPacketContent.getUser_envelope_id()) {
                packet.setStatus(redPacketContent.getStatus());
                packet.setOpen_time(redPacketContent.getOpen_time());//打开时间

                // Status and open time are always copied. The prize and contact fields are copied
                // only when the opened content carries an item; otherwise the packet keeps its
                // earlier values.
                if (redPacketContent.getItem() != null) {
                    packet.setReward(redPacketContent.getItem().getUnion_name());//红包内容
                    packet.setReal_linkman(redPacketContent.getItem().getReal_linkman());//联系人
                    packet.setReal_tel(redPacketContent.getItem().getReal_tel());//联系电话
                    packet.setReal_address(redPacketContent.getItem().getReal_address());//联系地址
                    // The boolean flag is stored as 1 or 0 in the packet's real_code field.
                    if (redPacketContent.getItem().isHas_real_code()) {                   //核实代码已经录入
                        packet.setReal_code(1);
                    } else {
                        packet.setReal_code(0);
                    }
                    packet.setActive_time(redPacketContent.getItem().getActive_time());
                }
                notifyItemChanged(i);
                break;
            }
        }
    }
}
