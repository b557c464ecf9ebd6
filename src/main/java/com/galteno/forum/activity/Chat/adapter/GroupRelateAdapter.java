/*
 * Lists chat groups, each with a cover, name, description and a button whose label and colors show
 * whether the group is already linked. Rows read from the adapter's own list, which updateGroups
 * either replaces or appends to. A tap on the button of an unlinked group goes to an
 * OnGroupActionListener with its position and gid, and linked groups ignore taps.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.entity.chat.ChatGroupConnectedHomePageEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupRelateAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnGroupActionListener listener;

    /**
     * Created once in the constructor and only cleared or extended afterwards, so getGroups
     * returns the live list.
     */
    private List<ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList> groups;

    public GroupRelateAdapter(Context context) {
        this.context = context;
        if (groups == null) {
            groups = new ArrayList<>();
        }
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_company_relate_chat, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroup((GroupHolder) holder, position);
    }

    public void bindGroup(GroupHolder holder, final int position) {
        final ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList group = groups.get(position);
        // A null entry binds nothing, so no values or listener are set for that row.
        if (group != null) {
            ImageUtils.loadImage(context, holder.cover, group.getCover());
            holder.groupName.setText(group.getName());
            holder.desc.setText(group.getDesc());

            final int relate = group.getRelate();
            // Only relate == 1 gets the gray linked style. Any other value, including 0, gets the
            // blue style.
            if (relate == 1) {
                holder.actionButton.setText("已关联");
                holder.actionButton.setTextColor(context.getResources()
                        .getColor(R.color.color_cccccc));
                holder.actionButton.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.corner_cccccc_hollow));
            } else {
                holder.actionButton.setText("关联");
                holder.actionButton.setTextColor(context.getResources()
                        .getColor(R.color.color_4c9ee8));
                holder.actionButton.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.corner_4c9ee8_hollow));
            }
            // Copied into final locals so the click listener uses the values from this bind.
            final int gid = group.getGid();
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DensityUtil.isFastDoubleClick()) return;
                    // A relate value other than 0 or 1 shows the blue style, but its tap is
                    // ignored. Nothing happens when no listener is set.
                    if (relate == 0 && listener != null) {
                        listener.onJoinClick(position, gid);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * With loadMore the new page is appended. Otherwise the list is cleared first, so a null page
     * on refresh leaves it empty. Either way the whole list is redrawn.
     */
    public void updateGroups(List<ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList> groups,
                             boolean loadMore) {
        if (loadMore) {
            if (groups != null) {
                this.groups.addAll(groups);
            }
        } else {
            this.groups.clear();
            if (groups != null) {
                this.groups.addAll(groups);
            }
        }
        notifyDataSetChanged();
    }

    public List<ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList> getGroups() {
        return groups;
    }

    public void setListener(OnGroupActionListener listener) {
        this.listener = listener;
    }

    class GroupHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView cover;
        TextView groupName;
        TextView desc;
        TextView actionButton;

        public GroupHolder(View itemView) {
            super(itemView);
            this.cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            this.groupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            this.desc = (TextView) itemView.findViewById(R.id.tv_desc);
            this.actionButton = (TextView) itemView.findViewById(R.id.btn_add_group);
        }
    }

    /**
     * Implemented by the owner to handle a join request for the row at position with group id gid.
     */
    public interface OnGroupActionListener {
        void onJoinClick(int position, int gid);
    }
}
