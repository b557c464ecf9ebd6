/*
 * Shows a list of strings in a bottom sheet, with an optional title and a cancel button that
 * dismisses the sheet. initView inflates the layout, applies the title and sets up a RecyclerView
 * with a thin divider decoration and an inner adapter. The adapter reads the dialog's items field
 * directly, so setItemsAndTitle replaces that field and then notifies the adapter to redraw the
 * rows. Tapping a row passes its position to the registered listener, if there is one, and does
 * not close the dialog.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.base.adapter.BaseViewHolder;

import java.util.List;

public class BottomListDialog extends BottomSheetDialog {

    /**
     * Null until setOnItemSelectedListener is called; row taps do nothing while it is null.
     */
    private OnBottomItemSelectListener listener;
    private Context context ;
    /**
     * Shared with the adapter, which calls size() and get() on it, so it must be non-null once the
     * list is laid out.
     */
    private List<String> items;
    private RecyclerView recyclerView;
    private String title ;

    public BottomListDialog(Context context, List<String> items) {
        // Passes an empty title, which updateTitle treats as no title, so the title view is
        // hidden.
        this(context, items,"");
        this.context = context ;
        this.items = items;
        initView();
    }

    public BottomListDialog(Context context, List<String> items,String title) {
        super(context);
        this.context = context ;
        this.items = items;
        this.title = title;
        initView();
    }

    private void initView() {
        // Must run before the findViewById calls below, which search the inflated layout.
        setContentView(R.layout.bottom_list_dialog);

        updateTitle();

        TextView cancelTv = findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomListDialog.this.dismiss();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new BottomDividerDecoration(context));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));


        adapter = new BottomListAdapter();
        recyclerView.setAdapter(adapter);

    }

    private void updateTitle(){
        TextView titleTv = findViewById(R.id.tv_title);

        // A layout without tv_title skips title handling.
        if(titleTv==null)
            return;

        // TextUtils.isEmpty is true for both null and "", so either one hides the title.
        if(TextUtils.isEmpty(title)){
            titleTv.setVisibility(View.GONE);
        }else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
    }

    /**
     * Passes an empty title, which clears any title set earlier.
     */
    public void setItems(List<String> items) {
        setItemsAndTitle(items,"");
    }

    public void setItemsAndTitle(List<String> items,String title) {
        this.items = items;
        this.title = title;
        updateTitle();

        // Skips the refresh if initView has not yet created the adapter.
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Reserves dividerHeight pixels below each row through getItemOffsets, then paints a
     * full-width strip of that height into the gap in onDraw.
     */
    class BottomDividerDecoration extends RecyclerView.ItemDecoration{
        private int dividerColor = Color.parseColor("#E5E5E5");
        private Paint dividerPaint ;
        private int dividerHeight ;

        public BottomDividerDecoration(Context context) {
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(dividerColor);
            dividerHeight = 1 ;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            //绘制方法 从0开始，绘制child下面的分割线

            for (int i = 0; i < parent.getChildCount(); i++) {
                View childAt = parent.getChildAt(i);
                // For example, a row whose bottom is 48 gets a strip from y 48 to 49 across the
                // whole parent width, inside the space getItemOffsets reserved.
                int top = childAt.getBottom();
                int bottom = top + dividerHeight;
                int left = 0;
                int right = parent.getWidth();
               c.drawRect(left,top,right,bottom,dividerPaint);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Without this offset the strip would be drawn under the next row rather than in a
            // gap.
            outRect.bottom = dividerHeight;
        }
    }

    public void setOnItemSelectedListener(OnBottomItemSelectListener l){
        listener = l;
    }

    public interface  OnBottomItemSelectListener{
        void onItemSelect(int position);
    }

    BottomListAdapter adapter ;

    class BottomListAdapter extends RecyclerView.Adapter{


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createItemView returns a BaseViewHolder.
            bindItemView((BaseViewHolder) holder, position);
        }



        //创建一个视图item
        public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_bottom_list, parent, false);
            return new BaseViewHolder(itemView);
        }

        public void bindItemView(BaseViewHolder holder, final int position) {
            TextView tv = (TextView) holder.getView(R.id.tv_item);
            tv.setText(items.get(position));
            // The listener is replaced on every bind, so a reused row reports the position it was
            // last bound to.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemSelect(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }


}
