/*
 * Shows a header row followed by recently contacted users, with an optional multi-select mode
 * capped at nine picks. Position 0 is the header and recent entry i sits at position i + 1, so
 * every lookup subtracts or adds one. Selection is kept twice: selectedPositions holds adapter
 * positions for drawing check icons, while selectedList is the caller's list of chosen entities.
 * Row taps and the header action are reported to the owner through Handler messages, and the
 * header opens a contacts screen for a result.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.ChatContactsActivity;
import com.galteno.forum.entity.chat.ChatRecentlyEntity;
import com.galteno.forum.entity.webview.ShareEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatRecentlyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "h";

    private static final int TYPE_HEADER = 1205;
    private static final int TYPE_OTHER = 1204;

    private ShareEntity shareEntity;

    private List<ChatRecentlyEntity> recentList;   //近期联系人列表
    private List<ChatRecentlyEntity> selectedList; //选择联系人列表
    /**
     * Holds adapter positions, already offset by the header, not recentList indexes.
     */
    private List<Integer> selectedPositions;

    private Activity activity;
    private Handler handler;
    private LayoutInflater inflater;

    private boolean multiChoose;

    public ChatRecentlyAdapter(Activity activity, Handler handler,
                               List<ChatRecentlyEntity> selectedList, ShareEntity shareEntity) {
        this.activity = activity;
        this.handler = handler;
        this.inflater = LayoutInflater.from(activity);
        // recentList is always null at this point, so a fresh empty list is created here.
        // setRecentList later fills this same list.
        if (recentList == null) {
            recentList = new ArrayList<>();
        }
        // Held by reference, so the adds and removes made on row taps change the caller's list
        // directly.
        this.selectedList = selectedList;
        selectedPositions = new ArrayList<>();
        this.shareEntity = shareEntity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = inflater.inflate(R.layout.item_chat_recently_header, parent, false);
                return new HeaderHolder(headerView);
            case TYPE_OTHER:
                View recentlyView = inflater.inflate(R.layout.item_chat_recently, parent, false);
                return new RecentHolder(recentlyView);
        }
        Logger.d(TAG, "onCreateViewHolder,no such type");
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.contactText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DensityUtil.isFastDoubleClick()) return;
                    // Builds the uid list of the current picks so the contacts screen receives who
                    // is already chosen.
                    ArrayList<String> entity = new ArrayList<>();
                    for (ChatRecentlyEntity entity1 : selectedList) {
                        entity.add(entity1.getUid());
                    }
                    handler.sendEmptyMessage(1000);
                    Intent intent = new Intent(activity, ChatContactsActivity.class);
                    intent.putExtra("isMultiChoose", multiChoose);
                    intent.putExtra("entity", entity);
                    intent.putExtra("shareEntity", shareEntity);
                    // Request code 100. The result goes to the hosting activity's
                    // onActivityResult.
                    activity.startActivityForResult(intent, 100);
                }
            });
        } else if (holder instanceof RecentHolder) {
            RecentHolder recentHolder = (RecentHolder) holder;
            // Minus one skips the header, so position 1 maps to recentList index 0.
            final ChatRecentlyEntity entity = recentList.get(position - 1);
            if (multiChoose) {
                // The check icon reads selectedPositions, not selectedList.
                if (selectedPositions.contains(position)) {
                    recentHolder.checkIcon.setImageResource(R.mipmap.icon_group_add_contacts_selected);
                } else {
                    recentHolder.checkIcon.setImageResource(R.mipmap.icon_group_add_contacts_unselect);
                }

                recentHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                recentHolder.checkIcon.setVisibility(View.GONE);
            }
            recentHolder.nameText.setText(entity.getUserName());
            ImageUtils.loadImage(recentHolder.avatar, Uri.parse(entity.getUserAvatar()));
            recentHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (multiChoose) {
                        if (selectedPositions.contains(position)) {
                            // The cast makes this List.remove(Object), which removes the value
                            // position. Without it, remove(int) would drop the element at that
                            // index.
                            selectedPositions.remove((Integer) position);
                            // Removes the first entry with the same uid. It matches by uid rather
                            // than by index because selectedList order does not follow row order.
                            for (int i = 0; i < selectedList.size(); i++) {
                                if (selectedList.get(i).getUid().equals(entity.getUid())) {
                                    selectedList.remove(i);
                                    break;
                                }
                            }
                        } else {
                            // The cap counts selectedList, so entries already placed in that list
                            // by other screens also count. With 9 picks, a tenth tap only shows a
                            // toast and changes nothing.
                            if (selectedList.size() >= 9) {
                                Toast.makeText(activity, "一次最多只能选9个联系人", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            selectedPositions.add(position);
                            selectedList.add(entity);
                        }
                        // Redraws just this row, then sends message 1 so the owner can react to
                        // the changed selection.
                        notifyItemChanged(position);
                        handler.sendEmptyMessage(1);
                    } else {
                        // In single mode the tapped entity is handed over as the obj of message
                        // 100.
                        Message message = new Message();
                        message.what = 100;
                        message.obj = entity;
                        handler.sendMessage(message);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the header row, so an empty list still shows the header.
        return recentList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_OTHER;
    }

    /**
     * Copies into the adapter's own list. A null list is ignored, and selectedPositions is left
     * unchanged in every case.
     */
    public void setRecentList(List<ChatRecentlyEntity> recentList) {
        if (recentList == null) return;
        this.recentList.clear();
        this.recentList.addAll(recentList);
        this.notifyDataSetChanged();
    }

    /**
     * Switching mode in either direction drops all check marks, but selectedList is left as it is.
     */
    public void toggleMultiChoose() {
        multiChoose =!multiChoose;
        this.selectedPositions.clear();
        notifyDataSetChanged();
    }

    public boolean isMultiChoose() {
        return multiChoose;
    }

    /**
     * Only removes the position from selectedPositions and redraws that row; selectedList is not
     * touched here. Position 0 is skipped since it is the header.
     */
    public void deselectUid(String uid) {
        int position = -1;
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.get(i) > 0 && uid.equals(recentList.get(selectedPositions.get(i) - 1).getUid())) {
                position = selectedPositions.get(i);
                selectedPositions.remove(i);
                break;
            }
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Marks every recent row whose uid appears in the given list. Example: recent uids a, b, c and
     * an entity list holding c adds position 3. Null or empty input returns without redrawing.
     */
    public void restoreSelection(List<ChatRecentlyEntity> entity) {
        if (entity == null) return;
        if (entity.size() <= 0) {
            return;
        }

        // The inner break stops at the first match, so each recent row is added at most once per
        // call.
        for (int i = 0; i < recentList.size(); i++) {
            for (int j = 0; j < entity.size(); j++) {
                if (recentList.get(i).getUid().equals(entity.get(j).getUid())) {
                    selectedPositions.add(i + 1);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks the first recent row with this uid. If no row matches, position stays -1 and nothing
     * changes.
     */
    public void selectByUid(String uid) {
        int position = -1;
        for (int i = 0; i < recentList.size(); i++) {
            if (uid.equals(recentList.get(i).getUid())) {
                position = i + 1;
                break;
            }
        }

        if (position >= 0) {
            selectedPositions.add(position);
            notifyItemChanged(position);
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView contactText;

        public HeaderHolder(View itemView) {
            super(itemView);
            this.contactText = (TextView) itemView.findViewById(R.id.tv_contact);
        }
    }

    class RecentHolder extends RecyclerView.ViewHolder {
        View root;
        SimpleDraweeView avatar;
        TextView nameText;
        TextView remarkText;
        ImageView checkIcon;

        public RecentHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_fans_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_fans_name);
            remarkText = (TextView) itemView.findViewById(R.id.tv_bak_name);
            this.checkIcon = (ImageView) itemView.findViewById(R.id.iv_choose);
        }
    }
}
