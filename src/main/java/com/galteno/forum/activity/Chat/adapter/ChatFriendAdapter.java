/*
 * Shows a list of chat friends followed by one footer row whose look follows a paging state.
 * getItemViewType treats every position before the last as a friend and the last as the footer,
 * and onCreateViewHolder and onBindViewHolder pick a holder by that split. Tapping a friend opens
 * their home page when a user session is logged in, and the login screen otherwise. The owner
 * drives paging by calling setFooterState, and the footer's retry text reports back through the
 * Handler given to the constructor.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.entity.chat.ChatFriendEntity;
import com.galteno.forum.util.ImageUtils;

import java.util.List;

public class ChatFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = "f";

    private LayoutInflater inflater;
    /**
     * View type codes. onCreateViewHolder handles only these two and returns null for any other.
     */
    private static final int TYPE_DEFAULT = 1204;
    private static final int TYPE_FOOTER = 1203;

    /**
     * The footer states are private, so callers of setFooterState must pass these same int values
     * (1103 to 1106). The footer starts in the loading state.
     */
    private static final int STATE_FOOTER_LOADING = 1103;
    private static final int STATE_FOOTER_LOAD_MORE = 1104;
    private static final int STATE_FOOTER_LOAD_NO_CONTENT = 1105;
    private static final int STATE_FOOTER_LOAD_RETRY = 1106;

    private int footerState = STATE_FOOTER_LOADING;

    /**
     * The caller's list is kept by reference, not copied, so changes the caller makes appear after
     * the next notify call.
     */
    List<ChatFriendEntity.ChatFriendData> friends;

    Context context;
    /**
     * Receives message 1103 when the retry text is tapped.
     */
    Handler handler;

    public ChatFriendAdapter(Context context, List<ChatFriendEntity.ChatFriendData> data, Handler handler) {
        this.context = context;
        this.friends = data;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 friends getItemCount is 4, so positions 0 to 2 are friends and 3 is the
        // footer. With an empty list only the footer at position 0 remains.
        if (position < getItemCount()-1) {
            return TYPE_DEFAULT;
        }
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_DEFAULT:
                View friendItem = inflater.inflate(R.layout.item_chat_friend, parent, false);
                return new FriendHolder(friendItem);
            case TYPE_FOOTER:
                View footerView = inflater.inflate(R.layout.item_footer, parent, false);
                return new FooterHolder(footerView);

        }
        Logger.d(TAG, "onCreateViewHolder,no such type");
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FriendHolder) {
            FriendHolder friendHolder = (FriendHolder) holder;
            // The position indexes friends directly because friend rows come first and the footer
            // sits after them.
            final ChatFriendEntity.ChatFriendData friend = friends.get(position);
            // Concatenating with an empty string turns a null icon into the text "null" instead of
            // passing null on.
            ImageUtils.loadImage(context, friendHolder.avatar, "" + friend.getUser_icon());
            friendHolder.nameText.setText(friend.getUser_name());
            friendHolder.contentText.setText(friend.getContent());
            friendHolder.timeText.setText(friend.getCreated_at());
            friendHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception while checking the session or starting an activity is printed
                    // and swallowed, so the tap then does nothing.
                    try {
                        if (UserSession.getInstance().isLogin()) {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            // The numeric user id is sent as a String extra under "uid".
                            intent.putExtra("uid", String.valueOf(friend.getUser_id()));
                            intent.putExtra("enter_type", "enter_jiayou");
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                }
            });
        } else if (holder instanceof FooterHolder) {
            bindFooter(holder);
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer, which is always present even when there are no friends.
        return friends.size() + 1;
    }

    /**
     * 加载更多时View的处理
     * @param holder holder
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterHolder footerHolder = (FooterHolder) holder;
        // Each case shows exactly one of the four footer views and hides the other three. A state
        // matching no case leaves the visibilities as the recycled view had them.
        switch (footerState) {
            case STATE_FOOTER_LOAD_MORE:  //加载更多按钮
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;

            case STATE_FOOTER_LOADING://正在加载更多
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;

            case STATE_FOOTER_LOAD_NO_CONTENT: //没有数据了
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.VISIBLE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;
            case STATE_FOOTER_LOAD_RETRY: //发生错误，重试
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.VISIBLE);
                // The listener is set only in the retry state. It sends message 1103, the same
                // number as STATE_FOOTER_LOADING, to the owner's handler.
                footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);
                    }
                });

                break;
        }
    }

    /**
     * Stores the new state and refreshes only the last row, which is always the footer, so friend
     * rows are not rebound.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

/*定义View*/
    class FooterHolder extends RecyclerView.ViewHolder {
        TextView loadMoreText;
        ProgressBar progressBar;
        TextView noMoreText;
        TextView retryText;
        LinearLayout footerLayout;
        public FooterHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar)itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView)itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout)itemView.findViewById(R.id.ll_footer);
        }
    }
    /**
     * Keeps the whole row as root so the click area covers the full item.
     */
    class FriendHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView contentText;
        TextView timeText;
        SimpleDraweeView avatar;
        View root;
        public FriendHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.smv_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
