package com.galteno.forum.activity.delegate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.base.adapter.FooterViewHolder;
import com.galteno.forum.activity.delegate.BannerAdAdapter;
import com.galteno.forum.activity.delegate.CardItem;
import com.galteno.forum.activity.delegate.FeedItem;
import com.galteno.forum.activity.delegate.InfoFlowListDelegate;
import com.galteno.forum.activity.delegate.ClassifyLineAdapter;
import com.galteno.forum.activity.delegate.IconEntranceAdapter;
import com.galteno.forum.activity.weather.SearchCityActivity;
import com.galteno.forum.activity.weather.WeatherDetailActivity;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.base.module.ListDataSource;
import com.galteno.forum.entity.home.InfoFlowEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.entity.weather.HomeWeatherEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.util.pay.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 / 频道的信息流（vlayout）：top 里的天气条，head 与 feed 的模块（轮播、图标入口、卡片、帖子），
 * 模块后按 line 加分隔，最后是加载状态的尾部。
 * 尾部状态：1103 加载中，1104 上拉加载更多，1105 没有更多，1106 加载失败（点击后回调 onPageAction(1106)）
 */
public class HomeAdapter extends DelegateAdapter {

    private Context context;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
    private WeatherItem weatherItem;
    private FooterItem footerItem = new FooterItem();
    private HomeWeatherEntity weather;
    private int footerState = 1103;
    private int recyclerViewHeight;
    private ListDataSource.OnPageActionListener onPageActionListener;
    private ListDataSource.OnItemChildClickListener onItemChildClickListener;

