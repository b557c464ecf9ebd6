/*
 * Shows local drafts and opens the matching editor when one is tapped. A draft with a non-null pid
 * is treated as a local-circle post and opened in PaiPublishActivity. Any other draft is treated
 * as a forum post and opened in ForumPublishActivity with its typeId as fid. The adapter keeps its
 * own list, which setData fills, clear empties and removeItem shortens, each followed by the
 * matching change notification.
 */
package com.galteno.forum.activity.My.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wangjing.dbhelper.model.MyDraftEntity;
import com.galteno.forum.R;
import com.galteno.forum.activity.Forum.ForumPublishActivity;
import com.galteno.forum.activity.Pai.PaiPublishActivity;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱列表：帖子草稿与本地圈草稿，点击继续编辑
 */
public class MyDraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Owned by the adapter; setData copies the entries into it instead of keeping the caller's
     * list.
     */
    private List<MyDraftEntity> drafts = new ArrayList<>();

    public MyDraftAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_draft, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DraftViewHolder draftHolder = (DraftViewHolder) holder;
        final MyDraftEntity draft = drafts.get(position);
        // Only pid decides the draft kind, both for the label and for which editor the click
        // opens.
        final boolean isPai = draft.getPid() != null;
        draftHolder.typeView.setText(isPai ? "本地圈" : "帖子");
        // Visibility is set in both branches because a recycled holder keeps the state left by its
        // previous draft.
        if (StringUtils.isEmpty(draft.getTitle())) {
            draftHolder.titleView.setVisibility(View.GONE);
        } else {
            draftHolder.titleView.setVisibility(View.VISIBLE);
            draftHolder.titleView.setText(draft.getTitle());
        }
        draftHolder.contentView.setText(StringUtils.isEmpty(draft.getContent()) ? "" : draft.getContent());
        draftHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Both editors receive the draft's database id under edit_draft_database_id; the
                // forum editor also gets fid and the edit_draft_forum flag.
                if (isPai) {
                    intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("edit_draft_database_id", draft.getId());
                } else {
                    intent = new Intent(context, ForumPublishActivity.class);
                    intent.putExtra("fid", draft.getTypeId());
                    intent.putExtra("edit_draft_forum", true);
                    intent.putExtra("edit_draft_database_id", draft.getId());
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    public void setData(List<MyDraftEntity> list) {
        drafts.clear();
        if (list != null) {
            drafts.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        drafts.clear();
        notifyDataSetChanged();
    }

    public MyDraftEntity getItem(int position) {
        return drafts.get(position);
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored rather than throwing.
        if (position >= 0 && position < drafts.size()) {
            drafts.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one are re-bound too. With 5 drafts and position 1 removed,
            // items 1 through 3 of the new 4-item list are marked changed.
            notifyItemRangeChanged(position, drafts.size() - position);
        }
    }

    static class DraftViewHolder extends RecyclerView.ViewHolder {

        TextView typeView;
        TextView titleView;
        TextView contentView;

        DraftViewHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
