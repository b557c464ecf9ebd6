/*
 * Pops up a 100 dp wide list of text entries centered above an anchor view and reports which entry
 * was tapped. The constructor sets up the window, inflates the layout and wires a vertical
 * RecyclerView to the nested ServiceMenuAdapter and MenuDividerDecoration. A tap on a row goes
 * from the adapter's OnMenuItemClickListener to this popup's OnMenuItemSelectListener, when one is
 * set, carrying the row position. showAt measures the content and places the window from the
 * anchor's position on screen. setItems swaps the list being shown.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceMenuPopup extends PopupWindow {

    private Context context;
    private View contentView ;
    private  RecyclerView recyclerView ;
    private ServiceMenuAdapter adapter ;
    /**
     * Popup width in pixels; calculateOffset uses it to center the window on the anchor.
     */
    private int popupWidth;

    public ServiceMenuPopup(Context mContext, List<String> differentData) {
        this.context = mContext ;

        //设置基本信息
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWidth = DensityUtil.dp2px(context,100);
        setWidth(popupWidth);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        // With clipping off, the window may sit partly off screen at the computed coordinates
        // instead of being pushed back inside the screen bounds.
        setClippingEnabled(false);

        //设置contentView
        contentView = LayoutInflater.from(mContext).inflate(R.layout.service_menu_popupwindow, null);
        setContentView(contentView);
        recyclerView = contentView.findViewById(R.id.rv_serviceMenu);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new MenuDividerDecoration(context));
        adapter = new ServiceMenuAdapter(context,differentData);
        recyclerView.setAdapter(adapter);
        // The popup's listener is read at click time, so setOnMenuItemSelectListener may be called
        // after construction.
        adapter.setOnItemClickListener(new ServiceMenuAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(listener!=null){
                    listener.onMenuItemSelect(position);

                }
            }
        });
    }

    public void showAt(View anchor){
        int[] offset = calculateOffset(anchor, contentView);
        // TOP|LEFT gravity makes the offsets absolute screen coordinates measured from the
        // top-left corner.
        showAtLocation(anchor, Gravity.TOP|Gravity.LEFT,offset[0],offset[1]);
        update();
    }

    public void setItems(List<String> items){
        if(adapter!=null){
            adapter.setItems(items);
        }
    }


    /**
     * 计算popupWindow到anchor view的偏移量
     */
    private int[] calculateOffset( View anchor, View popup) {
        int[] offsets = new int[2];
        int[] location = new int[2];
        // 获取锚的坐标，把它放到location数组里
        anchor.getLocationOnScreen(location);

        //内容区的高度
        popup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the content's natural height before the window is laid
        // out, which is what lets the popup sit directly above the anchor.
        int contentViewH = popup.getMeasuredHeight();

        // For example, an anchor at x=200 that is 60 px wide, with a popup 300 px wide, gives 200
        // + (60 - 300) / 2 = 80, which centers the popup. y is the anchor's top minus the content
        // height, so the popup's bottom meets the anchor's top.
        int anchorViewWH = anchor.getWidth();
        //偏移量x
        offsets[0] = (int) (location[0] +(anchorViewWH - popupWidth)/2);
        //偏移量y
        offsets[1] = location[1] - contentViewH;

        return offsets;
    }

    /**
     * Adapter that shows each string in its own row and passes row clicks, by position, to the
     * listener set through setOnItemClickListener.
     */
    public static class ServiceMenuAdapter extends RecyclerView.Adapter{

        private List<String> items ;
        private Context context ;
        private OnMenuItemClickListener listener;


        public ServiceMenuAdapter(Context context , List<String> differentData) {
            this.context = context ;
            // A null list becomes an empty one, so getItemCount returns 0. A non-null list is kept
            // as given, so the caller's later changes to it show up after a refresh.
            if(differentData==null){
                items = new ArrayList<>();
            }else {
                items = differentData ;
            }
        }

        /**
         * Replaces the whole list and redraws every row.
         */
        public void setItems(List<String> itms){
            items = itms;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnMenuItemClickListener l){
            this.listener = l;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // createItemView returns a BaseViewHolder, which is what makes this cast hold.
            bindItemView((BaseViewHolder) holder, position);
        }



        //创建一个视图item
        public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_service_menu_poplist, parent, false);
            return new BaseViewHolder(itemView);
        }

        public void bindItemView(BaseViewHolder holder, final int position) {

            TextView textView = (TextView) holder.getView(R.id.tv_content_string);
            textView.setText(getItem(position));
            View itemView = holder.itemView;
            // The listener is attached again on every bind and captures the position as it was at
            // bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null)
                        listener.onItemClick(position);
                }
            });
        }

        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public interface  OnMenuItemClickListener{
            void onItemClick(int position);
        }

    }

    /**
     * Draws a 1 px grey line below each visible row except the last, inset 8 dp from both sides.
     */
    class MenuDividerDecoration extends RecyclerView.ItemDecoration{
        private int dividerColor = Color.parseColor("#BBBBBB");
        private Paint dividerPaint;
        private int dividerHeight ;
        private int leftMargin;
        private int rightMargin;

        public MenuDividerDecoration(Context context) {
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(dividerColor);
            dividerHeight = 1 ;
            leftMargin = DensityUtil.dp2px(context,8);
            rightMargin = DensityUtil.dp2px(context,8);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            //分割线数量为总child数量-1
            //绘制方法 从0开始，绘制child下面的分割线无法绘制最后一个child下面的分割线

            for (int i = 0; i < parent.getChildCount(); i++) {
                if(i>= parent.getChildCount()-1){
                    continue;
                }
                View childAt = parent.getChildAt(i);
                // The line starts at the child's bottom edge, inside the gap that getItemOffsets
                // reserves.
                int top = childAt.getBottom();
                int bottom = top + dividerHeight ;
                c.drawRect(leftMargin,top,parent.getWidth() - rightMargin,bottom,dividerPaint);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves dividerHeight below every row, the last one included, so each drawn line
            // falls in empty space instead of over the next row.
            outRect.bottom = dividerHeight ;
        }
    }

    /**
     * Receives the selected position; while it is null, taps are ignored.
     */
    public OnMenuItemSelectListener listener;

    public void setOnMenuItemSelectListener(OnMenuItemSelectListener l){
        listener = l;
    }

    public interface OnMenuItemSelectListener{
        void onMenuItemSelect(int position);
    }

}
