/*
 * A centered dialog that lists strings in a RecyclerView. showItems loads the list, stores an
 * infoId, position and index, and shows the dialog. Tapping any row dismisses the dialog and posts
 * a Bounds event built from those stored values on the application bus. The event does not carry
 * which row was tapped.
 */
package com.galteno.forum.classify.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.classify.event.Bounds;
import com.galteno.forum.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ListPickerDialog extends Dialog {
    private ItemAdapter adapter;
    private RecyclerView recyclerView;
    private int infoId;
    private int position;
    private int index;

    public ListPickerDialog(Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_item_recycler_item, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // The width is the DensityUtil screen width reduced by dp2px(context, 60.0f), and the
        // height wraps the list.
        int width = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 60.0f);
        dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        initRecyclerView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ItemAdapter(context, new OnItemClickListener() {
            @Override
            public void onItemClick(String name) {
                dismiss();
                // Uses the values from the most recent showItems call. The tapped name is not used
                // in the event.
                MyApplication.getBus().post(new Bounds(position, infoId, index));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    /**
     * The adapter list is replaced before the ids are stored and the dialog is shown, so every
     * show reflects only these items.
     */
    public void showItems(List<String> items, int infoId, int position, int index) {
        adapter.setItems(items);
        this.infoId = infoId;
        this.position = position;
        this.index = index;
        show();
    }

    public interface OnItemClickListener {
        void onItemClick(String name);
    }

    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> items;
        private Context context;
        private LayoutInflater inflater;
        private OnItemClickListener listener;

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;
            public ItemViewHolder(View itemView) {
                super(itemView);
                this.textView = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }

        ItemAdapter(Context context, OnItemClickListener listener) {
            this.context = context;
            this.listener = listener;
            this.inflater = LayoutInflater.from(this.context);
            this.items = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(this.inflater.inflate(R.layout.item_long_click_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        public void bindItem(final ItemViewHolder holder, int position) {
            holder.textView.setText(this.items.get(position));
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read when the click happens rather than the bind-time
                    // position, so the row's current position is used even if the data changed
                    // after binding.
                    if (listener != null) listener.onItemClick(items.get(holder.getAdapterPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(List<String> items) {
            // Copies the elements into the adapter's own list and then redraws every row.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
}
