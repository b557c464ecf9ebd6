/*
 * Shows a category's saved search keywords in a RecyclerView, with one extra row at the end that
 * clears them all. The caller fills the list through setHistory. getItemCount adds the footer row
 * only when at least one keyword is held, and getItemViewType gives that final position the footer
 * type. Tapping a keyword hands its text to the OnKeywordClickListener. Tapping the footer opens a
 * confirmation dialog whose OK button clears the stored history for categoryId and empties the
 * in-memory list.
 */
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

public class ClassifySearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private OnKeywordClickListener listener;

    /**
     * Cleared and refilled in place rather than replaced, so any position below its size maps
     * straight onto an entry.
     */
    private List<ClassifySearchHistoryEntity> historyList;

    /**
     * Created on the first clear request and reused for later ones.
     */
    private CustomDialog confirmDialog;

    private int categoryId;

    private LayoutInflater inflater;

    public ClassifySearchHistoryAdapter(Context context,int categoryId,
                                        OnKeywordClickListener listener){
        this.context=context;
        this.listener=listener;
        historyList=new ArrayList<>();
        this.categoryId=categoryId;
        inflater=LayoutInflater.from(context);
    }

    // the last row is the footer that clears the history
    @Override
    public int getItemViewType(int position) {
        // With three keywords there are four rows: positions 0 to 2 get type 1204 and position 3
        // gets the footer type 1203.
        return position < getItemCount() - 1 ? 1204 : 1203;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1203 gets a keyword row.
        return viewType != 1203 ? new HistoryViewHolder(inflater.inflate(R.layout.item_classify_search_history,parent,false))
                :new FooterViewHolder(inflater.inflate(R.layout.item_classify_search_history_footer,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HistoryViewHolder){
            final HistoryViewHolder viewHolder= (HistoryViewHolder) holder;
            viewHolder.contentView.setText(historyList.get(position).getKeyword());
            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // Reads the position at click time rather than the bound position, so the
                        // keyword matches the row even after the list has shifted.
                        listener.onKeywordClick(historyList.get(holder.getAdapterPosition()).getKeyword());
                    }
                }
            });
        }else if(holder instanceof FooterViewHolder){
            FooterViewHolder viewHolder= (FooterViewHolder) holder;
            viewHolder.cleanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearConfirm();
                }
            });
        }
    }

    private void showClearConfirm() {
        if(confirmDialog==null){
            confirmDialog=new CustomDialog(context);
        }

        confirmDialog.showTwoButtons("\u6e05\u7a7a\u5386\u53f2\u8bb0\u5f55",
                "\u786e\u5b9a",
                "\u53d6\u6d88");

        // Listeners are set again each time the dialog is shown.
        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();

                // Clears the stored history, then the in-memory list. With the list empty,
                // getItemCount returns 0, so the footer row goes away as well.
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

    public void setHistory(List<ClassifySearchHistoryEntity> list){
        historyList.clear();

        // A null list leaves the adapter empty, so no rows are shown at all.
        if(list!=null){
            historyList.addAll(list);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Empty history shows no footer; n keywords give n + 1 rows.
        return historyList.size()>0?historyList.size()+1:0;
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder{

        TextView contentView;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            contentView=itemView.findViewById(R.id.tv_content);
        }
    }

   class FooterViewHolder extends RecyclerView.ViewHolder{

        TextView cleanView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            cleanView = itemView.findViewById(R.id.tv_clean);
        }
    }

    public interface OnKeywordClickListener{
        void onKeywordClick(String word);
    }
}
