/*
 * Shows every forum section as one flat list, with a section heading row placed before that
 * section's forums, and opens ForumPlateActivity when a forum is tapped. Setup shows the loading
 * view and asks DataLoader for all forums. A good response is first stored through
 * MyApplication.addAllForumData. showForums then rebuilds rows from
 * MyApplication.getParentForumsList instead of from the response itself. The adapter picks each
 * row's type by checking whether the entry is a String, so rows is the only state shared between
 * loading and display. Back navigation returns to the main screen when the screen was started with
 * isGoToMain.
 */
package com.galteno.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.DataLoader;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.forum.ResultAllForumEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部版块：按分区列出版块（名称、简介、是否已关注），点击进入版块首页
 */
public class Forum_AllActivity extends BaseActivity {

    /**
     * View types returned by getItemViewType; TYPE_GROUP marks a section heading row and
     * TYPE_FORUM marks a forum row.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_FORUM = 1;

    /**
     * Read from the isGoToMain extra; chooses between finishToMain and finish when leaving.
     */
    private boolean goToMain;
    private DataLoader<ResultAllForumEntity> loader;
    /** 分区名（String）与版块（SubforumEntity）依次排列 */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Kept as a field so showForums and onResume can request a full rebind.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_all);
        setSlidrCanBack();
        if (getIntent() != null) {
            // Without the extra this stays false and back simply finishes.
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecyclerView forumView = (RecyclerView) findViewById(R.id.rv_forum);
        forumView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ForumAdapter();
        forumView.setAdapter(adapter);
        loader = new DataLoader<>();
        // The loading view is shown before the first request; the error path shows it again on
        // each retry.
        loadingView.showLoading();
        loadForums();
    }

    private void loadForums() {
        loader.getAllForums(new ResponseCallback<ResultAllForumEntity>() {
            @Override
            public void onSuccess(ResultAllForumEntity response) {
                // A non-zero ret, or a missing data or forums list, counts as failure; ret is
                // passed to showFailed. No retry listener is set on this path.
                if (response.getRet() != 0 || response.getData() == null || response.getData().getForums() == null) {
                    loadingView.showFailed(response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                // The data must be cached before showForums runs, because showForums reads
                // sections from MyApplication and not from this response.
                MyApplication.addAllForumData(response.getData().getForums());
                showForums();
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                super.onError(request, e, httpCode);
                loadingView.showFailed(httpCode);
                // The retry listener is set only for network or HTTP errors; a tap shows loading
                // again and repeats the same request.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading();
                        loadForums();
                    }
                });
            }
        });
    }

    private void showForums() {
        // Clearing first stops a reload from appending duplicates. Example: section A with forums
        // x and y plus section B with none gives rows [A, x, y, B].
        rows.clear();
        for (ResultAllForumEntity.DataEntity.ForumsEntity group : MyApplication.getParentForumsList()) {
            rows.add(group.getName());
            // A section whose subforum list is null still gets its heading row, with no forums
            // under it.
            if (group.getSubforum() != null) {
                rows.addAll(group.getSubforum());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在版块里关注或取消关注后，缓存的版块列表已更新
        if (adapter != null) {
            // Rebinding every row makes the followed tag read isfavor again from the cached forum
            // objects; the null check covers a resume before the adapter exists.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            finishToMain();
        } else {
            finish();
        }
    }

    private class ForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Section names are stored as plain Strings and forums as SubforumEntity, so the class
            // of the entry alone decides the row type.
            return rows.get(position) instanceof String ? TYPE_GROUP : TYPE_FORUM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The heading layout and the forum layout are chosen by the type from getItemViewType.
            int layout = viewType == TYPE_GROUP ? R.layout.item_forum_all_group : R.layout.item_forum_all;
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            // For heading rows the root view of item_forum_all_group is used directly as the
            // TextView.
            if (row instanceof String) {
                ((TextView) holder.itemView).setText((String) row);
                return;
            }
            final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity forum =
                    (ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity) row;
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(forum.getName());
            ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(forum.getDesc());
            // The followed tag shows only when isfavor equals 1; any other value hides it.
            holder.itemView.findViewById(R.id.tv_followed).setVisibility(forum.getIsfavor() == 1 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Forum_AllActivity.this, ForumPlateActivity.class);
                    intent.putExtra(ForumPlateActivity.FID, forum.getFid());
                    intent.putExtra(ForumPlateActivity.FNAME, forum.getName());
                    intent.putExtra(ForumPlateActivity.F_FROM_SOURCE_BY_ALLPLAT, true);
                    // The position is read at tap time and counts heading rows too, not the index
                    // within a section. Example: in rows [A, x, y, B, z], tapping z passes 4.
                    intent.putExtra(ForumPlateActivity.F_CHILD_PLAT_INDEX, holder.getAdapterPosition());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
