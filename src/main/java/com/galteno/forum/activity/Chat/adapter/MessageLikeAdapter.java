/*
 * Shows a list of received likes in a RecyclerView, with one row per ChatMessageData plus one
 * footer row that always comes last. The caller's list is kept by reference, grown by addItems or
 * emptied by clear, and each change is followed by the matching notify call so the rows refresh.
 * The footer's look comes from footerState, which is set through setFooterState. Its clickable
 * labels report back by sending message codes to the supplied Handler. Tapping a row's avatar
 * opens a profile or the login screen, and tapping the row opens its direct link.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * 收到的喜欢适配器
 */

public class MessageLikeAdapter extends RecyclerView.Adapter {
    /**
     * This is the same list object the constructor received, so changes made here are seen by the
     * caller holding it, and changes made there are seen here.
     */
    List<ChatMessageEntity.ChatMessageData> messages ;
    Context                      context;
    /**
     * The field is static, so every new adapter rewrites it with the same class name.
     */
    private static String logTag;
    /**
     * It starts at 0, which bindFooter matches to no case, so the footer views stay as the layout
     * leaves them until setFooterState is called.
     */
    private        int           footerState;//尾巴状态
    Handler handler;
    public MessageLikeAdapter(Context mContext, List<ChatMessageEntity.ChatMessageData> list, Handler handler) {
        context = mContext;
        messages = list;
        this.handler = handler;
        logTag = getClass().getName();
    }
    @Override
    public int getItemViewType(int position) {
        int type;
        // Only the last position is the footer. With 3 messages getItemCount is 4, so positions 0
        // to 2 give 1204 and position 3 gives 1203.
        if (position < getItemCount() - 1) {//内容
            type = 1204;
        } else {//占位
            type = 1203;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1203://底部
                View viewFooter = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(viewFooter);
            case 1204://内容
                View viewContent = LayoutInflater.from(context).inflate(R.layout.item_chat_message_like, parent, false);
                return new MyViewHolder(viewContent);
            // getItemViewType returns only 1203 or 1204, so this branch just logs and returns a
            // null holder.
            default:
                Logger.d(logTag, "onCreateViewHolder,no such type");
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            bindMessage((MyViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the footer, so an empty list still shows the footer at
        // position 0.
        return messages.size() + 1;
    }

    public void addItems(List<ChatMessageEntity.ChatMessageData> list) {
        // An empty batch adds nothing and switches the footer to 1105 (no more data) instead.
        if (list.size() > 0) {
            int position = messages.size();
            // With nothing shown yet the whole list is redrawn; otherwise only the new range is
            // announced. For 5 existing items and 3 new ones, the new items go to indices 5 to 7
            // and notifyItemRangeInserted(5, 3) is sent, which leaves the footer after them.
            if (position == 0) {//当第一加载没有数据的时候执行整体插入
                messages.addAll(list);
                notifyDataSetChanged();
            } else {//插入，刷新新增的item
                messages.addAll(position, list);
                notifyItemRangeInserted(position, list.size());
            }
        } else {
            setFooterState(1105);
        }
    }

    /**
     * 清空数据源
     */
    public void clear() {
        messages.clear();
        // This is a full refresh, after which the footer is the only row left.
        notifyDataSetChanged();
    }


    public void setFooterState(int state) {
        footerState = state;
        // The footer is always the last row, so only that index is rebound to apply the new state.
        notifyItemChanged(getItemCount() - 1);
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_footer_loadmore)
        TextView     tvFooterLoadmore;
        @BindView(R.id.pro_footer)
        ProgressBar  proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView     tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView     tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Every footer created here gets this screen's own load-more label text.
            tvFooterLoadmore.setText("查看历史信息");
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_message_header)
        SimpleDraweeView header;
        @BindView(R.id.message_like_name)
        TextView name;
        @BindView(R.id.message_like_time)
        TextView time;
        @BindView(R.id.message_like_from)
        TextView from;
        @BindView(R.id.message_like_txt)
        TextView txt;
        @BindView(R.id.message_like_img)
        SimpleDraweeView img;
        @BindView(R.id.container)
        RelativeLayout container;
        @BindView(R.id.icon_vip_like)
        ImageView vip;

        public MyViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void bindMessage(MyViewHolder holder, final int position) {
        // The position maps straight onto messages because the footer is the only row that isn't a
        // message, and it comes last.
        if (messages.get(position).getUser_icon() != null) {
            ImageUtils.loadAvatar(context, holder.header, messages.get(position).getUser_icon()+"");
        } else {
            Logger.d(logTag, "没有头像");
        }
        holder.from.setText(messages.get(position).getLike_str());
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                try {
                    // Users who are not logged in go to the login screen instead of the profile.
                    if (UserSession.getInstance().isLogin()) {
                        intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", messages.get(position).getUser_id()+ "");
                        context.startActivity(intent);
                    } else {
                        intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The VIP badge shows only for the exact value "1". Visibility is set in both branches
        // because holders are recycled and may still carry the previous row's state.
        if (messages.get(position).getUser_vip().equals("1")){
            holder.vip.setVisibility(View.VISIBLE);
        }else {
            holder.vip.setVisibility(View.GONE);
        }
        if (!messages.get(position).getUser_name().equals("")) {
            holder.name.setText(messages.get(position).getUser_name());
        } else {
            Logger.d(logTag, "没有获取到昵称");
        }
        if (!messages.get(position).getCreated_at().equals("")) {
            holder.time.setText(messages.get(position).getCreated_at());
        } else {
            Logger.d(logTag, "没有获取到创建时间");
        }
        // An image takes priority over text. A row with both shows only the image, loaded at 80 by
        // 80. Text is used only when the image field is empty, and a row with neither hides both
        // views.
        if (!messages.get(position).getImg().equals("")) {
            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            ImageLoader.loadResize(holder.img, messages.get(position).getImg(), 80, 80);
        } else if (!messages.get(position).getImg_text().equals("")) {
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.VISIBLE);
            holder.txt.setText(AtUserUtil.formatContent(context, holder.txt, messages.get(position).getImg_text()));
        } else {
            Logger.d(logTag, "没有获取到图片和文字");
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.GONE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere in the row opens its direct target, while the avatar keeps its
                // own profile listener.
                DensityUtil.openUrl(context, messages.get(position).getDirect(),false);
            }
        });
    }

    private void bindFooter(FooterViewHolder holder) {
        // Each handled state makes exactly one of the progress bar and the three labels visible.
        // Any other value, including the initial 0, changes nothing.
        switch (footerState) {
            case 1103://加载中
                holder.proFooter.setVisibility(View.VISIBLE);
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 1104://正常状态，可以加载更多
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                // Tapping load more only sends 1104 to the handler; the adapter itself does not
                // change its state or fetch anything.
                holder.tvFooterLoadmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1104);
                    }
                });
                break;
            case 1105://已经没有数据了
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.VISIBLE);
                holder.tvFooterAgain.setVisibility(View.GONE);

                break;
            case 1106://再次加载
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The retry label sends 1103, a different code from the 1104 sent by the load-more
                // label.
                holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            default:
                break;
        }
    }
}
