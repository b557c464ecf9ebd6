/*
 * Lists notices in a RecyclerView, with one footer row after them that shows the loading state.
 * Notices are kept in one list, which setNotices either replaces or appends to before redrawing
 * everything. The footer is drawn from footerState, which starts in the loading state.
 * setFooterState changes it and rebinds just the last row. Tapping a notice opens its direct link
 * through DensityUtil.openUrl. Tapping retry while in the reload state sends 1103 to the Handler
 * given to the constructor.
 */
package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.entity.chat.ClassifyNoticeEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassifyNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "h";
    Context context;
    Handler handler ;
    /**
     * 尾部状态
     */
    private int footerState ;
    List<ClassifyNoticeEntity> notices;

    private LayoutInflater inflater;

    public ClassifyNoticeAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // 1103 is the loading state, so the footer first shows only the progress bar.
        this.footerState = 1103;
        this.notices = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Every position before the last is a notice (1204), and the last is the footer (1203). With 3
     * notices, positions 0 to 2 get 1204 and position 3 gets 1203; with no notices, position 0 is
     * the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < getItemCount() - 1) {
            return 1204;
        }
        return 1203;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1203) {
            //尾部
            return new NoticeFooterHolder( inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new NoticeViewHolder(inflater.inflate(R.layout.item_classify_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoticeViewHolder) {
            // The position indexes notices directly, because the footer is the last row and never
            // comes before a notice.
            bindNotice((NoticeViewHolder) holder, notices.get(position));
        } else if (holder instanceof NoticeFooterHolder) {
            //尾部
            bindFooter(holder);

        }
    }

    private void bindNotice(NoticeViewHolder holder, final ClassifyNoticeEntity notice) {
        holder.nameText.setText(notice.getNickname());
        holder.contentText.setText(notice.getContent());
        holder.timeText.setText(notice.getTime());
        // An empty avatar sets a null Uri, so a recycled row does not keep the previous notice's
        // picture.
        if (!StringUtils.isEmpty(notice.getAvatar())) {
            holder.avatarImage.setImageURI(Uri.parse(notice.getAvatar()));
        } else {
            holder.avatarImage.setImageURI((Uri) null);
        }
        // The tap does nothing when the notice has no direct link.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(notice.getDirect())) {
                    DensityUtil.openUrl(context, notice.getDirect(), false);
                }
            }
        });
    }

    /**
     * @param refresh 为 true 时替换原有通知，否则追加在后面
     */
    public void setNotices(List<ClassifyNoticeEntity> list, boolean refresh) {
        // With refresh true and a null list, the notices are simply cleared, leaving only the
        // footer.
        if (refresh) {
            notices.clear();
        }
        if (list != null) {
            notices.addAll(list);
        }
        notifyDataSetChanged();
    }

    private void bindFooter(RecyclerView.ViewHolder holder) {
        NoticeFooterHolder footerHolder = (NoticeFooterHolder) holder;
        // Only states 1103 to 1106 are drawn; any other state leaves the views as they were. The
        // retry listener is attached only in 1106, but once attached it stays on that recycled
        // view after later rebinds.
        switch (footerState) {
            case 1103://加载中
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case 1104://加载更多
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case 1105://没有更多
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.VISIBLE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case 1106://重新加载
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.VISIBLE);
                footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only signals the handler with 1103; footerState is not changed here, so
                        // the footer keeps showing retry until setFooterState is called.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            default:
                break;
        }
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        SimpleDraweeView avatarImage;
        TextView nameText;
        TextView contentText;
        TextView timeText;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.smv_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView)itemView.findViewById(R.id.tv_content);
            timeText = (TextView)itemView.findViewById(R.id.tv_time);
        }
    }

    class NoticeFooterHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView againText;
        TextView loadMoreText;
        ProgressBar progressBar;
        LinearLayout footerLayout;
        public NoticeFooterHolder(View view) {
            super(view);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) view.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) view.findViewById(R.id.tv_footer_loadmore);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }
    @Override
    public int getItemCount() {
        // Always one more than the notices for the footer, so the count is never below 1.
        return notices.size() + 1;
    }

    /**
     * getItemCount() - 1 equals notices.size(), the footer's position, so only the footer is
     * rebound; for example, with 4 notices row 4 is refreshed.
     */
    public void setFooterState(int footerState) {
        //设置尾部状态
        this.footerState = footerState;
        //刷新尾部
        notifyItemChanged(getItemCount() - 1);
    }

}
