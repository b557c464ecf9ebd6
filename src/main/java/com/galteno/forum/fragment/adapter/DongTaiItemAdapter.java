/*
 * Renders one activity-feed entry as a single-row section of a vlayout-based RecyclerView. The
 * adapter holds one DongtaiItemEntity and binds it into a ViewHolder whose views are injected by
 * ButterKnife. Binding fills a date header, an expandable title, an attachment area and a like
 * row. A like tap updates the entity and the row at once when its animation ends, then calls a
 * like endpoint. A non-zero return code from that endpoint undoes the count change.
 */
package com.galteno.forum.fragment.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.expandablelayout.ExpandableTextview;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.api.DataLoader;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.callback.BaseCallback;
import com.galteno.forum.entity.AttachesEntity;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.common.CommonAttachEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.galteno.forum.entity.my.DongtaiItemEntity;
import com.galteno.forum.util.AtUserUtil;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.DrawableTintUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.YcNineImageLayout.YcNineGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Delegate adapter that always reports exactly one row, so the item passed to the constructor is
 * the only data it ever binds.
 */
public class DongTaiItemAdapter extends BaseDelegateAdapter {


    /**
     * Caches the views of R.layout.item_dongtai. The three date groups (ll_old_year with
     * ll_all_time, tv_today, and ll_month_day) are mutually exclusive and bindView toggles their
     * visibility.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_old_year)
        LinearLayout ll_old_year;
        @BindView(R.id.tv_old_year)
        TextView tv_old_year;
        @BindView(R.id.tv_today)
        TextView tv_today;
        @BindView(R.id.ll_all_time)
        LinearLayout ll_all_time;
        @BindView(R.id.tv_year)
        TextView tv_year;
        @BindView(R.id.tv_day)
        TextView tv_day;
        @BindView(R.id.tv_month)
        TextView tv_month;

        @BindView(R.id.ll_month_day)
        LinearLayout ll_month_day;
        @BindView(R.id.tv_day_1)
        TextView tv_day_1;
        @BindView(R.id.tv_month_1)
        TextView tv_month_1;


        @BindView(R.id.tv_content)
        ExpandableTextview tv_content;
        @BindView(R.id.fl_display)
        FrameLayout fl_display;
        @BindView(R.id.imageLayout)
        YcNineGridView imageLayout;
        @BindView(R.id.tv_read_num)
        TextView tv_read_num;

        @BindView(R.id.ll_zan_operation)
        LinearLayout ll_zan_operation;
        @BindView(R.id.iv_like)
        ImageView iv_like;
        @BindView(R.id.tv_like_name)
        TextView tv_like_name;
        @BindView(R.id.rl_video)
        RelativeLayout rl_video;
        @BindView(R.id.sdv_cover)
        SimpleDraweeView sdv_cover;

        @BindView(R.id.expandable_text)
        TextView expandable_text;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    private Context context;
    private DongtaiItemEntity item;
    private DataLoader<SimpleReplyEntity> dataLoader;
    /**
     * Remembers which positions have their text expanded. It is passed to
     * ExpandableTextview.setContent together with the bind position, so the expanded state
     * survives rebinding.
     */
    private final SparseBooleanArray expandedStates;
    /**
     * Sent as the type argument of sendLike when the entity's type is 2.
     */
    private int sourceType;


    /**
     * The expanded-state map starts empty. The DataLoader is created later, on the first like
     * request.
     */
    public DongTaiItemAdapter(Context context, DongtaiItemEntity item, int sourceType) {
        this.context = context;
        this.item = item;
        this.sourceType = sourceType;
        this.expandedStates = new SparseBooleanArray();
    }


    public DongtaiItemEntity getItem() {
        return item;
    }


