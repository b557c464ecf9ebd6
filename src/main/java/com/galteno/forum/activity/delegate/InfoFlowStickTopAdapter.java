/*
 * Shows a card of pinned items as one outer row whose body is a nested list driven by
 * StickTopCardAdapter. A header toggle switches between the first initialCount items and the whole
 * list. The fields expanded, expandState and currentCount are shared by all binds and by the click
 * listener, so the collapsed or expanded choice survives rebinding. Collapsing also posts a
 * ScrollToTopEvent carrying this adapter's position on the application bus.
 */
package com.galteno.forum.activity.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.delegate.adapter.StickTopCardAdapter;
import com.galteno.forum.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.galteno.forum.event.forum.ScrollToTopEvent;
import com.galteno.forum.wedgit.CustomRecyclerView;

public class InfoFlowStickTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutHelper layoutHelper;
    private InfoFlowStickTopEntity entity;
    private boolean expanded;
    private int expandState = 1;// 1 only the first items shown, 0 all items shown
    /**
     * The number of items shown while collapsed; it is fixed at construction.
     */
    private int initialCount;
    /**
     * The item count shown after the last toggle: the full size when expanding, initialCount when
     * collapsing. Binds compare it with the item count to pick the state.
     */
    private int currentCount;
    /**
     * Used only as the payload of the ScrollToTopEvent posted on collapse.
     */
    private int position;
    /**
     * Handed to each holder's nested list so its rows come from this pool.
     */
    private RecyclerView.RecycledViewPool recycledPool;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindStickTopHolder((StickTopViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createStickTopHolder(viewGroup, viewType);
    }

    public InfoFlowStickTopAdapter(Context context, InfoFlowStickTopEntity entity,
                                   RecyclerView.RecycledViewPool recycledPool, int count, int position) {
        this.context = context;
        // Created once and returned by every onCreateLayoutHelper call, so the same helper
        // instance is reused.
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.entity = entity;
        this.initialCount = count;
        this.currentCount = count;
        this.position = position;
        this.recycledPool = recycledPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.layoutHelper;
    }

    public StickTopViewHolder createStickTopHolder(ViewGroup viewGroup, int viewType) {
        return new StickTopViewHolder(inflater.inflate(R.layout.item_info_flow_stick_top, viewGroup, false),
                context, recycledPool);
    }

    public void bindStickTopHolder(final StickTopViewHolder viewHolder, int i) {

        // A recycled holder's nested adapter still holds the items from its previous bind, so it
        // is emptied before refilling.
        viewHolder.nestedAdapter.clearItems();
        int itemCount = this.entity.getItems().size();
        // Before any click, the rule depends only on size. For example, 5 items with initialCount
        // 3 show 3 plus a read-more toggle, while 3 items show all and hide the toggle.
        if (!expanded) {
            if (itemCount > initialCount) {
                viewHolder.nestedAdapter.addItems(this.entity.getItems().subList(0, initialCount));
                viewHolder.topLayout.setVisibility(View.VISIBLE);
                viewHolder.viewMoreText.setText(context.getString(R.string.read_more));
                viewHolder.arrowIcon.setImageResource(R.mipmap.icon_more_down);
                expandState = 1;

            } else {
                viewHolder.nestedAdapter.addItems(this.entity.getItems());
                viewHolder.topLayout.setVisibility(View.GONE);
                viewHolder.viewMoreText.setText(context.getString(R.string.take_up_all));
                viewHolder.arrowIcon.setImageResource(R.mipmap.icon_more_up);
                expandState = 0;
            }
        } else {
            viewHolder.topLayout.setVisibility(View.VISIBLE);
            // After a click, the toggle always stays visible. With 5 items, an expand sets
            // currentCount to 5, so the rebind shows all 5; a collapse sets it back to 3, so the
            // rebind shows 3.
            if (itemCount > currentCount) {
                viewHolder.nestedAdapter.addItems(this.entity.getItems().subList(0, initialCount));
                viewHolder.viewMoreText.setText(context.getString(R.string.read_more));
                viewHolder.arrowIcon.setImageResource(R.mipmap.icon_more_down);
                expandState = 1;
            } else {
                expandState = 0;
                viewHolder.viewMoreText.setText(context.getString(R.string.take_up_all));
                viewHolder.arrowIcon.setImageResource(R.mipmap.icon_more_up);
                viewHolder.nestedAdapter.addItems(this.entity.getItems());
            }
        }

        // A fresh listener is attached on every bind. It reads expandState at click time, so it
        // acts on whatever the latest bind or click left there.
        viewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set first so every later bind uses the currentCount branch instead of the
                // first-time size rule.
                expanded = true;
                if (expandState == 0) {
                    viewHolder.viewMoreText.setText(context.getString(R.string.read_more));
                    viewHolder.arrowIcon.setImageResource(R.mipmap.icon_more_down);

                    expandState = 1;
                    viewHolder.nestedAdapter.clearItems();
                    viewHolder.nestedAdapter.addItems(entity.getItems().subList(0, initialCount));

                    currentCount = initialCount;
                    // Posted only on collapse, after the nested list has already been cut back to
                    // initialCount items.
                    MyApplication.getBus().post(new ScrollToTopEvent(position));
                } else {
                    viewHolder.viewMoreText.setText(context.getString(R.string.take_up_all));
                    viewHolder.arrowIcon.setImageResource(R.mipmap.icon_more_up);
                    expandState = 0;

                    // Recording the full size makes a later rebind, e.g. after the row scrolls off
                    // and back, keep showing every item.
                    currentCount = entity.getItems().size();
                    viewHolder.nestedAdapter.clearItems();
                    viewHolder.nestedAdapter.addItems(entity.getItems());

                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Holders are recycled by view type and bind casts to StickTopViewHolder, so type 116 must
        // map only to that holder.
        return 116;
    }

    /**
     * Holds the header toggle views and a nested CustomRecyclerView. That list is laid out by
     * VirtualLayoutManager and filled through StickTopCardAdapter, which the outer bind clears and
     * refills.
     */
    static class StickTopViewHolder extends RecyclerView.ViewHolder {
        ImageView arrowIcon;
        TextView viewMoreText;
        LinearLayout topLayout;
        CustomRecyclerView contentView;
        private StickTopCardAdapter nestedAdapter;
        private VirtualLayoutManager layoutManager;

        public StickTopViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool recycledPool) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.ll_top);
            contentView = itemView.findViewById(R.id.rv_content);
            viewMoreText = itemView.findViewById(R.id.tv_view_more);
            arrowIcon = itemView.findViewById(R.id.img_down);
            layoutManager = new VirtualLayoutManager(context);
            contentView.setLayoutManager(layoutManager);

            // The nested adapter gets the same layout manager that the nested list uses, plus the
            // shared pool.
            nestedAdapter = new StickTopCardAdapter(context, recycledPool, layoutManager, true);
            contentView.setAdapter(nestedAdapter);

            // The nested list takes its holders from the pool passed down by the outer adapter, so
            // nested rows can be reused across cards.
            contentView.setRecycledViewPool(recycledPool);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

}
