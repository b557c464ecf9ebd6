/*
 * Shows a list of fixed contact entries as rows with an avatar and a nickname, and sends each tap
 * to a screen chosen by the entry's target type: a one-to-one chat, the contacts entry, the group
 * list, system messages or the service account list. The list starts empty and is swapped whole
 * through setContacts, which rebinds every row. The nested decoration leaves one pixel under each
 * row and draws a light grey line, inset on both sides, between visible rows.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.activity.Chat.ChatSysMessageActivity;
import com.galteno.forum.activity.Chat.MyGroupActivity;
import com.galteno.forum.activity.Chat.ServiceAccountListActivity;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.entity.chat.ResultContactsEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsTopAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts as an empty list, so the adapter shows no rows until setContacts is called.
     */
    private List<ResultContactsEntity.ContactsDataEntity.FixedEntity> contacts = new ArrayList<>();

    public ContactsTopAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.chat_contacts_top, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        final SimpleDraweeView icon = baseViewHolder.getView(R.id.sdv_avatar);
        final TextView name = baseViewHolder.getView(R.id.tv_name);

        final ResultContactsEntity.ContactsDataEntity.FixedEntity entity = contacts.get(position);
        // Joining with an empty string always gives ImageUtils a String, even when the avatar is
        // null.
        ImageUtils.loadImage(context, icon, "" + entity.getAvatar());
        name.setText(entity.getNickname());

        // The listener keeps the entity bound at this position, and each rebind sets a new
        // listener on the reused row.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target types other than 0 to 4 match no case, so a tap on such a row does
                // nothing.
                switch (entity.getTarget_type()) {
                    case 0:
                        Intent intent = new Intent(context, ChatActivity.class);
                        // The numeric target value becomes the "uid" extra as a string.
                        String userId = entity.getTarget_val() + "";
                        String nickname = entity.getNickname();
                        // When StringUtils reports the nickname or avatar as empty, an empty
                        // string is sent instead, so the chat screen gets a value in both extras.
                        if (StringUtils.isEmpty(nickname)) {
                            nickname = "";
                        }
                        String avatar = entity.getAvatar();
                        if (StringUtils.isEmpty(avatar)) {
                            avatar = "";
                        }
                        intent.putExtra("uid", userId);
                        intent.putExtra("nickname", nickname);
                        intent.putExtra("headimagename", avatar);
                        context.startActivity(intent);
                        break;
                    case 1:
                        DensityUtil.openContactsEntry(context);
                        break;
                    case 2:
                        Intent groupIntent = new Intent(context, MyGroupActivity.class);
                        context.startActivity(groupIntent);
                        break;
                    case 3:
                        context.startActivity(new Intent(context, ChatSysMessageActivity.class));
                        break;
                    case 4:
                        context.startActivity(new Intent(context, ServiceAccountListActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, and must not be null because getItemCount calls
     * size on it.
     */
    public void setContacts(List<ResultContactsEntity.ContactsDataEntity.FixedEntity> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public static class ListDividerDecoration extends RecyclerView.ItemDecoration{
        private Paint paint;
        private int dividerHeight;
        private int marginStart;
        private int marginEnd;

        public ListDividerDecoration(Context context){
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#E5E5E5"));
            // The height is in raw pixels, while both margins are converted from dp.
            dividerHeight = 1;
            marginStart = DensityUtil.dp2px(context, 14);
            marginEnd = DensityUtil.dp2px(context, 30);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            // Stops one short of the child count, so no line is drawn under the last visible row:
            // five visible rows get four lines.
            for (int i = 0; i < parent.getChildCount() - 1; i++){
                View view = parent.getChildAt(i);
                int bottom = view.getBottom();
                // The line runs from the child's bottom edge to one pixel below it, which lies in
                // the space reserved by getItemOffsets.
                int top = bottom + dividerHeight;
                c.drawRect(marginStart, bottom, parent.getWidth() - marginEnd, top, paint);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Draws nothing over the items beyond the default behaviour.
            super.onDrawOver(c, parent, state);

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every row, the last included, gets a bottom offset equal to the divider height, even
            // though no line is drawn under the last one.
            outRect.bottom = dividerHeight;
        }
    }
}
