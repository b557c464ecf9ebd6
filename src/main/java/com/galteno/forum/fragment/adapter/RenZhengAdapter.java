/*
 * Renders a list of labelled entries, each of one of three kinds: text tags, an image grid or a
 * location. getItemViewType maps bean types 1, 2 and 3 to the same view type numbers.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder picks its branch by holder
 * class. Text and location rows lay out names of up to four characters with ScatterAlignTextView
 * plus a separate colon view; longer names go in a plain TextView with ":" appended. Image rows
 * nest an AttachImageAdapter in a two-column grid, and location rows open BaiduMapActivity when
 * the icon is tapped.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.BaiduMapActivity;
import com.galteno.forum.entity.my.RenZhengItemEntity;
import com.galteno.forum.wedgit.FlowTagLayout;
import com.galteno.forum.wedgit.ScatterAlignTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 认证信息列表的适配器
 */
public class RenZhengAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RenZhengItemEntity.ListBean> items;

    /**
     * @描述: 构造器
     */
    public RenZhengAdapter(Context context, List<RenZhengItemEntity.ListBean> items) {
        this.context = context;
        // The list is held by reference; null becomes an empty list, so getItemCount returns 0.
        this.items = items;
        if(this.items==null){
            this.items = new ArrayList<>();
        }
    }

    /**
     * @描述: 创建Holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new RenZhengTextHolder(LayoutInflater.from(context).inflate(R.layout.item_renzheng_text,
                    parent, false));
        } else if (viewType == 2) {
            return new RenZhengImageHolder(LayoutInflater.from(context).inflate(R.layout.item_renzheng_image,
                    parent, false));
        } else if (viewType == 3) {
            return new RenZhengLocalHolder(LayoutInflater.from(context).inflate(R.layout.item_renzheng_local,
                    parent, false));
        }
        // Fallback for any other view type: a holder around a bare View. onBindViewHolder matches
        // none of its branches for it, so the row shows nothing.
        return new RecyclerView.ViewHolder(new View(context)) {
        };
    }

    /**
     * 多条目显示，根据条目的type复用不同布局
     * 1：文本，2：图片，3：地图
     */
    @Override
    public int getItemViewType(int position) {
        final RenZhengItemEntity.ListBean bean = items.get(position);
        if (bean.getType() == 1) {
            return 1;//文本
        } else if (bean.getType() == 2) {
            return 2;//图片
        } else if (bean.getType() == 3) {
            return 3;//地图
        }
        // For a bean type outside 1 to 3 the base class returns 0, which sends the row to the
        // blank fallback holder.
        return super.getItemViewType(position);
    }

    /**
     * @描述: 绑定Holder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RenZhengItemEntity.ListBean bean = items.get(position);
        // The name is read once for the length checks and the image label; the long-name branches
        // read bean.getName() again.
        final String name = bean.getName();
        if (holder instanceof RenZhengTextHolder) {
            final RenZhengTextHolder textHolder = (RenZhengTextHolder) holder;
            // A three-character name takes the first branch: it is spread across the width by the
            // scatter view, with the separate colon visible. A five-character name is shown
            // plainly with ":" appended. Its colon view is INVISIBLE rather than GONE, so it still
            // takes up its space in the layout. Both branches set every visibility because
            // recycled holders keep the state of their last binding.
            if (name.length() <= 4) {
                textHolder.nameText.setVisibility(View.GONE);
                textHolder.nameScatter.setVisibility(View.VISIBLE);
                textHolder.nameScatter.setAlingText(name);
                textHolder.colonText.setVisibility(View.VISIBLE);
            } else {
                textHolder.nameText.setVisibility(View.VISIBLE);
                textHolder.nameScatter.setVisibility(View.GONE);
                SpannableStringBuilder builder = new SpannableStringBuilder(bean.getName());
                builder.append(":");
                textHolder.nameText.setText(builder);
                textHolder.colonText.setVisibility(View.INVISIBLE);
            }

            // The tag values come from bean.getText() and are handed to FlowTagLayout.setLabels.
            textHolder.tagLayout.setLabels(bean.getText());
        } else if (holder instanceof RenZhengImageHolder) {
            final RenZhengImageHolder imageHolder = (RenZhengImageHolder) holder;
            // Image rows always use the plain name with ":" appended, with no length rule.
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            builder.append(":");
            imageHolder.nameText.setText(builder);

            // A new adapter and a new two-column GridLayoutManager are made on every bind,
            // replacing whatever a recycled holder had before.
            AttachImageAdapter adapter = new AttachImageAdapter(context, bean.getAttaches());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            imageHolder.imageList.setLayoutManager(gridLayoutManager);
            imageHolder.imageList.setAdapter(adapter);

        }else if(holder instanceof RenZhengLocalHolder){
            final RenZhengLocalHolder localHolder = (RenZhengLocalHolder) holder;
            if (name.length() <= 4) {
                localHolder.nameText.setVisibility(View.GONE);
                localHolder.nameScatter.setVisibility(View.VISIBLE);
                localHolder.nameScatter.setAlingText(name);
                localHolder.colonText.setVisibility(View.VISIBLE);
            } else {
                localHolder.nameText.setVisibility(View.VISIBLE);
                localHolder.nameScatter.setVisibility(View.GONE);
                SpannableStringBuilder builder = new SpannableStringBuilder(bean.getName());
                builder.append(":");
                localHolder.nameText.setText(builder);
                localHolder.colonText.setVisibility(View.INVISIBLE);
            }

            // The address is written only when the bean has a position; the click handler below
            // checks the same condition.
            if(bean.getPosition()!=null){
                localHolder.localText.setText(bean.getPosition().getAddress());
            }

            localHolder.localIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time, so a row without one ignores taps.
                    if (bean.getPosition() == null) {
                        return;
                    }
                    Intent it = new Intent(context,BaiduMapActivity.class);
                    // Latitude and longitude are stored as strings. Double.parseDouble throws
                    // NumberFormatException on non-numeric text and NullPointerException on null.
                    it.putExtra("latitude",Double.parseDouble(bean.getPosition().getLat()));
                    it.putExtra("longitude",Double.parseDouble(bean.getPosition().getLng()));
                    it.putExtra("address",bean.getPosition().getAddress());
                    it.putExtra("close_choose_address",true);
                    it.putExtra("close_search",true);
                    context.startActivity(it);
                }
            });
        }
    }

    /**
     * Text-row holder; its views come from item_renzheng_text, which holds a scatter name view, a
     * plain name view, a colon view and a tag layout.
     */
    class RenZhengTextHolder extends RecyclerView.ViewHolder {
        FrameLayout nameFrame;
        ScatterAlignTextView nameScatter;
        TextView nameText;

        FlowTagLayout tagLayout;
        TextView colonText;

        public RenZhengTextHolder(View itemView) {
            super(itemView);
            nameFrame = (FrameLayout) itemView.findViewById(R.id.fl_name);
            nameScatter = (ScatterAlignTextView) itemView.findViewById(R.id.satv_name);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            tagLayout = (FlowTagLayout) itemView.findViewById(R.id.ftl_tag_value);
            colonText = (TextView) itemView.findViewById(R.id.tv_maohao);
        }

    }

    /**
     * Image-row holder: a label plus a nested RecyclerView that each bind fills with attachment
     * thumbnails.
     */
    class RenZhengImageHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        RecyclerView imageList;

        public RenZhengImageHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            imageList = (RecyclerView) itemView.findViewById(R.id.rv_image);
        }
    }

    /**
     * Location-row holder; it shares the name and colon views of the text row and adds an address
     * text and a map icon.
     */
    class RenZhengLocalHolder extends RecyclerView.ViewHolder {
        FrameLayout nameFrame;
        ScatterAlignTextView nameScatter;
        TextView nameText;
        TextView localText;

        ImageView localIcon;

        TextView colonText;

        public RenZhengLocalHolder(View itemView) {
            super(itemView);
            nameFrame = (FrameLayout) itemView.findViewById(R.id.fl_name);
            nameScatter = (ScatterAlignTextView) itemView.findViewById(R.id.satv_name);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            localText = (TextView) itemView.findViewById(R.id.tv_local);
            localIcon = (ImageView) itemView.findViewById(R.id.iv_local);
            colonText = (TextView) itemView.findViewById(R.id.tv_maohao);
        }
    }

    /**
     * @描述: 条目个数
     */
    @Override
    public int getItemCount() {
        // Every bean is counted, including those with unknown types, which show as blank rows.
        return items.size();
    }


}
