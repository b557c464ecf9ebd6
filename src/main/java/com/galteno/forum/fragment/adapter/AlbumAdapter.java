/*
 * Shows a user's album posts in a ListView as rows with a date, text and first image, followed by
 * one footer row whose look follows footerState. The hosting page loads the first page with
 * setData and each later page with addData, and both calls advance the page counter. It drives the
 * footer with setFooterState and setFooterText. Tapping the footer's retry or load-more view
 * switches the footer to loading and then calls the OnLoadMoreListener, so the page can fetch more
 * and report back through addData and setFooterState.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.activity.Pai.PaiDetailActivity;
import com.galteno.forum.entity.AttachesEntity;
import com.galteno.forum.entity.pai.UserAlbumEntity;
import com.galteno.forum.util.DateUtils;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页的相册（发过的本地圈动态），末行为加载状态。getCount() 含末行，空列表时为 1
 */
public class AlbumAdapter extends BaseAdapter {

    /** 加载中 */
    public static final int FOOTER_LOADING = 1;
    /** 没有更多 */
    public static final int FOOTER_NO_MORE = 2;
    /** 加载失败，点击重试 */
    public static final int FOOTER_FAILED = 3;
    /** 还有更多，点击加载 */
    public static final int FOOTER_MORE = 4;

    /**
     * View types returned by getItemViewType must stay within 0 to getViewTypeCount() minus 1,
     * which here means 0 and 1 with a count of 2.
     */
    private static final int TYPE_ALBUM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows shown before the footer; the footer's position is always albums.size().
     */
    private List<UserAlbumEntity.DataEntity> albums = new ArrayList<>();
    /**
     * Pages loaded so far: 0 after clear, 1 after setData, then one more per addData call, so
     * setData followed by two addData calls gives 3.
     */
    private int page = 0;
    /**
     * Holds one of the FOOTER_ constants and starts as loading, so an empty list shows a progress
     * footer rather than nothing.
     */
    private int footerState = FOOTER_LOADING;
    private String footerText;
    private ListAdapterCallbacks.OnLoadMoreListener loadMoreListener;

    /**
     * @param uid 相册主人，数据由页面按它加载
     */
    public AlbumAdapter(Context context, int uid) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One extra row for the footer, so an empty album still yields a count of 1.
        return albums.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The footer row has no data item, so this returns null there.
        return position < albums.size() ? albums.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView recycle album rows and footer rows separately, which keeps
        // the tag casts in getAlbumView and getFooterView matched to the holder stored on the
        // recycled view.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < albums.size() ? TYPE_ALBUM : TYPE_FOOTER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return getFooterView(convertView, parent);
        }
        return getAlbumView(position, convertView, parent);
    }

    private View getAlbumView(int position, View convertView, ViewGroup parent) {
        AlbumHolder holder;
        // A new view gets its holder stored as the tag, and a recycled view reuses that holder, so
        // findViewById runs once per inflated view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_album, parent, false);
            holder = new AlbumHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AlbumHolder) convertView.getTag();
        }
        final UserAlbumEntity.DataEntity album = albums.get(position);
        // The same created_at timestamp feeds both the day view and the month view, formatted with
        // the "dd" and "M月" patterns.
        holder.dayView.setText(DateUtils.formatTimestamp(album.getCreated_at(), "dd"));
        holder.monthView.setText(DateUtils.formatTimestamp(album.getCreated_at(), "M月"));
        holder.contentView.setText(album.getContent());
        List<AttachesEntity> attaches = album.getAttaches();
        // The image shows only when there is at least one attachment and the first one has a
        // non-empty URL. Otherwise both the image and the count are hidden, which also clears what
        // a recycled row showed before.
        if (attaches != null && attaches.size() > 0 && !StringUtils.isEmpty(attaches.get(0).getUrl())) {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(holder.imageView, Uri.parse(attaches.get(0).getUrl()));
            // The count label appears only for two or more attachments: three attachments show
            // 共3张, while a single attachment shows the image alone.
            holder.numView.setVisibility(attaches.size() > 1 ? View.VISIBLE : View.GONE);
            holder.numView.setText("共" + attaches.size() + "张");
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.numView.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind so a recycled row opens the post it currently
        // shows; the id travels as a String extra named "id".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiDetailActivity.class);
                intent.putExtra("id", String.valueOf(album.getId()));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private View getFooterView(View convertView, ViewGroup parent) {
        FooterHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FooterHolder) convertView.getTag();
        }
        // Each of the four footer views is visible for exactly one state, so at most one shows at
        // a time, and any other value hides all four.
        holder.progressBar.setVisibility(footerState == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        holder.noMoreView.setVisibility(footerState == FOOTER_NO_MORE ? View.VISIBLE : View.GONE);
        // Custom text is applied only in the no-more state and only when it is non-empty;
        // otherwise the view keeps the text it already has.
        if (footerState == FOOTER_NO_MORE && !StringUtils.isEmpty(footerText)) {
            holder.noMoreView.setText(footerText);
        }
        holder.retryView.setVisibility(footerState == FOOTER_FAILED ? View.VISIBLE : View.GONE);
        holder.loadMoreView.setVisibility(footerState == FOOTER_MORE ? View.VISIBLE : View.GONE);
        // Retry and load-more share this listener. It sets the footer to loading before calling
        // the listener; with no listener set, a tap does nothing and the footer stays as it was.
        View.OnClickListener loadMore = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreListener != null) {
                    setFooterState(FOOTER_LOADING);
                    loadMoreListener.onLoadMore();
                }
            }
        };
        holder.retryView.setOnClickListener(loadMore);
        holder.loadMoreView.setOnClickListener(loadMore);
        return convertView;
    }

    /** 首页数据 */
    public void setData(List<UserAlbumEntity.DataEntity> list) {
        // Replaces rather than appends, then sets page to 1 whatever the list size; a null list
        // leaves the album empty.
        albums.clear();
        if (list != null) {
            albums.addAll(list);
        }
        page = 1;
        notifyDataSetChanged();
    }

    /** 追加下一页 */
    public void addData(List<UserAlbumEntity.DataEntity> list) {
        if (list != null) {
            albums.addAll(list);
        }
        // The counter advances even when list is null or empty.
        page++;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter to its starting state: no rows, page 0, a loading footer and no custom
     * footer text.
     */
    public void clear() {
        albums.clear();
        page = 0;
        footerState = FOOTER_LOADING;
        footerText = null;
        notifyDataSetChanged();
    }

    /** 下一次要加载的页码 */
    public int getPage() {
        return page;
    }

    /**
     * Every change redraws the whole list through notifyDataSetChanged.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    /** 没有更多时显示的提示（如只展示最近一段时间的动态） */
    public void setFooterText(String footerText) {
        this.footerText = footerText;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(ListAdapterCallbacks.OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Caches the album row's subviews, looked up once per inflated view.
     */
    static class AlbumHolder {

        TextView dayView;
        TextView monthView;
        TextView contentView;
        SimpleDraweeView imageView;
        TextView numView;

        AlbumHolder(View view) {
            dayView = (TextView) view.findViewById(R.id.tv_day);
            monthView = (TextView) view.findViewById(R.id.tv_month);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            imageView = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
            numView = (TextView) view.findViewById(R.id.tv_image_num);
        }
    }

    /**
     * Caches the footer's four state views.
     */
    static class FooterHolder {

        ProgressBar progressBar;
        TextView noMoreView;
        TextView retryView;
        TextView loadMoreView;

        FooterHolder(View view) {
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            noMoreView = (TextView) view.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) view.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) view.findViewById(R.id.tv_footer_loadmore);
        }
    }
}
