/*
 * Lists group entries in a RecyclerView and reports taps to the owning screen through a Handler.
 * In selectable mode, a tap toggles the row's position in selectedPositions and adds or removes a
 * matching ChatRecentlyEntity in the caller's selectedChats list, then sends message 1. Rows whose
 * id is in existingIds show an added icon and are disabled. In non-selectable mode the choose icon
 * is hidden, and a tap sends message 100 carrying the group as a ChatRecentlyEntity. The adapter
 * starts empty until setGroups fills it.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.entity.chat.ChatRecentlyEntity;
import com.galteno.forum.entity.chat.MyGroupEntity;
import com.galteno.forum.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = GroupShareAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Context context;

    private int placeholderType = 1103;
    private boolean selectable;

    /**群组列表*/
    private List<MyGroupEntity.MyGroupList.MyGroupData> groups;

    private Handler handler;

    /**选择群聊集合*/
    private List<Integer> selectedPositions;
    /**
     * This is the caller's own list, not a copy, so every add or remove made by the click handler
     * is seen directly by the caller.
     */
    private List<ChatRecentlyEntity> selectedChats;
    /**
     * existingIds and existingCount never change here; they only shrink the selection cap checked
     * in the click handler and mark rows as already added.
     */
    private List<String> existingIds;
    private int existingCount;

    public GroupShareAdapter(Context context, boolean selectable, Handler handler, List<ChatRecentlyEntity> selectedChats, ArrayList<String> existingIds, int existingCount) {
        this.context = context;
        this.handler= handler;
        this.inflater = LayoutInflater.from(context);
        this.groups = new ArrayList<>();
        this.selectedPositions = new ArrayList<>();
        this.selectable = selectable;
        this.selectedChats = selectedChats;
        this.existingIds = existingIds;
        this.existingCount = existingCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(inflater.inflate(R.layout.item_my_share_group,
                parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        GroupViewHolder viewHolder = (GroupViewHolder) holder;
        final MyGroupEntity.MyGroupList.MyGroupData data = groups.get(position);

        viewHolder.nameView.setText(data.getName());
        ImageUtils.loadImage(viewHolder.avatarView, Uri.parse(data.getCover()));
        if (selectable) {
            // Selection is tracked by adapter position, while selectedChats is matched by group
            // id.
            if (selectedPositions.contains(position)) {
                viewHolder.chooseView.setImageResource(R.mipmap.icon_group_add_contacts_selected);
            } else {
                viewHolder.chooseView.setImageResource(R.mipmap.icon_group_add_contacts_unselect);
            }
            // This check runs after the selected/unselected choice, so the added icon replaces
            // either one, and a disabled row does not respond to clicks.
            if (existingIds.contains(data.getEid())) {
                viewHolder.chooseView.setImageResource(R.mipmap.icon_group_add_contacts_added);
                viewHolder.rootView.setEnabled(false);
            } else {
                // Holders are recycled, so a row that was disabled for an added group has to be
                // re-enabled explicitly.
                viewHolder.rootView.setEnabled(true);
            }
            viewHolder.chooseView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.chooseView.setVisibility(View.GONE);
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectable) {
                    if (selectedPositions.contains(position)) {
                        selectedPositions.remove(Integer.valueOf(position));
                        // Removes only the first selected chat whose uid equals this group's eid,
                        // then stops.
                        for (int i = 0; i < selectedChats.size(); i++) {
                            if (selectedChats.get(i).getUid().equals(data.getEid())) {
                                selectedChats.remove(i);
                                break;
                            }
                        }
                    } else {
                        // The cap is 9 minus both existing counts. For example, with 2 existingIds
                        // and existingCount 3 the cap is 4, so once 4 chats are selected the next
                        // tap shows the toast and adds nothing.
                        if (selectedChats.size() >= 9 - existingIds.size() - existingCount) {
                            Toast.makeText(context, "一次最多只能选9个联系人", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        selectedPositions.add(position);
                        selectedChats.add(new ChatRecentlyEntity(data.getEid(), data.getName(),
                                data.getCover(), 1));
                    }
                    // Rebinding the row redraws its choose icon, and message 1 lets the handler
                    // react to the new selection.
                    notifyItemChanged(position);
                    handler.sendEmptyMessage(1);
                } else {
                    // Message 100 hands the tapped group to the handler as a chat entity with type
                    // 1.
                    Message message = new Message();
                    message.what = 100;
                    message.obj = new ChatRecentlyEntity(data.getEid(), data.getName(),
                            data.getCover(), 1);
                    handler.sendMessage(message);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void setGroups(List<MyGroupEntity.MyGroupList.MyGroupData> groups) {
        // A null argument leaves the current list untouched. Otherwise the contents are copied
        // into the adapter's own list before the full refresh.
        if (groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }
    }

    /***************VIEW_HOLDER*****************/

    class GroupViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        SimpleDraweeView avatarView;
        TextView nameView;
        ImageView chooseView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.name);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.smv_avater);
            chooseView = (ImageView) itemView.findViewById(R.id.iv_choose);
        }
    }

}
