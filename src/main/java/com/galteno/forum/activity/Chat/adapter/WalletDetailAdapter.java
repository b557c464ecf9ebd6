/*
 * Shows a list of wallet messages in a RecyclerView with one extra footer row that reports paging
 * status. getItemCount adds one to the list size and getItemViewType marks the last position as
 * the footer, so onCreateViewHolder and onBindViewHolder pick the row or footer holder by that
 * type. The caller appends pages through addMessages and moves the footer through setFooterState;
 * an empty page switches the footer to "no more". bindMessage fills a row and wires taps to
 * profile, post or detail screens, while the retry footer sends a message to the handler given at
 * construction.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.PathUtils;
import com.galteno.forum.R;
import com.galteno.forum.activity.Forum.SystemPostActivity;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.activity.Pai.PaiDetailActivity;
import com.galteno.forum.entity.chat.WalletEntity;
import com.galteno.forum.util.ImageUtils;

import java.util.List;

public class WalletDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Kept by reference: addMessages and clearMessages change the caller's list, and the caller's
     * own edits show up only after a notify call.
     */
    List<WalletEntity.WalletDetailData.WalletMessageData> messages;
    /**
     * Receives the retry request sent from the footer; only bindFooter uses it.
     */
    Handler handler;
    /**
     * Static, so each constructor call overwrites it with the class name for all instances.
     */
    private static String logTag;
    //footer状态: 1103加载中, 1104上拉加载, 1105没有更多, 1106点击重试
    private int footerState = 1103;

    public WalletDetailAdapter(Context context, List<WalletEntity.WalletDetailData.WalletMessageData> messages, Handler handler) {
        this.context = context;
        this.messages = messages;
        this.handler = handler;
        logTag = this.getClass().getName();
    }

    @Override
    public int getItemViewType(int position) {
        //判断是否是底部Footer的view: 1204普通条目, 1203底部footer
        return position < getItemCount() - 1 ? 1204 : 1203;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the two is only logged, and null is returned.
        switch (viewType) {
            case 1204:
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_wallet_detail, parent, false);
                return new MyViewHolder(itemView);
            case 1203:
                View footView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(footView);
            default:
                Logger.d(logTag, "onCreateViewHolder,no such type");
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so bindMessage only gets positions below messages.size().
        if (holder instanceof MyViewHolder) {
            bindMessage((MyViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, present even when messages is empty.
        return messages.size() + 1;
    }

    public void addMessages(List<WalletEntity.WalletDetailData.WalletMessageData> newPosts) {
        // An empty page leaves the list unchanged and only marks the footer as "no more"; a
        // non-empty page leaves footerState as it was, so the caller sets it.
        if (newPosts.size() > 0) {
            int lastPosition = messages.size();
            // From empty the whole adapter is refreshed; otherwise only the new range is reported,
            // e.g. 10 existing and 5 new notify positions 10 to 14, pushing the footer from 10 to
            // 15.
            if (lastPosition == 0) {
                messages.addAll(newPosts);
                notifyDataSetChanged();
            } else {
                messages.addAll(lastPosition, newPosts);
                notifyItemRangeInserted(lastPosition, newPosts.size());
            }
        } else {
            setFooterState(1105);
        }
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The footer always sits at getItemCount() - 1, which equals messages.size(), so only that
        // row rebinds and bindFooter reads the new state.
        notifyItemChanged(getItemCount() - 1);
    }

    public void clearMessages() {
        // Afterwards only the footer row remains, still showing the current footerState.
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Views of one wallet row; the fields are package-private so the binding class can assign
     * them.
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

        public MyViewHolder(View view) {
            super(view);
            // Fills the annotated fields from view, which bindMessage relies on.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Everything is read from messages.get(position). An empty name or time is only logged, so
     * that view keeps whatever text it already held.
     */
    private void bindMessage(MyViewHolder holder, final int position) {
        //设置头像
        if (messages.get(position).getUser_icon() != null) {
            // The icon is joined to "" to pass it as a String.
            ImageUtils.loadImage(context, holder.header, "" + messages.get(position).getUser_icon());
        } else {
            Logger.d(logTag, "没有头像");
        }

        //设置名称
        if (!messages.get(position).getUser_name().equals("")) {
            holder.name.setText(messages.get(position).getUser_name());
        } else {
            Logger.d(logTag, "没有获取到昵称");
        }

        //设置时间
        if (!messages.get(position).getCreated_at().equals("")) {
            holder.time.setText((messages.get(position).getCreated_at()));
        } else {
            Logger.d(logTag, "没有获取到创建时间");
        }

        //设置回复内容

        //回复内容为空显示回复内容为空
        if (!messages.get(position).getContent().equals("")) {
            // Content is parsed as HTML so its markup shows as styled text; empty content shows a
            // fixed placeholder.
            holder.replay.setText(Html.fromHtml(messages.get(position).getContent()));
        } else {
            holder.replay.setText("回复内容为空");
            Logger.d(logTag, "没有获取到回复内容");
        }

        //设置图片
        if (!messages.get(position).getImg().equals("")) {
            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            // Decoding is limited to 200 by 200 through ResizeOptions, which bounds the bitmap
            // size for the thumbnail.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(buildUri(messages.get(position).getImg()))
                    .setResizeOptions(new ResizeOptions(200, 200))
                    .build();
            PipelineDraweeController controller =
                    (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setOldController(holder.img.getController())
                            .setImageRequest(request)
                            .build();
            holder.img.setController(controller);
        } else if (!messages.get(position).getImg_text().equals("")) {
            //设置文字
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.VISIBLE);
            holder.txt.setText(messages.get(position).getImg_text());
        } else {
            Logger.d(logTag, "没有获取到图片和文字");
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.GONE);
        }

        //点击头像跳转到主页面
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users open the author's profile with uid as a string; others are sent
                // to LoginActivity. Any exception is printed and the tap does nothing more.
                try {
                    if (UserSession.getInstance().isLogin()) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + messages.get(position).getUser_id());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // from_type picks the screen: 0 opens PaiDetailActivity with "id", 1
                // SystemPostActivity with "tid", 2 PersonHomeActivity with "uid"; any other value
                // returns without starting anything.
                switch (messages.get(position).getFrom_type()) {
                    case 0://拍的详情页
                        intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", "" + messages.get(position).getFrom_id());
                        break;
                    case 1://帖子页面
                        intent = new Intent(context, SystemPostActivity.class);
                        intent.putExtra("tid", "" + messages.get(position).getFrom_id());
                        break;
                    case 2://个人页面
                        intent = new Intent(context, PersonHomeActivity.class);
                        // A from_id of 0 counts as absent, so the profile falls back to the
                        // author: from_id 0 and user_id 42 send uid "42".
                        if (messages.get(position).getFrom_id() != 0) {
                            intent.putExtra("uid", "" + messages.get(position).getFrom_id());
                        } else {
                            intent.putExtra("uid", "" + messages.get(position).getUser_id());
                        }
                        break;
                    default:
                        return;
                }

                context.startActivity(intent);
            }
        });
    }

    /**
     * Holds the four status views and their container for the footer row.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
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

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each known state makes exactly one of the four status views visible and hides the other
     * three; an unknown state leaves the views as they were.
     */
    private void bindFooter(FooterViewHolder holder) {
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
                // The retry listener is attached only in state 1106; a tap sends code 1103, the
                // same value as the loading state, to the constructor's handler.
                holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击重试,重新加载
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    private Uri buildUri(String path) {
        if (path.contains("file://")) {
            path = path.replace("file://", "");
        }
        Logger.d("AutoSudoLinearLayout", "getUriWithPath===>" + path);
        if (path.startsWith("/storage/")) {
            return Uri.parse("file://" + context.getPackageName() + "/" + ImageUtils.convertLocalPath(path));
        } else if (PathUtils.needsRewrite(path)) {
            return Uri.parse(PathUtils.rewrite(path));
        } else {
            return Uri.parse("" + path);
        }
    }
}