    public HomeAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager) {
        super(layoutManager, false);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
    }

    /**
     * 追加一页数据：top 有内容时在最前面加天气条，然后是 head 与 feed 的模块
     */
    public void addData(ModuleDataEntity.DataEntity dataEntity) {
        if (dataEntity == null) {
            return;
        }
        adapters.remove(footerItem);
        if (dataEntity.getTop() != null && dataEntity.getTop().size() > 0 && weatherItem == null) {
            weatherItem = new WeatherItem();
            adapters.add(0, weatherItem);
        }
        addModules(dataEntity.getHead());
        addModules(dataEntity.getFeed());
        adapters.add(footerItem);
        showAdapters();
        notifyDataSetChanged();
    }

    /**
     * 显示 adapters 里的模块。DelegateAdapter.setAdapters() 会先调用 clear()，
     * 本类的 clear() 清空 adapters 与天气条，所以交给它一份副本，再放回来。
     */
    private void showAdapters() {
        List<DelegateAdapter.Adapter> shown = new ArrayList<>(adapters);
        WeatherItem shownWeather = weatherItem;
        setAdapters(shown);
        adapters.addAll(shown);
        weatherItem = shownWeather;
    }

    /**
     * 清空全部模块
     */
    @Override
    public void clear() {
        super.clear();
        adapters.clear();
        weatherItem = null;
        notifyDataSetChanged();
    }

    public List<DelegateAdapter.Adapter> getAdapters() {
        return adapters;
    }

    /**
     * 卡片模块在列表中的位置，没有时为 0
     */
    public int getCardIndex() {
        for (int i = 0; i < adapters.size(); i++) {
            if (adapters.get(i) instanceof CardItem) {
                return i;
            }
        }
        return 0;
    }

    public void setWeather(HomeWeatherEntity weather) {
        this.weather = weather;
        if (weatherItem != null) {
            weatherItem.notifyDataSetChanged();
        }
    }

    public void setFooterState(int state) {
        footerState = state;
        footerItem.notifyDataSetChanged();
    }

    /**
     * 尾部是“上拉加载更多”时可以加载下一页
     */
    public boolean canLoadMore() {
        return footerState == 1104;
    }

    /**
     * 列表的高度：没有任何模块时尾部占满列表，提示居中
     */
    public void setRecyclerViewHeight(int height) {
        this.recyclerViewHeight = height;
    }

    public void setOnPageActionListener(ListDataSource.OnPageActionListener listener) {
        this.onPageActionListener = listener;
    }

    /**
     * 长按列表项时回调（收藏列表：删除收藏）
     */
    public void setOnItemChildClickListener(ListDataSource.OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /**
     * 移除列表中这个位置所在的模块
     */
    public void removeItem(int position) {
        Pair<AdapterDataObserver, DelegateAdapter.Adapter> item = findAdapterByPosition(position);
        if (item != null) {
            adapters.remove(item.second);
            showAdapters();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        final Pair<AdapterDataObserver, DelegateAdapter.Adapter> item = findAdapterByPosition(position);
        if (onItemChildClickListener != null && item != null && item.second instanceof BaseDelegateAdapter) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemChildClickListener.onItemChildClick((BaseDelegateAdapter) item.second, holder.getAdapterPosition());
                    return true;
                }
            });
        }
    }

    private void addModules(List<ModuleItemEntity> modules) {
        if (modules == null) {
            return;
        }
        for (ModuleItemEntity module : modules) {
            if (module != null) {
                addModule(module);
            }
        }
    }

    private void addModule(ModuleItemEntity item) {
        switch (item.getType()) {
            case 101: {
                InfoFlowViewPagerAdEntity entity = JsonUtils.fromJson(item.getData(), InfoFlowViewPagerAdEntity.class);
                if (entity != null && entity.getItems() != null && entity.getItems().size() > 0) {
                    adapters.add(new BannerAdAdapter(context, entity));
                    addLine(item.getLine());
                }
                break;
            }
            case 111: {
                InfoFlowListEntity entity = JsonUtils.fromJson(item.getData(), InfoFlowListEntity.class);
                if (entity != null) {
                    adapters.add(new InfoFlowListDelegate(context, entity));
                    addLine(item.getLine());
                }
                break;
            }
            case 112: {
                InfoFlowListEntity entity = JsonUtils.fromJson(item.getData(), InfoFlowListEntity.class);
                if (entity != null) {
                    adapters.add(new FeedItem(context, entity));
                    addLine(item.getLine());
                }
                break;
            }
            case 113:
            case 114: {
                InfoFlowEntity entity = JsonUtils.fromJson(item.getData(), InfoFlowEntity.class);
                if (entity != null) {
                    adapters.add(new PostItem(entity));
                    addLine(item.getLine());
                }
                break;
            }
            case 201: {
                InfoFlowIconEntranceEntity entity = JsonUtils.fromJson(item.getData(), InfoFlowIconEntranceEntity.class);
                if (entity != null) {
                    recycledViewPool.setMaxRecycledViews(1000, 20);
                    adapters.add(new IconEntranceAdapter(context, entity, recycledViewPool));
                    addLine(item.getLine());
                }
                break;
            }
            case 204: {
                InfoFlowCardEntity entity = JsonUtils.fromJson(item.getData(), InfoFlowCardEntity.class);
                if (entity != null) {
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    adapters.add(new CardItem(context, entity, recycledViewPool));
                    addLine(item.getLine());
                }
                break;
            }
            default:
                break;
        }
    }

    private void addLine(int line) {
        if (line >= 1 && line <= 4) {
            adapters.add(new ClassifyLineAdapter(context, line));
        }
    }

    private static TextView createText(Context context, int sp, String color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    /**
     * 天气条：图标与天气文字；定位失败时点击去选城市，有天气时点击看详情
     */
    class WeatherItem extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public int getItemViewType(int position) {
            return 9001;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout root = new LinearLayout(context);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DensityUtil.dp2px(context, 10);
            root.setPadding(padding, padding, padding, padding);
            SimpleDraweeView iconView = new SimpleDraweeView(context);
            int size = DensityUtil.dp2px(context, 22);
            root.addView(iconView, new LinearLayout.LayoutParams(size, size));
            TextView textView = createText(context, 14, "#333333");
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setPadding(padding, 0, 0, 0);
            root.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return new WeatherViewHolder(root, iconView, textView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WeatherViewHolder weatherHolder = (WeatherViewHolder) holder;
            final HomeWeatherEntity current = weather;
            if (current == null) {
                weatherHolder.iconView.setVisibility(View.GONE);
                weatherHolder.textView.setText("获取天气中…");
                weatherHolder.itemView.setOnClickListener(null);
                return;
            }
            if (current.getWeather_type() == 1 && !StringUtils.isEmpty(current.getWeather_pic())) {
                weatherHolder.iconView.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(context, weatherHolder.iconView, current.getWeather_pic());
            } else {
                weatherHolder.iconView.setVisibility(View.GONE);
            }
            String text = current.getWeather() == null ? "" : current.getWeather();
            if (current.getWeather_type() == 1 && !StringUtils.isEmpty(current.getCity_name())) {
                text = current.getCity_name() + "  " + text;
            }
            weatherHolder.textView.setText(text);
            weatherHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current.getWeather_type() == 1 && !StringUtils.isEmpty(current.getCity_name())) {
                        Intent intent = new Intent(context, WeatherDetailActivity.class);
                        intent.putExtra("city_name", current.getCity_name());
                        context.startActivity(intent);
                    } else if (current.getWeather_type() == -1) {
                        Intent intent = new Intent(context, SearchCityActivity.class);
                        intent.putExtra("LOCATION_FAIL", -1);
                        context.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    static class WeatherViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iconView;
        TextView textView;

        WeatherViewHolder(View itemView, SimpleDraweeView iconView, TextView textView) {
            super(itemView);
            this.iconView = iconView;
            this.textView = textView;
        }
    }

    /**
     * 一条帖子：标题、说明与时间，有图片时右侧显示第一张，点击按 direct 跳转
     */
    class PostItem extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        private InfoFlowEntity entity;

        PostItem(InfoFlowEntity entity) {
            this.entity = entity;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public int getItemViewType(int position) {
            return 111;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout root = new LinearLayout(context);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DensityUtil.dp2px(context, 12);
            root.setPadding(padding, padding, padding, padding);
            LinearLayout textColumn = new LinearLayout(context);
            textColumn.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = createText(context, 16, "#333333");
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            TextView descView = createText(context, 12, "#999999");
            descView.setSingleLine(true);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setPadding(0, DensityUtil.dp2px(context, 6), 0, 0);
            textColumn.addView(titleView);
            textColumn.addView(descView);
            root.addView(textColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 100), DensityUtil.dp2px(context, 70));
            imageParams.leftMargin = padding;
            root.addView(imageView, imageParams);
            return new PostViewHolder(root, titleView, descView, imageView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PostViewHolder postHolder = (PostViewHolder) holder;
            postHolder.titleView.setText(entity.getTitle());
            String desc = entity.getDesc() == null ? "" : entity.getDesc();
            if (!StringUtils.isEmpty(entity.getTime_text())) {
                desc = desc + "  " + entity.getTime_text();
            }
            postHolder.descView.setText(desc.trim());
            List<InfoFlowEntity.AttacheEntity> attaches = entity.getAttaches();
            if (attaches != null && attaches.size() > 0 && !StringUtils.isEmpty(attaches.get(0).getUrl())) {
                postHolder.imageView.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(context, postHolder.imageView, attaches.get(0).getUrl());
            } else {
                postHolder.imageView.setVisibility(View.GONE);
            }
            postHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(entity.getDirect())) {
                        DensityUtil.openUrl(context, entity.getDirect(), false);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    static class PostViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView descView;
        SimpleDraweeView imageView;

        PostViewHolder(View itemView, TextView titleView, TextView descView, SimpleDraweeView imageView) {
            super(itemView);
            this.titleView = titleView;
            this.descView = descView;
            this.imageView = imageView;
        }
    }

    /**
     * 加载状态的尾部（R.layout.item_footer）
     */
    class FooterItem extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public int getItemViewType(int position) {
            return 9999;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            boolean onlyFooter = adapters.size() <= 1;
            footerHolder.itemView.setMinimumHeight(onlyFooter ? recyclerViewHeight : 0);
            footerHolder.show(footerState == 1103, footerState == 1104, footerState == 1105, footerState == 1106 || footerState == 3);
            footerHolder.loadMoreText.setText("上拉加载更多");
            footerHolder.noMoreText.setText(onlyFooter ? "暂无内容" : "没有更多了");
            footerHolder.againText.setText("加载失败，点击重试");
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFooterState(1103);
                    if (onPageActionListener != null) {
                        onPageActionListener.onPageAction(1106);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}
