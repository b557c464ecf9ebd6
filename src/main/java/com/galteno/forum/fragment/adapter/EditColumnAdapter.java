/*
 * Lists the user's columns in a RecyclerView and switches between a normal mode and an edit mode
 * set by setEditMode. In normal mode a tap reports the position to the click listener, and the
 * column at selectedPosition is highlighted. In edit mode a tap on a column whose is_top is not 1
 * reports its position to the remove listener. A long press posts a ButtonEvent on the app bus
 * when not already editing, and it always turns on drag reordering in the DragRecyclerView.
 */
package com.galteno.forum.fragment.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wangjing.dbhelper.model.ColumnEditEntity;
import com.wangjing.recyclerview_drag.DragRecyclerView;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.event.ButtonEvent;

import java.util.List;

/**
 * 栏目编辑弹窗中“我的栏目”：点击切换栏目；编辑状态下点击删除（置顶栏目不可删），长按进入编辑并可拖动排序
 */
public class EditColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The caller's list, kept by reference, so addItem and removeItem change it directly.
     */
    private List<ColumnEditEntity> columns;
    private DragRecyclerView dragRecyclerView;
    private boolean editMode = false;
    /**
     * Index of the highlighted column in normal mode; removeItem shifts it so it keeps pointing at
     * the same column when an earlier one is removed.
     */
    private int selectedPosition = 0;
    private OnItemClickListener itemClickListener;
    private OnItemRemoveListener itemRemoveListener;

    public EditColumnAdapter(Activity activity, List<ColumnEditEntity> columns, DragRecyclerView dragRecyclerView) {
        this.activity = activity;
        this.columns = columns;
        this.dragRecyclerView = dragRecyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColumnViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_column_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ColumnViewHolder columnHolder = (ColumnViewHolder) holder;
        ColumnEditEntity column = columns.get(position);
        boolean topped = column.getIs_top() == 1;
        columnHolder.nameView.setText(column.getCol_name());
        int color;
        // Pinned columns are always grey; the main colour marks the selected column only outside
        // edit mode, and every other column is dark.
        if (topped) {
            color = R.color.color_999999;
        } else if (!editMode && position == selectedPosition) {
            color = R.color.color_main;
        } else {
            color = R.color.color_333333;
        }
        columnHolder.nameView.setTextColor(ContextCompat.getColor(activity, color));
        // The delete icon shows only in edit mode and never on pinned columns.
        columnHolder.deleteView.setVisibility(editMode && !topped ? View.VISIBLE : View.GONE);
        columnHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of using the bound position, which
                // can be stale after removals or drags. NO_POSITION means the item is being
                // removed or the layout is pending, so the click is dropped.
                int pos = columnHolder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (editMode) {
                    // The pinned check is repeated here because the list may have changed since
                    // this row was bound.
                    if (columns.get(pos).getIs_top() != 1 && itemRemoveListener != null) {
                        itemRemoveListener.onItemRemove(pos);
                    }
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(pos);
                }
            }
        });
        columnHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The event is posted only while not editing, so a long press during edit mode
                // does not post it again.
                if (!editMode) {
                    // 通知首页与弹窗进入编辑状态
                    MyApplication.getBus().post(new ButtonEvent("BUTTON", "FINISH"));
                }
                dragRecyclerView.setLongPressDragEnabled(true);
                // Returns false, leaving the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return columns == null ? 0 : columns.size();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void addItem(ColumnEditEntity column) {
        columns.add(column);
        // The new column is appended and announced as the last row.
        notifyItemInserted(columns.size() - 1);
    }

    public void removeItem(int position) {
        if (position >= 0 && position < columns.size()) {
            columns.remove(position);
            // For example, with column 4 selected, removing column 1 makes the selection 3, which
            // is still the same column. Removing the selected row itself leaves the index on the
            // column that moves into its place.
            if (selectedPosition > position) {
                selectedPosition--;
            }
            notifyItemRemoved(position);
            // Rebinds every row after the removed one so their colours and click handling use
            // their new positions; the count is the number of rows from position to the end.
            notifyItemRangeChanged(position, columns.size() - position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        this.itemRemoveListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    public interface OnItemRemoveListener {

        void onItemRemove(int position);
    }

    static class ColumnViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView deleteView;

        ColumnViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