    /**
     * Binds the held item into the holder in three steps: the date header, the info block, and the
     * click listeners. Each branch sets visibility explicitly in both directions, because the
     * holder may be recycled from an earlier bind.
     */
    public void bindView(final ViewHolder holder, final int position, final int offsetTotal) {


        // With no item nothing is bound, not even the click listeners.
        if (item == null) return;

        // A missing date object leaves all three parts null, which the checks below treat like
        // empty strings and route to the current-year branch.
        String year = null;
        String month = null;
        String day = null;
        if (item.getDate() != null) {
            year = item.getDate().getYear();
            month = item.getDate().getMonth();
            day = item.getDate().getDay();
        }


        // An empty year means the entry is from the current year. A filled year shows the year
        // banner plus day and month.
        if (StringUtils.isEmpty(year)) {//当年
            holder.ll_old_year.setVisibility(View.GONE);
            // Within the current year, an empty month means the entry is from today. In that case
            // only tv_today is shown, carrying the day string, or nothing if the day is also
            // empty.
            if (StringUtils.isEmpty(month)) {//当月
                if (!StringUtils.isEmpty(day)) {
                    holder.tv_today.setVisibility(View.VISIBLE);
                    holder.tv_today.setText(day);
                } else {
                    holder.tv_today.setVisibility(View.GONE);
                }
                holder.ll_all_time.setVisibility(View.GONE);
                holder.ll_month_day.setVisibility(View.GONE);
            } else {//非当月
                // Current year but another month: only the compact month/day group is shown.
                holder.tv_today.setVisibility(View.GONE);
                holder.ll_all_time.setVisibility(View.GONE);
                holder.ll_month_day.setVisibility(View.VISIBLE);

                holder.tv_month_1.setText(month);

                holder.tv_day_1.setText(day);
            }
        } else {//不是当年
            holder.ll_old_year.setVisibility(View.VISIBLE);
            holder.tv_today.setVisibility(View.GONE);
            holder.ll_month_day.setVisibility(View.GONE);

            holder.ll_all_time.setVisibility(View.VISIBLE);

            // The year banner puts a fixed prefix, a space, and the year string from the date.
            holder.tv_old_year.setText("再见" + " " + year);

            holder.tv_day.setText(day);
            holder.tv_month.setText(month);
        }



        // Title, attachments, read count and like state are all skipped when info is null. The
        // views then keep whatever a previous bind left in them.
        if (item.getInfo() != null) {


            if (!StringUtils.isEmpty(item.getInfo().getTitle())) {//介绍
                holder.tv_content.setVisibility(View.VISIBLE);
                String info_content = item.getInfo().getTitle();



                // The title is passed as both text arguments to AtUserUtil.formatContent along
                // with the side tags. The result goes to the expandable view together with
                // expandedStates and position, so this row's expanded state is restored.
                holder.tv_content.setContent(AtUserUtil.formatContent(context,
                        holder.expandable_text,
                        info_content,
                        info_content,
                        true,
                        item.getInfo().getSide_tags(),
                        0,
                        0,
                        true),
                        expandedStates,
                        position);


            }else holder.tv_content.setVisibility(View.GONE);



            // Taps on the inner text view open item.getDirect, matching the whole-row click.
            // isFastClick drops rapid repeat taps.
            holder.tv_content.getmTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DensityUtil.isFastClick()) return;
                    DensityUtil.openUrl(context,
                            item.getDirect(),
                            false);
                }
            });


            YcNineGridView ycImage = holder.imageLayout;
            // The attachment area shows only for a non-empty list. The first attachment alone
            // decides between the video cover and the image grid.
            if (item.getInfo().getAttaches()!=null&&item.getInfo().getAttaches().size()>0){

                holder.fl_display.setVisibility(View.VISIBLE);

                CommonAttachEntity attachEntity =  item.getInfo().getAttaches().get(0);

                // Type 2 shows the first attachment's URL as a video cover. A tap on the cover
                // opens the entry's direct link rather than playing inline.
                if (attachEntity.getType()==2){//视频
                    holder.rl_video.setVisibility(View.VISIBLE);
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.sdv_cover.setImageURI(item.getInfo().getAttaches().get(0).getUrl());

                    holder.sdv_cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DensityUtil.isFastClick()) return;
                            DensityUtil.openUrl(context,
                                    item.getDirect(),
                                    false);
                        }
                    });
                }else {//图片

                    holder.rl_video.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.VISIBLE);


                    // Copies every attachment, not only the first, into the AttachesEntity form
                    // that YcNineGridView reads. For example, three attachments become three grid
                    // cells.
                    InfoFlowPaiEntity infoFlowPai = new InfoFlowPaiEntity();
                    List<AttachesEntity> list = new ArrayList<>();
                    for (int i = 0;i<item.getInfo().getAttaches().size();i++){
                        AttachesEntity attachesEntity = new AttachesEntity();
                        CommonAttachEntity entity = item.getInfo().getAttaches().get(i);
                        attachesEntity.setUrl(entity.getUrl());
                        attachesEntity.setBig_url(entity.getOrigin_url());
                        attachesEntity.setHeight(entity.getHeight());
                        attachesEntity.setWidth(entity.getWidth());
                        attachesEntity.setType(entity.getType());
                        attachesEntity.setAid(entity.getAid());
                        // Each cell carries the entry's own direct link rather than a
                        // per-attachment link.
                        attachesEntity.setDirect(item.getDirect());

                        list.add(attachesEntity);


                    }

                    infoFlowPai.setAttaches(list);
                    ycImage.setData(infoFlowPai);

                }

            }else holder.fl_display.setVisibility(View.GONE);


            // View_num is a string and is shown as-is.
            holder.tv_read_num.setText(item.getInfo().getView_num());


            // An empty count or "0" shows a text label in place of a number. Any other string is
            // shown as-is.
            if (StringUtils.isEmpty(item.getInfo().getLike_num()) || "0".equals(item.getInfo().getLike_num())) {
                holder.tv_like_name.setText("点赞");
            } else {
                holder.tv_like_name.setText(item.getInfo().getLike_num());
            }


            // is_like 1 shows the pressed icon tinted with the like color. Any other value shows
            // the normal icon.
            if (item.getInfo().getIs_like() == 1) {
                holder.iv_like.setImageDrawable(
                        DrawableTintUtil.tint(
                                ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                                ContextCompat.getColor(context, R.color.color_pai_zan_tint)
                        )
                );
            } else {
                holder.iv_like.setImageResource(R.mipmap.icon_like_small_normal);
            }
        }

        // Set on every bind, even when info is null. In that case a logged-in tap does nothing,
        // and a logged-out tap still opens the login screen.
        holder.ll_zan_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an entry not yet liked (is_like 0) reacts. Tapping an entry that is already
                // liked has no effect, so there is no unlike path.
                if (UserSession.getInstance().isLogin()) {
                    //点赞
                    if (item.getInfo() != null && item.getInfo().getIs_like() == 0) {
                        // Disabled until the animation ends, so a second tap cannot start another
                        // animation and count increment.
                        holder.ll_zan_operation.setClickable(false);

                        // The inflated animator must be an AnimatorSet. It plays on the heart icon
                        // before any state changes.
                        final AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                        set.setTarget(holder.iv_like);
                        set.start();

                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);


                                // The liked state and count change locally before the server
                                // answers. The callbacks below roll them back on failure.
                                item.getInfo().setIs_like(1);

                                // An empty count counts as 0. For example, "5" becomes "6" and an
                                // empty count becomes "1".
                                int like_num = 0;
                                if (!StringUtils.isEmpty(item.getInfo().getLike_num())) {
                                    like_num = Integer.valueOf(item.getInfo().getLike_num());
                                }
                                ++like_num;
                                item.getInfo().setLike_num(String.valueOf(like_num));
                                // Rebinds the single row, so the new count and tinted icon appear
                                // through the branches above.
                                notifyDataSetChanged();

                                holder.ll_zan_operation.setClickable(true);

                                // Entity type 2 sends sourceType, tid and title. Type 1 sends only
                                // tid. Any other type updates the view but sends no request.
                                if (item.getInfo().getType() == 2) {


                                    sendLike(String.valueOf(       sourceType           ), String.valueOf(item.getInfo().getTid()), item.getInfo().getTitle());


                                } else if (item.getInfo().getType() == 1) {


                                    sendLikeById(String.valueOf(item.getInfo().getTid()));
                                }

                            }

                        });
                    }


                } else {

                    // Logged-out users are sent to the login screen and nothing changes locally.
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });




        // A tap anywhere on the row opens the entry's direct link, with repeat taps throttled by
        // isFastClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (DensityUtil.isFastClick()) return;
                DensityUtil.openUrl(context,
                        item.getDirect(),
                        false);
            }
        });


    }


    /**
     * A linear helper stacks this section's single row vertically inside the vlayout page.
     */
    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    /**
     * Inflates against the parent without attaching it, so the layout params come from the parent
     * while the RecyclerView adds the view itself.
     */
    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dongtai, parent, false));
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    /**
     * Constant view type shared by every row of this adapter, used by the RecyclerView to match
     * recycled holders.
     */
    @Override
    public int getItemViewType(int position) {
        return 138;
    }


    /**
     * Exposes the bound entity to the delegate framework, the same object getItem returns.
     */
    @Override
    public Object getData() {
        return getItem();
    }

    /**
     * The cast assumes holders always come from onCreateViewHolder below, which only creates this
     * ViewHolder class.
     */
    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindView((ViewHolder) holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }


    /**
     * 用于直接点赞
     *
     * @param type         点赞的类型
     * @param id           点赞的id
     * @param content_temp 帖子或短视频的内容
     */
    private void sendLike(String type, String id, String content_temp) {

        // One DataLoader is created on first use and shared by both like methods.
        if (dataLoader == null) dataLoader = new DataLoader<>();
        // Fixed arguments 1 and 2 surround the sourceType string, tid and title. The response goes
        // to handleLikeResult.
        dataLoader.requestLike(1, type + "", id + "", content_temp, 2, new BaseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity result) {
                handleLikeResult(result);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Forwards to the base success handling and then checks the return code. The try block
            // catches failures such as a non-numeric like count, and logs them.
            private void handleLikeResult(SimpleReplyEntity result) {
                super.onSuccess(result);
                try {


                    // Any non-zero ret undoes the optimistic like by resetting is_like to 0 and
                    // removing one from the count.
                    if (result.getRet() != 0) {
                        item.getInfo().setIs_like(0);

                        int like_num = 0;
                        if (!StringUtils.isEmpty(item.getInfo().getLike_num())) {
                            like_num = Integer.valueOf(item.getInfo().getLike_num());
                        }
                        // There is no floor on the count. An empty count becomes -1, while "6"
                        // returns to "5".
                        --like_num;
                        item.getInfo().setLike_num(String.valueOf(like_num));
                        notifyDataSetChanged();



                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d("requestTiePing", "点赞：" + e.toString());
                }

            }
        });
    }


    /**
     * 用于点赞
     */
    private void sendLikeById(String tid) {

        // Creates the DataLoader here too, since this path can run before sendLike ever has.
        if (dataLoader == null) dataLoader = new DataLoader<>();
        // Like endpoint keyed only by tid, with the same fixed argument 2 and the same rollback
        // handling as sendLike.
        dataLoader.requestLikeById("" + tid, 2, new BaseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity result) {
                handleLikeResult(result);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Same rollback as sendLike's handler, logged under its own tag.
            private void handleLikeResult(SimpleReplyEntity result) {
                super.onSuccess(result);
                try {
                    // A non-zero ret reverts the local like state and count, then redraws the row.
                    if (result.getRet() != 0) {
                        item.getInfo().setIs_like(0);
                        int like_num = 0;
                        if (!StringUtils.isEmpty(item.getInfo().getLike_num())) {
                            like_num = Integer.valueOf(item.getInfo().getLike_num());
                        }
                        --like_num;
                        item.getInfo().setLike_num(String.valueOf(like_num));
                        notifyDataSetChanged();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d("requestLocalPing", "点赞：" + e.toString());
                }

            }
        });
    }



}
