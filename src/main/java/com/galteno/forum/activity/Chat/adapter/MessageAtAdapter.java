/*
 * Shows a list of message rows followed by one footer row in a RecyclerView. Each message row
 * shows an avatar, a name, a time, formatted content and either a thumbnail image or a text
 * preview. Tapping the avatar opens a profile page, or the login screen when the user is logged
 * out. Tapping the row opens the message's direct link. The footer's look is driven by
 * footerState, which addMessages and setFooterState change, and its retry button posts 1103 to the
 * caller's Handler so the caller can load the page again.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.imageloader.ImageLoader;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.entity.chat.ChatMessageEntity;
import com.galteno.forum.util.AtUserUtil;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;

import java.util.List;

public class MessageAtAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every adapter instance shares it; each constructor call resets it to the class
     * name, and it is only used as the Logger tag.
     */
    private static String tag;
    Context context;
    List<ChatMessageEntity.ChatMessageData> messages;
    /**
     * Starts at 1103, which bindFooter shows as a progress bar; bindFooter knows 1103, 1104, 1105
     * and 1106.
     */
    private int footerState = 1103; //定义底部类型
    /**
     * Only used by the footer's retry click.
     */
    Handler handler;

    public MessageAtAdapter(Context context, List<ChatMessageEntity.ChatMessageData> messages,Handler handler) {
        this.context = context;
        this.messages = messages;
        this.handler=handler;
        tag=getClass().getName();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, even with no messages. For example, 3 messages
        // give a count of 4: positions 0 to 2 get 1204 and position 3 gets 1203. With an empty
        // list, position 0 is the footer.
        int type;
        if (position < getItemCount() - 1) {
            type = 1204;
        } else {
            type = 1203;
        }
        return type;
    }

    //创建 ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1204:
                //创建ViewHolder
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_message_at, parent, false);
                holder = new MyViewHolder(view);
                break;
            case 1203:
                //创建FooterViewHolder
                view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                holder = new FooterViewHolder(view);
                break;
            // For an unknown type the method returns a null holder.
            default:
                Logger.d(tag, "onCreateViewHolder,no such type");
        }
        return holder; // 创建新View，被LayoutManager所用
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            bindItem((MyViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        }
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        // The extra row is the footer.
        return messages.size() + 1;
    }


    // 添加数据
    public void addMessages(List<ChatMessageEntity.ChatMessageData> newMessages) {
        // An empty page marks the footer as "no more" (1105) and leaves the list unchanged.
        if (newMessages.size() > 0) {
            int lastItemPos = messages.size();
            // The first page does a full refresh.
            if (lastItemPos == 0) {
                messages.addAll(newMessages);
                notifyDataSetChanged();
            } else {
                // Later pages are inserted at the old size, just before the footer, so the footer
                // shifts down. For example, with 10 messages plus 5 new ones,
                // notifyItemRangeInserted(10, 5) runs and the footer moves from position 10 to 15.
                messages.addAll(lastItemPos, newMessages);
                notifyItemRangeInserted(lastItemPos, newMessages.size());
            }

        } else {
            setFooterState(1105);
        }
    }


    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the footer row is rebound, so the message rows are not redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    //清空整个列表数据
    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();

    }

    public int getLastId() {
        // Needs at least one message; with an empty list this reads index -1 and throws.
        return messages.get(messages.size() - 1).getId();
    }

    /**
     * The click listeners capture this position and read the list when clicked, so they show
     * whatever entry is at that index at click time.
     */
    private void bindItem(MyViewHolder holder, final int position) {
        if (messages.get(position).getUser_icon() != null) {
            ImageUtils.loadAvatar(context, holder.header, messages.get(position).getUser_icon());
        } else {
            Logger.d(tag, "没有头像");
        }
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The login state is checked at click time, not when the row is bound.
                    boolean isLogin = UserSession.getInstance().isLogin();//获取登录状态
                    Intent intent = null;
                    if (isLogin) {//已经登录

                        intent = new Intent(context, PersonHomeActivity.class);
                        // The user id is passed as a String extra under "uid".
                        intent.putExtra("uid", "" + messages.get(position).getUser_id());
                        context.startActivity(intent);
                    } else {//去登录
                        intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Only the icon is null-checked. The name, time, content, image and image text are
        // compared with equals("") and so must be non-null. An empty value keeps the view's
        // previous text, which may come from a recycled row.
        if (!messages.get(position).getUser_name().equals("")) {
            holder.name.setText(messages.get(position).getUser_name());
        } else {
            Logger.d(tag, "没有获取到昵称");
        }
        if (!messages.get(position).getCreated_at().equals("")) {
            holder.time.setText(messages.get(position).getCreated_at());
        } else {
            Logger.d(tag, "没有获取到创建时间");
        }
        if (!messages.get(position).getContent().equals("")) {
            // The content is passed both as the text and as a String copy built by concatenation.
            SpannableStringBuilder spannableString = AtUserUtil.formatContent(context, holder.replay, messages.get(position).getContent(), "" + messages.get(position).getContent(), false, null, 0, 0, false);
            holder.replay.setText(spannableString);
        } else {
            holder.replay.setText("回复内容为空");
            Logger.d(tag, "没有获取到回复内容");
        }
        // The image wins over the image text; when both are empty, both views are hidden.
        if (!messages.get(position).getImg().equals("")) {
            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            // The image is loaded resized to 100 by 100.
            ImageLoader.loadResize(holder.img, "" + messages.get(position).getImg(), 100, 100);
        } else if (!messages.get(position).getImg_text().equals("")) {
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.VISIBLE);
            holder.txt.setText(messages.get(position).getImg_text());
        } else {
            Logger.d(tag, "没有获取到图片和文字");
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.GONE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the entry's direct link through DensityUtil.openUrl with false as the
                // flag.
                DensityUtil.openUrl(context, messages.get(position).getDirect(), false);
            }
        });
    }


    /**
     * Holds the four footer widgets and their container, bound by ButterKnife in the constructor.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
    }

    private void bindFooter(FooterViewHolder holder) {
        // Each known state shows exactly one of the progress bar, "load more", "no more" or
        // "again" views and hides the other three. Any other value leaves the views as they were.
        switch (footerState) {
            case 1103:
                holder.proFooter.setVisibility(View.VISIBLE);
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);

                break;
            case 1104:
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);

                break;
            case 1105:
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.VISIBLE);
                holder.tvFooterAgain.setVisibility(View.GONE);

                break;
            case 1106:
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.VISIBLE);
                // A new listener is set on every bind of state 1106.
                holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the owner to reload by sending 1103. footerState itself only
                        // changes if the owner later calls setFooterState.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;

        }
    }
    /**
     * Holds the message row's views, bound by ButterKnife from item_chat_message_at.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chat_message_header)
        SimpleDraweeView header;
        @BindView(R.id.message_at_name)
        TextView name;
        @BindView(R.id.message_at_replay)
        TextView replay;
        @BindView(R.id.message_like_time)
        TextView time;
        @BindView(R.id.message_like_txt)
        TextView txt;
        @BindView(R.id.message_like_img)
        SimpleDraweeView img;
        @BindView(R.id.container)
        RelativeLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
