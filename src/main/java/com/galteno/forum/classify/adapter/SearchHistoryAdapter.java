package com.galteno.forum.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wangjing.dbhelper.model.ClassifySearchHistoryEntity;
import com.galteno.forum.R;
import com.galteno.forum.service.SearchHistoryService;
import com.galteno.forum.wedgit.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类搜索的历史记录；有记录时末尾为“清空历史记录”
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HISTORY = 1204;
    private static final int TYPE_FOOTER = 1203;

    private Context context;
    private int categoryId;
    private OnHistoryClickListener listener;
    private List<ClassifySearchHistoryEntity> historyList = new ArrayList<>();
    private CustomDialog confirmDialog;

    public SearchHistoryAdapter(Context context, int categoryId, OnHistoryClickListener listener) {
        this.context = context;
        this.categoryId = categoryId;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position < historyList.size() ? TYPE_HISTORY : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return historyList.isEmpty() ? 0 : historyList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_classify_search_history_footer, parent, false));
        }
        return new HistoryViewHolder(inflater.inflate(R.layout.item_classify_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryViewHolder) {
            final HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
            historyHolder.contentView.setText(historyList.get(position).getKeyword());
            historyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clicked = historyHolder.getAdapterPosition();
                    if (listener != null && clicked >= 0 && clicked < historyList.size()) {
                        listener.onHistoryClick(historyList.get(clicked).getKeyword());
                    }
                }
            });
        } else {
            ((FooterViewHolder) holder).cleanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearConfirm();
                }
            });
        }
    }

    private void showClearConfirm() {
        if (confirmDialog == null) {
            confirmDialog = new CustomDialog(context);
        }
        confirmDialog.showTwoButtons("清空历史记录", "确定", "取消");
        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                SearchHistoryService.clearHistory(categoryId);
                historyList.clear();
                notifyDataSetChanged();
            }
        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    public void setHistoryList(List<ClassifySearchHistoryEntity> list) {
        historyList.clear();
        if (list != null) {
            historyList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public interface OnHistoryClickListener {

        void onHistoryClick(String keyword);
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {

        TextView contentView;

        HistoryViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView cleanView;

        FooterViewHolder(View itemView) {
            super(itemView);
            cleanView = (TextView) itemView.findViewById(R.id.tv_clean);
        }
    }
}
