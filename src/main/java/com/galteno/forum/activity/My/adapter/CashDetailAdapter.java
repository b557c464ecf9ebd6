/*
 * Lists cash detail records, each shown as an amount and a time, in a RecyclerView with one footer
 * row at the end. The host replaces the records with setData, appends with addData and changes the
 * footer with setFooterState. getItemViewType marks the last position as the footer, so
 * onCreateViewHolder and onBindViewHolder pick the matching holder. Footer states here use codes 1
 * to 4, not the 5 to 8 used by BlackListAdapter.
 */
package com.galteno.forum.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galteno.forum.R;
import com.galteno.forum.entity.gift.GiftCashDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class CashDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Positions below data.size() index this list; position data.size() is the footer.
     */
    private List<GiftCashDetailEntity.DataEntity.CashDetailData> data;

    public CashDetailAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
        // The inflater is created once here and reused for every new holder.
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for the last position only.
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.item_footer, parent, false);
            return new CashFooterViewHolder(v);
        } else {
            return new ViewHolder(inflater.inflate(R.layout.item_cash_detail, parent, false));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // For example, 2 records give a count of 3, so position 2 is the footer.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is recognised by its holder class, not by its position.
        if (holder instanceof CashFooterViewHolder) {
            CashFooterViewHolder footer = (CashFooterViewHolder) holder;
            // 1: loading, 2: nothing more, 3: load failed, 4: more available
            switch (footerState) {
                case 1:
                    footer.proFooter.setVisibility(View.VISIBLE);
                    footer.tvFooterAgain.setVisibility(View.GONE);
                    footer.tvFooterNomore.setVisibility(View.GONE);
                    footer.tvFooterLoadMore.setVisibility(View.GONE);
                    break;
                // Every case leaves exactly one footer view visible. Values outside 1 to 4 match
                // no case, so a reused footer keeps its old look.
                case 2:
                    footer.proFooter.setVisibility(View.GONE);
                    footer.tvFooterAgain.setVisibility(View.GONE);
                    footer.tvFooterNomore.setVisibility(View.VISIBLE);
                    footer.tvFooterLoadMore.setVisibility(View.GONE);
                    break;
                case 3:
                    footer.proFooter.setVisibility(View.GONE);
                    footer.tvFooterAgain.setVisibility(View.VISIBLE);
                    footer.tvFooterNomore.setVisibility(View.GONE);
                    footer.tvFooterLoadMore.setVisibility(View.GONE);
                    break;
                case 4:
                    footer.tvFooterLoadMore.setVisibility(View.VISIBLE);
                    footer.proFooter.setVisibility(View.GONE);
                    footer.tvFooterAgain.setVisibility(View.GONE);
                    footer.tvFooterNomore.setVisibility(View.GONE);
                    break;
            }
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The footer is only at the end, so a record row's position indexes data directly.
            GiftCashDetailEntity.DataEntity.CashDetailData detailData = data.get(position);
            viewHolder.tv_num.setText(detailData.getNum());
            viewHolder.tv_time.setText(detailData.getTime());
        }
    }

    /**
     * Starts at 1, so the footer shows the spinner until the host sets another state.
     */
    private int footerState = 1;

    /**
     * Only the last position is redrawn, which is always the footer.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * A null list is ignored and the old rows are kept. An empty list removes every record and
     * leaves just the footer.
     */
    public void setData(List<GiftCashDetailEntity.DataEntity.CashDetailData> _data) {
        if (_data != null) {
            this.data.clear();
            this.data.addAll(_data);
            notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored. Otherwise the new records go after the old ones and the whole list
     * is redrawn.
     */
    public void addData(List<GiftCashDetailEntity.DataEntity.CashDetailData> _data) {
        if (_data != null) {
            this.data.addAll(_data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.tv_time)
        TextView tv_time;
    }

    /**
     * Looks its views up with findViewById instead of ButterKnife. Any id missing from item_footer
     * leaves that field null, and setting its visibility in onBindViewHolder then throws.
     */
    static class CashFooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvFooterNomore;
        TextView tvFooterLoadMore;
        TextView tvFooterAgain;
        ProgressBar proFooter;
        LinearLayout llFooter;

        public CashFooterViewHolder(View itemView) {
            super(itemView);
            tvFooterNomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tvFooterAgain = (TextView) itemView.findViewById(R.id.tv_footer_again);
            tvFooterLoadMore = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            proFooter = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            llFooter = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
