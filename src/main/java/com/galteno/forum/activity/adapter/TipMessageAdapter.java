/*
 * Lists messages above one footer row; the owner fills the list with addItems and empties it with
 * clear. Each message row shows the sender's avatar and name, an optional title and replied-to
 * name, the time, and either a like icon or formatted reply text, depending on belong_type.
 * Tapping the avatar opens the sender's home page, and tapping the row opens SystemPostActivity
 * for the message's belong_id. footerState starts at -1, which hides the footer until the owner
 * calls setFooterState, and the footer's retry text posts message 1 to the owner's Handler.
 */
package com.galteno.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.activity.Forum.SystemPostActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.entity.my.TipMessageEntity;
import com.galteno.forum.util.AtUserUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TipMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;

    private LayoutInflater inflater;
    private List<TipMessageEntity> tipMessages;

    /**
     * -1 and any value outside 1 to 3 hide the footer row entirely, so a new adapter shows no
     * footer until a state is set.
     */
    private int footerState = -1;
    private Handler handler;

    public TipMessageAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler=handler;
        inflater = LayoutInflater.from(context);
        tipMessages = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields 0 for message rows and 1 for the footer.
        if (viewType==0){
            View view=inflater.inflate(R.layout.item_forum_message_detail,parent,false);
            MessageViewHolder holder=new MessageViewHolder(view);
            return holder;
        }else if (viewType==1){
            View view=inflater.inflate(R.layout.item_footer,parent,false);
            FooterViewHolder holder=new FooterViewHolder(view);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder){
            MessageViewHolder messageHolder=(MessageViewHolder)holder;
            // Message positions always come before the footer's, so this index is in range.
            final TipMessageEntity message=tipMessages.get(position);
            ImageUtils.loadAvatar(context,messageHolder.friendHead,message.getFriend_icon());
            messageHolder.friendHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid","" + message.getFriend_id());
                    context.startActivity(intent);
                }
            });
            // The title view collapses when the message has no title.
            if (StringUtils.isEmpty(message.getTitle())){
                messageHolder.forumTitle.setVisibility(View.GONE);
            }else {
                messageHolder.forumTitle.setVisibility(View.VISIBLE);
                messageHolder.forumTitle.setText(message.getTitle());
            }
            messageHolder.replyAuthor.setText("" + message.getFriend_name());
            String replyName=message.getReply_username();
            // Without a replied-to user, both the label and the name are removed, leaving only the
            // author.
            if (StringUtils.isEmpty(replyName)){
                messageHolder.replyText.setVisibility(View.GONE);
                messageHolder.replyer.setVisibility(View.GONE);
            }else {
                messageHolder.replyer.setText(replyName);
                messageHolder.replyer.setVisibility(View.VISIBLE);
                messageHolder.replyText.setVisibility(View.VISIBLE);
            }
            messageHolder.replyTime.setText("" + message.getTime());

            // belong_type is a string. "0" or "2" shows only the like icon, while "1" or any other
            // value shows the reply text. Calling equals on the literal means a null belong_type
            // falls to the else branch instead of throwing.
            if ("0".equals(message.getBelong_type())||"2".equals(message.getBelong_type())){
                messageHolder.likeButton.setVisibility(View.VISIBLE);
                messageHolder.replyContent.setVisibility(View.GONE);
            }else {
                messageHolder.likeButton.setVisibility(View.GONE);
                messageHolder.replyContent.setVisibility(View.VISIBLE);
                final String content=message.getContent();
                // The concatenation means formatContent always receives a non-null String.
                messageHolder.replyContent.setText(AtUserUtil.formatContent(context,messageHolder.replyContent,""+content));
            }
            // The row opens the post for belong_id whatever belong_type the message has.
            messageHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, SystemPostActivity.class);
                    intent.putExtra("tid", "" + message.getBelong_id());
                    context.startActivity(intent);
                }
            });

        }else if (holder instanceof FooterViewHolder){
            FooterViewHolder footerHolder=(FooterViewHolder)holder;
            // The footer is reset to visible first, because a recycled footer may have been hidden
            // by the default branch.
            footerHolder.footerView.setVisibility(View.VISIBLE);
            // 1: loading, 2: no more data, 3: load failed (tap to retry)
            switch (footerState){
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    footerHolder.footerView.setVisibility(View.GONE);
            }
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With 5 messages getItemCount is 6, so position 5 returns the footer type 1.
        if (position+1==getItemCount()){
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
    return tipMessages.size() + 1;
    }

    public void setFooterState(int state) {
        this.footerState = state;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current messages and rebinds every row.
     */
    public void addItems(List<TipMessageEntity> list) {
        this.tipMessages.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the message at index 0; on an empty list ArrayList.get throws
     * IndexOutOfBoundsException, so callers need at least one message loaded.
     */
    public TipMessageEntity getFirstItem() {
        return tipMessages.get(0);
    }

    /**
     * Leaves only the footer, which keeps its current state.
     */
    public void clear() {
        tipMessages.clear();
        notifyDataSetChanged();
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder{

        ProgressBar progressBar;
        TextView noMoreText,againText;
        View footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView=itemView;
            progressBar=(ProgressBar)itemView.findViewById(R.id.pro_footer);
            noMoreText=(TextView)itemView.findViewById(R.id.tv_footer_nomore);
            againText=(TextView)itemView.findViewById(R.id.tv_footer_again);
        }
    }


    /**
     * Static, unlike FooterViewHolder, so it holds no reference to an adapter instance.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView friendHead;
        TextView replyAuthor,replyText,replyer,replyTime;
        TextView replyContent;
        TextView forumTitle;
        View contentView;
        ImageView likeButton;

        public MessageViewHolder(View itemView) {
            super(itemView);
            contentView=itemView;
            friendHead=(SimpleDraweeView)itemView.findViewById(R.id.friend_head);
            replyAuthor=(TextView)itemView.findViewById(R.id.tv_reply_author);
            replyText=(TextView)itemView.findViewById(R.id.tv_reply);
            replyer=(TextView)itemView.findViewById(R.id.tv_replyer);
            replyContent=(TextView)itemView.findViewById(R.id.tv_reply_content);
            replyTime=(TextView)itemView.findViewById(R.id.tv_reply_time);
            forumTitle=(TextView)itemView.findViewById(R.id.tv_forum_title);
            likeButton=(ImageView)itemView.findViewById(R.id.img__like);
        }
    }

}
