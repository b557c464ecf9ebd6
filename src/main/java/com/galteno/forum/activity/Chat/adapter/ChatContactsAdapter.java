/*
 * Builds the contacts page as one RecyclerView. Position 0 is a header holding the search bar and
 * a nested list driven by a ContactsTopAdapter, and each later position maps to contacts[position
 * - 1]. A row with a letter is drawn as a section letter, and any other row is drawn as a contact
 * through bindContact, which opens ChatActivity on tap. setData and clear update the nested
 * adapter and the row list together, then refresh the whole list. Tapping the search bar calls the
 * OnSearchListener if one has been set.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.entity.chat.AllContactsEntity;
import com.galteno.forum.entity.chat.ContactsDetailEntity;
import com.galteno.forum.entity.chat.ResultContactsEntity;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录：顶部为搜索栏与固定入口（我的群组、服务号……），其下按首字母分组的联系人，点联系人进入聊天
 */
public class ChatContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_LETTER = 1;
    private static final int TYPE_CONTACT = 2;

    private final Context context;
    private final LayoutInflater inflater;
    private final ContactsTopAdapter topAdapter;
    /**
     * Flat rows in display order, with letter rows and contact rows interleaved. The letter field
     * alone tells the two kinds apart.
     */
    private final List<AllContactsEntity> contacts = new ArrayList<>();
    private OnSearchListener searchListener;

    public interface OnSearchListener {
        void onSearch();
    }

    public ChatContactsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.topAdapter = new ContactsTopAdapter(context);
    }

    public void setOnSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setData(List<ResultContactsEntity.ContactsDataEntity.FixedEntity> fixed, List<AllContactsEntity> rows) {
        // A null fixed list becomes an empty one. rows must not be null, because addAll is called
        // on it.
        topAdapter.setContacts(fixed == null ? new ArrayList<ResultContactsEntity.ContactsDataEntity.FixedEntity>() : fixed);
        contacts.clear();
        contacts.addAll(rows);
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, not a copy. Changes made through it are not shown until the
     * adapter is refreshed.
     */
    public List<AllContactsEntity> getContactsList() {
        return contacts;
    }

    public void clear() {
        topAdapter.setContacts(new ArrayList<ResultContactsEntity.ContactsDataEntity.FixedEntity>());
        contacts.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the header, so an empty row list still shows the search bar and
        // fixed entries. Example: 3 rows give a count of 4, with the rows at positions 1 to 3.
        return contacts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // The index is offset by one for the header. A letter that StringUtils.isEmpty rejects
        // marks a contact row.
        return StringUtils.isEmpty(contacts.get(position - 1).getLetter()) ? TYPE_CONTACT : TYPE_LETTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.chat_contacts_header, parent, false);
            // The header is built only here, and onBindViewHolder skips it. The fixed entries
            // therefore change only through topAdapter, which setData and clear update.
            RecyclerView fixedList = view.findViewById(R.id.recyclerView);
            fixedList.setLayoutManager(new LinearLayoutManager(context));
            fixedList.addItemDecoration(new ContactsTopAdapter.ListDividerDecoration(context));
            fixedList.setAdapter(topAdapter);
            view.findViewById(R.id.rl_searchbar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchListener != null) {
                        searchListener.onSearch();
                    }
                }
            });
            return new RecyclerView.ViewHolder(view) {
            };
        }
        // Letter rows and contact rows use different layouts, so the view type must agree with the
        // row's letter when the row is bound.
        int layout = viewType == TYPE_LETTER ? R.layout.item_contacts_letter : R.layout.item_contacts_detail;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header needs no binding, because everything it shows was set up when it was created.
        if (position == 0) {
            return;
        }
        AllContactsEntity row = contacts.get(position - 1);
        if (!StringUtils.isEmpty(row.getLetter())) {
            ((TextView) holder.itemView.findViewById(R.id.tv_letter)).setText(row.getLetter());
            return;
        }
        bindContact(context, holder.itemView, row.getContactsDetailEntity());
    }

    /** 联系人一行：头像、昵称，点击进入与其聊天 */
    static void bindContact(final Context context, View itemView, final ContactsDetailEntity contact) {
        // itemView must contain sdv_face and tv_name. The method relies only on its arguments, not
        // on any adapter state.
        ImageUtils.loadImage(context, (SimpleDraweeView) itemView.findViewById(R.id.sdv_face), contact.getAvatar());
        ((TextView) itemView.findViewById(R.id.tv_name)).setText(contact.getNickname());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                // The uid is converted to a String for the extra. No chatType is set here, unlike
                // the group launch in MyGroupActivity.
                intent.putExtra("uid", String.valueOf(contact.getUid()));
                intent.putExtra("nickname", contact.getNickname());
                intent.putExtra("headimagename", contact.getAvatar());
                context.startActivity(intent);
            }
        });
    }
}
