/*
 * Searches share targets by name across three in-memory pools: recent chats, contacts and groups.
 * Each pool's setter converts its entries to ChatRecentlyEntity. search() rebuilds the result list
 * by substring match on the trimmed keyword, visiting the pools in that order. It skips pools
 * excluded by setOriginData and drops any uid already collected. In multi-choose mode each row
 * shows a check icon drawn from the selected list. Taps are posted to the handler given through
 * setHandler, which must be set before any row can be tapped.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.entity.chat.ChatRecentlyEntity;
import com.galteno.forum.entity.chat.ContactsDetailEntity;
import com.galteno.forum.entity.chat.MyGroupEntity;
import com.galteno.forum.entity.chat.ResultContactsEntity;
import com.galteno.forum.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享对象的搜索结果：在最近聊天、联系人、群组里按名字搜索。
 * 单选时点一项发 what=100、多选时发 what=3（选中或取消），obj 为该项；多选时并清空搜索框（what=101）。
 */
public class ChatSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final Handler searchHandler;
    private Handler handler;
    private boolean multiChoose;
    /**
     * The caller owns this list, because setSelectedData stores the given list itself. The adapter
     * only reads it to draw check icons, so the caller's changes show only after the adapter is
     * refreshed.
     */
    private List<ChatRecentlyEntity> selected = new ArrayList<>();
    private List<String> origins;
    private final List<ChatRecentlyEntity> recently = new ArrayList<>();
    private final List<ChatRecentlyEntity> contacts = new ArrayList<>();
    private final List<ChatRecentlyEntity> groups = new ArrayList<>();
    private final List<ChatRecentlyEntity> results = new ArrayList<>();

    public ChatSearchAdapter(Context context, Handler searchHandler) {
        this.context = context;
        this.searchHandler = searchHandler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setMultiChoose(boolean multiChoose) {
        this.multiChoose = multiChoose;
        notifyDataSetChanged();
    }

    public void setSelectedData(List<ChatRecentlyEntity> selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /** 只在这些来源里搜索："recently"、"contacts"、"groups"；不设时全部 */
    public void setOriginData(List<String> origins) {
        this.origins = origins;
    }

    public void setRecentlyData(List<ChatRecentlyEntity> data) {
        recently.clear();
        recently.addAll(data);
    }

    public void setChatData(ResultContactsEntity.ContactsDataEntity data) {
        contacts.clear();
        // Reads each ListEntity's inner contact list and skips entries whose list is null.
        // data.getList() itself must not be null.
        for (ResultContactsEntity.ContactsDataEntity.ListEntity group : data.getList()) {
            if (group.getList() != null) {
                for (ContactsDetailEntity contact : group.getList()) {
                    // Contacts become entities of type 0 with their uid as a String. Groups below
                    // use type 1, with their eid in the uid slot.
                    contacts.add(new ChatRecentlyEntity(String.valueOf(contact.getUid()), contact.getNickname(), contact.getAvatar(), 0));
                }
            }
        }
    }

    public void setGroupData(List<MyGroupEntity.MyGroupList.MyGroupData> data) {
        groups.clear();
        for (MyGroupEntity.MyGroupList.MyGroupData group : data) {
            groups.add(new ChatRecentlyEntity(group.getEid(), group.getName(), group.getCover(), 1));
        }
    }

    public void search(String keyword) {
        results.clear();
        // A null or all-whitespace keyword leaves the results empty, which clears the view.
        // Example: "  Tom " is searched as "Tom".
        String key = keyword == null ? "" : keyword.trim();
        if (!key.isEmpty()) {
            // The call order sets priority, because a uid already collected is not added again.
            // Example: if uid 42 is both a recent chat and a contact, only the recent-chat entity
            // appears.
            collect("recently", recently, key);
            collect("contacts", contacts, key);
            collect("groups", groups, key);
        }
        notifyDataSetChanged();
    }

    private void collect(String origin, List<ChatRecentlyEntity> source, String key) {
        if (origins != null && !origins.contains(origin)) {
            return;
        }
        for (ChatRecentlyEntity entity : source) {
            // Matching is a case-sensitive substring test on the user name, and entries with a
            // null name never match.
            if (entity.getUserName() != null && entity.getUserName().contains(key) && indexOf(results, entity.getUid()) < 0) {
                results.add(entity);
            }
        }
    }

    private static int indexOf(List<ChatRecentlyEntity> list, String uid) {
        for (int i = 0; i < list.size(); i++) {
            // Uids are compared by string equality, and every entry in the list must have a
            // non-null uid or this comparison throws.
            if (list.get(i).getUid().equals(uid)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_recently, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChatRecentlyEntity entity = results.get(position);
        ImageUtils.loadImage(context, (SimpleDraweeView) holder.itemView.findViewById(R.id.img_fans_avatar), entity.getUserAvatar());
        ((TextView) holder.itemView.findViewById(R.id.tv_fans_name)).setText(entity.getUserName());
        ImageView check = (ImageView) holder.itemView.findViewById(R.id.iv_choose);
        check.setVisibility(multiChoose ? View.VISIBLE : View.GONE);
        // The check state comes from a uid match against selected, not from object identity. An
        // entity from another pool or a reload with the same uid therefore still shows as chosen.
        check.setImageResource(indexOf(selected, entity.getUid()) >= 0 ? R.mipmap.icon_group_add_contacts_selected
                : R.mipmap.icon_group_add_contacts_unselect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handler is null until setHandler is called, so it must be set before the first
                // tap.
                if (!multiChoose) {
                    handler.sendMessage(Message.obtain(handler, 100, entity));
                    return;
                }
                handler.sendMessage(Message.obtain(handler, 3, entity));
                // The adapter does not change selected itself. Whoever handles what=3 has to
                // update that list and refresh this adapter for the check icon to change.
                searchHandler.sendEmptyMessage(101);
            }
        });
    }
}
