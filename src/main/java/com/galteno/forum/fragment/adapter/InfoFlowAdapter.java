/*
 * Builds a multi-section RecyclerView list from module data. Each head and feed item is parsed
 * from JSON by its type code into a sub-adapter, optionally followed by a ClassifyLineAdapter, and
 * the list of sub-adapters is handed to the delegate adapter. One extra footer row follows all
 * sections under view type 9999, and a numeric footer state plus an optional message decide which
 * of its parts are visible. setData replaces the sections, while appendData adds to them and sets
 * the end state when a page has no feed items. updateLikeStatus edits one post's like data in
 * place.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.R;
import com.galteno.forum.activity.delegate.ClassifyLineAdapter;
import com.galteno.forum.classify.adapter.ClassifyItemAdapter;
import com.galteno.forum.classify.entity.ClassifyItemEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.entity.my.DongtaiItemEntity;
import com.galteno.forum.entity.my.NoDataEntity;
import com.galteno.forum.entity.my.RenZhengItemEntity;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowAdapter extends DelegateAdapter {
    /**
     * Sub-adapters in display order; the same list is reused across setData and appendData and is
     * passed again to setAdapters after every change.
     */
    private List<DelegateAdapter.Adapter> items = new ArrayList<>();

    /**
     * Starts at 1107, which hides every footer view until a caller sets another state.
     */
    private int footerState = 1107;
    private int spanCount;
    private String footerMessage;

    private RecyclerView.RecycledViewPool recycledViewPool;
    private Context context;
    private int uid;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public InfoFlowAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager, boolean stickyHeader) {
        super(layoutManager, stickyHeader);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, and every other position maps into the
        // sub-adapters, which must not use view type 9999 themselves.
        if (position == getItemCount() - 1) {
            // footer
            return 9999;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the sub-adapters' total, for the footer; with no sections the footer alone
        // sits at position 0.
        return super.getItemCount() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new InfoFlowFooterHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Footer rows are bound here from footerState; other rows go to the delegate binding
        // without the payloads.
        if (holder instanceof InfoFlowFooterHolder) {
            InfoFlowFooterHolder footerHolder = (InfoFlowFooterHolder) holder;
            // 1103 shows only the progress bar, 1104 the load-more text, 1106 the retry text and
            // 1109 the load-all text, while 1107 hides everything and any other value leaves the
            // views unchanged.
            switch (getFooterState()) {
                case 1103:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.permissionLayout.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    break;
                case 1104:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                    footerHolder.permissionLayout.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    break;
                case 1105:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);

                    // 有提示信息时显示提示，否则显示没有更多
                    if (!StringUtils.isEmpty(footerMessage)) {
                        footerHolder.permissionLayout.setVisibility(View.VISIBLE);
                        footerHolder.messageText.setText(footerMessage);
                        footerHolder.loadMoreText.setVisibility(View.GONE);
                        footerHolder.noMoreText.setVisibility(View.GONE);
                    } else {
                        footerHolder.permissionLayout.setVisibility(View.GONE);
                        footerHolder.loadMoreText.setVisibility(View.GONE);
                        footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    }

                    footerHolder.loadAllText.setVisibility(View.GONE);
                    break;
                case 1106:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.permissionLayout.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    break;
                case 1107:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.permissionLayout.setVisibility(View.GONE);
                    break;
                case 1109:
                    footerHolder.loadAllText.setVisibility(View.VISIBLE);
                    footerHolder.permissionLayout.setVisibility(View.GONE);
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public int getFooterState() {
        return footerState;
    }

    public void setData(ModuleDataEntity.DataEntity entity) {
        // Clears the sections but does not reset footerState, so the footer keeps whatever state
        // was last set.
        items.clear();
        List<ModuleItemEntity> headItems = entity.getHead();
        List<ModuleItemEntity> feedItems = entity.getFeed();
        // Head items are added before feed items, and a null list on either side is skipped.
        if (headItems != null) {
            for (int i = 0; i < headItems.size(); i++) {
                addItem(headItems.get(i));
            }
        }

        if (feedItems != null) {
            for (int i = 0; i < feedItems.size(); i++) {
                addItem(feedItems.get(i));
            }
        }

        setAdapters(items);
        notifyDataSetChanged();
    }

    public void appendData(ModuleDataEntity.DataEntity entity) {
        List<ModuleItemEntity> headItems = entity.getHead();
        List<ModuleItemEntity> feedItems = entity.getFeed();
        if (headItems != null) {
            for (int i = 0; i < headItems.size(); i++) {
                addItem(headItems.get(i));
            }
        }

        // A page with no feed items sets the footer to 1105, even if it brought head items, which
        // are still added above.
        if (feedItems == null || feedItems.size() == 0) {
            footerState = 1105;
        }

        if (feedItems != null) {
            for (int i = 0; i < feedItems.size(); i++) {
                addItem(feedItems.get(i));
            }
        }

        // Passes the whole accumulated list again, not only the sub-adapters added by this page.
        setAdapters(items);
        notifyDataSetChanged();
    }

    private void addItem(ModuleItemEntity item) {
        Object o;
        // Type codes 316, 138, 139 and 140 each parse the data into their own entity and adapter;
        // unknown codes, and data that fails to parse, add nothing.
        switch (item.getType()) {
            case 316:
                o = parseEntity(item.getData(), ClassifyItemEntity.class);
                if (null != o) {
                    items.add(new ClassifyItemAdapter(context, (ClassifyItemEntity) o, -1, 0));
                    addLineAdapters(items, item.getLine());
                }
                break;
            case 138:
                o = parseEntity(item.getData(), DongtaiItemEntity.class);
                if (null != o) {
                    // spanCount is read when this adapter is built, so setSpanCount must run
                    // before setData or appendData to take effect.
                    items.add(new DongTaiItemAdapter(context, (DongtaiItemEntity) o, spanCount));
                    addLineAdapters(items, item.getLine());
                }
                break;
            case 139:
                o = parseEntity(item.getData(), RenZhengItemEntity.class);
                if (null != o) {
                    items.add(new CompanyRenZhengAdapter(context, (RenZhengItemEntity) o));
                    addLineAdapters(items, item.getLine());
                }
                break;
            case 140:
                o = parseEntity(item.getData(), NoDataEntity.class);
                if (null != o) {
                    // Unlike the other three types, this one never adds a ClassifyLineAdapter
                    // after it.
                    items.add(new NoDataAdapter(context, (NoDataEntity) o));
                }
                break;
            default:
                break;
        }
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * 解析json数据为对象
     */
    private <T> T parseEntity(Object object, Class cla) {
        try {
            // The object is serialized and reparsed into the target class; data that is not a
            // fastjson JSONObject yields null through the caught ClassCastException.
            JSONObject json = (JSONObject) object;
            return (T) JSON.parseObject(json.toJSONString(), cla);
        } catch (ClassCastException e) {
            return null;
        }
    }

    private void addLineAdapters(List<DelegateAdapter.Adapter> list, int lineNum) {
        // Line values 1 to 4 append a ClassifyLineAdapter built with that same value; 0, negative
        // or larger values append nothing.
        switch (lineNum) {
            case 1:
                list.add(new ClassifyLineAdapter(context, 1));
                break;
            case 2:
                list.add(new ClassifyLineAdapter(context, 2));
                break;
            case 3:
                list.add(new ClassifyLineAdapter(context, 3));
                break;
            case 4:
                list.add(new ClassifyLineAdapter(context, 4));
                break;
            default:
                break;
        }
    }

    /**
     * 是否正在加载数据
     *
     * @return 正在加载返回true，否则返回false
     */
    public boolean isFooterLoadMore() {
        // True only for state 1104, the state that shows the load-more text.
        return footerState == 1104;
    }

    /**
     * 更新某个帖子的点赞状态
     *
     * @param tid    帖子id
     * @param status 点赞状态，点赞了为true，未点赞为false
     */
    public void updateLikeStatus(int tid, boolean status) {
        // Only DongTaiItemAdapter sections carry like data, so other sections are skipped.
        List<DongTaiItemAdapter> dongTaiItemAdapters = new ArrayList<>();
        for (DelegateAdapter.Adapter adapter : items) {
            if (adapter instanceof DongTaiItemAdapter) {
                dongTaiItemAdapters.add((DongTaiItemAdapter) adapter);
            }
        }

        if (dongTaiItemAdapters.size() > 0) {
            DongtaiItemEntity item;
            int num;
            for (DongTaiItemAdapter adapter : dongTaiItemAdapters) {
                item = adapter.getItem();
                // Stops at the first section whose post tid matches; later sections with the same
                // tid are left unchanged.
                if (item.getInfo().getTid() == tid) {
                    item.getInfo().setIs_like(status ? 1 : 0);

                    // An empty like_num counts as 0. Liking adds one, and unliking subtracts one
                    // with a floor of 0, so 0 stays 0 and 5 becomes 4.
                    num = StringUtils.isEmpty(item.getInfo().getLike_num()) ? 0 : Integer.valueOf(item.getInfo().getLike_num());
                    if (status) {
                        item.getInfo().setLike_num(String.valueOf(num + 1));
                    } else {
                        num--;
                        if (num < 0) {
                            num = 0;
                        }
                        item.getInfo().setLike_num(String.valueOf(num));
                    }
                    // Only the changed section is refreshed, not the whole list.
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void setFooterState(int footerState) {
        // Only the last sub-adapter is notified, not the whole list, and with no sections nothing
        // is refreshed; the footer reads the new state on its next bind.
        this.footerState = footerState;
        if (items.size() > 0) {
            items.get(items.size() - 1).notifyDataSetChanged();
        }
    }

    public void setFooterMessage(String footerMessage) {
        // Read only when the footer is bound in state 1105; setting it does not trigger a refresh.
        this.footerMessage = footerMessage;
    }

    /**
     * Looks up the footer views once from item_footer, so binding by state only toggles their
     * visibility.
     */
    static class InfoFlowFooterHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;
        TextView noMoreText;
        TextView retryText;
        TextView loadMoreText;
        TextView loadAllText;
        ProgressBar progressBar;
        RelativeLayout permissionLayout;
        TextView messageText;

        public InfoFlowFooterHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            loadAllText = (TextView) itemView.findViewById(R.id.tv_footer_load_all);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
            permissionLayout = (RelativeLayout) itemView.findViewById(R.id.ll_permission_msg);
            messageText = (TextView) itemView.findViewById(R.id.tv_msg);
        }
    }
}
