/*
 * Backs a ListView of a user's posts with one extra footer row at the end that shows a loading,
 * no-more or retry state. getView reuses views by row type through two holder classes. Post rows
 * show avatar, author, time, hit count, text and up to three thumbnails, and tapping a row opens a
 * detail screen chosen by the post source. setFooterState drives the footer, and a retry tap is
 * passed to the registered OnRetryListener. The post list is exposed, not copied, through
 * getDynamics.
 */
package com.galteno.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.activity.Forum.SystemPostActivity;
import com.galteno.forum.activity.Pai.PaiDetailActivity;
import com.galteno.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.galteno.forum.entity.AttachesEntity;
import com.galteno.forum.entity.my.ResultUserDynamicEntity;
import com.galteno.forum.entity.my.ResultUserDynamicEntity.UserDynamicEntity;
import com.galteno.forum.util.AtUserUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter extends BaseAdapter {
    /**
     * Row type ids returned by getItemViewType: the last position is the footer and every other
     * position is a post.
     */
    private static int TYPE_ITEM = 0;
    private static int TYPE_FOOTER = 1;

    private Context context;
    private LayoutInflater inflater;
    // 底部状态：1 加载中，2 没有更多，3 重试
    private int footerState = 1;
    private OnRetryListener retryListener;

    private List<UserDynamicEntity> dynamics = new ArrayList<>();

    public DynamicListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One more than the number of posts, so the footer row exists even with no posts; zero
        // posts gives a count of 1 with the footer at position 0.
        return dynamics.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The footer position has no backing post and yields null; for example, with 5 posts,
        // position 5 returns null.
        if (position + 1 == getCount()) {
            return null;
        }
        return dynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every type from getItemViewType to be below this value; only 0 and 1
        // are returned.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        int itemType = getItemViewType(position);

        FooterViewHolder footerViewHolder = null;
        DynamicViewHolder itemViewHolder = null;
        View view = contentView;

        // ListView recycles views per row type, so a reused view's tag holds the matching holder
        // class, while a fresh view is inflated and tagged here.
        if (view == null) {
            if (itemType == TYPE_FOOTER) {
                // 初始化加载更多样式的布局
                footerViewHolder = new FooterViewHolder();
                view = inflater.inflate(R.layout.item_footer, parent, false);

                footerViewHolder.noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
                footerViewHolder.retryText = (TextView) view.findViewById(R.id.tv_footer_again);
                footerViewHolder.loadingProgress = (ProgressBar) view.findViewById(R.id.pro_footer);
                view.setTag(footerViewHolder);
            } else if (itemType == TYPE_ITEM) {
                // 初始化item的布局
                itemViewHolder = new DynamicViewHolder();
                view = inflater.inflate(R.layout.item_homepage_dynamic, parent, false);

                itemViewHolder.avatar = (SimpleDraweeView) view.findViewById(R.id.img_head);
                itemViewHolder.username = (TextView) view.findViewById(R.id.tv_username);
                itemViewHolder.postTime = (TextView) view.findViewById(R.id.tv_post_time);
                itemViewHolder.viewNum = (TextView) view.findViewById(R.id.tv_view_num);
                itemViewHolder.subject = (TextView) view.findViewById(R.id.tv_subject);

                itemViewHolder.imageContainer = (LinearLayout) view.findViewById(R.id.ll_image);
                itemViewHolder.firstImageLayout = (RelativeLayout) view.findViewById(R.id.rl_image_first);
                itemViewHolder.firstImage = (SimpleDraweeView) view.findViewById(R.id.image_first);
                itemViewHolder.firstGifIcon = (SimpleDraweeView) view.findViewById(R.id.icon_gif_first);
                itemViewHolder.secondImageLayout = (RelativeLayout) view.findViewById(R.id.rl_image_second);
                itemViewHolder.secondImage = (SimpleDraweeView) view.findViewById(R.id.image_second);
                itemViewHolder.secondGifIcon = (SimpleDraweeView) view.findViewById(R.id.icon_gif_second);
                itemViewHolder.thirdImageLayout = (RelativeLayout) view.findViewById(R.id.rl_image_third);
                itemViewHolder.thirdImage = (SimpleDraweeView) view.findViewById(R.id.image_third);
                itemViewHolder.thirdGifIcon = (SimpleDraweeView) view.findViewById(R.id.icon_gif_third);
                itemViewHolder.imageCount = (TextView) view.findViewById(R.id.tv_image_num);

                view.setTag(itemViewHolder);
            }
        } else {
            if (itemType == TYPE_FOOTER) {
                footerViewHolder = (FooterViewHolder) view.getTag();
            } else {
                itemViewHolder = (DynamicViewHolder) view.getTag();
            }
        }

        if (itemType == TYPE_FOOTER) {
            // States outside 1 to 3 fall through to default and leave the three footer views as
            // they were last shown.
            switch (footerState) {
                case 1:
                    footerViewHolder.loadingProgress.setVisibility(View.VISIBLE);
                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.loadingProgress.setVisibility(View.GONE);
                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerViewHolder.loadingProgress.setVisibility(View.GONE);
                    footerViewHolder.retryText.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // 底部重试按钮点击执行上拉加载操作
            footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
        } else if (itemType == TYPE_ITEM) {
            // A post row whose tag gave no holder is returned without binding any data.
            if (itemViewHolder == null) {
                return view;
            }
            final UserDynamicEntity dynamic = dynamics.get(position);

            // Empty face, author and dateline values become an empty string, so the row's views
            // are always set rather than left with an earlier post's values.
            String face = dynamic.getFace();
            if (StringUtils.isEmpty(face)) {
                face = "";
            }

            ImageUtils.loadImage(itemViewHolder.avatar, Uri.parse(face));

            String author = dynamic.getAuthor();
            if (StringUtils.isEmpty(author)) {
                author = "";
            }
            itemViewHolder.username.setText(author);

            String dateline = dynamic.getDateline();
            if (StringUtils.isEmpty(dateline)) {
                dateline = "";
            }
            itemViewHolder.postTime.setText(dateline);

            String hits = "" + dynamic.getHits();
            if (StringUtils.isEmpty(hits)) {
                hits = "";
            }
            itemViewHolder.viewNum.setText(hits);

            String subject;
            // Source 1 posts show their content as the text line, and every other source shows its
            // subject; either is passed through AtUserUtil.formatContent before display.
            if (dynamic.getSource() == 1) {
                subject = dynamic.getContent();
            } else {
                subject = dynamic.getSubject();
            }
            if (StringUtils.isEmpty(subject)) {
                subject = "";
            }
            itemViewHolder.subject.setText(AtUserUtil.formatContent(context, itemViewHolder.subject, "" + subject));

            String image1 = "";
            String image2 = "";
            String image3 = "";

            List<ResultUserDynamicEntity.UserDynamicEntity.ImgsEntity> images = dynamic.getImgs();
            // A missing or empty image list hides the whole thumbnail strip. Otherwise every slot
            // and marker is reset first, because the row may be recycled from a post with a
            // different image count.
            if (null == images || images.size() == 0) {
                itemViewHolder.imageContainer.setVisibility(View.GONE);
            } else {
                itemViewHolder.imageContainer.setVisibility(View.VISIBLE);

                itemViewHolder.firstImageLayout.setVisibility(View.VISIBLE);
                // Unused second and third slots are INVISIBLE rather than GONE, so they keep their
                // space in the layout.
                itemViewHolder.secondImageLayout.setVisibility(View.INVISIBLE);
                itemViewHolder.thirdImageLayout.setVisibility(View.INVISIBLE);

                itemViewHolder.firstGifIcon.setVisibility(View.GONE);
                itemViewHolder.secondGifIcon.setVisibility(View.GONE);
                itemViewHolder.thirdGifIcon.setVisibility(View.GONE);

                // Only the first three images are shown even when num is larger; the separate
                // count label below comes from imgcount, not from num.
                int num = dynamic.getImgs().size();
                int source = dynamic.getSource();
                if (num >= 1) {
                    image1 = images.get(0).getAttachurl();
                    if (StringUtils.isEmpty(image1)) {
                        image1 = "";
                    }


                    // Any URL containing .gif or .webp gets the animated marker. For source 1
                    // posts the URL also has /format/jpg appended, so x.gif becomes
                    // x.gif/format/jpg.
                    if (image1.contains(".gif") || image1.contains(".webp")) {
                        itemViewHolder.firstGifIcon.setVisibility(View.VISIBLE);

                        if (source == 1) {
                            image1 += "/format/jpg";
                        }
                    }
                }

                if (num >= 2) {
                    itemViewHolder.secondImageLayout.setVisibility(View.VISIBLE);


                    image2 = images.get(1).getAttachurl();
                    if (StringUtils.isEmpty(image2)) {
                        image2 = "";
                    }

                    if (image2.contains(".gif") || image2.contains(".webp")) {
                        itemViewHolder.secondGifIcon.setVisibility(View.VISIBLE);
                        if (source == 1) {
                            image2 += "/format/jpg";
                        }
                    }
                }

                if (num >= 3) {
                    itemViewHolder.thirdImageLayout.setVisibility(View.VISIBLE);

                    image3 = images.get(2).getAttachurl();
                    if (StringUtils.isEmpty(image3)) {
                        image3 = "";
                    }

                    if (image3.contains(".gif") || image3.contains(".webp")) {
                        itemViewHolder.thirdGifIcon.setVisibility(View.VISIBLE);

                        if (source == 1) {
                            image3 += "/format/jpg";
                        }
                    }
                }

                // Slots without an image are given an empty URI instead of keeping the URI set for
                // whichever post used this row before.
                itemViewHolder.firstImage.setImageURI(Uri.parse(image1));
                itemViewHolder.secondImage.setImageURI(Uri.parse(image2));
                itemViewHolder.thirdImage.setImageURI(Uri.parse(image3));

                // Each slot gets its own listener; all three build the same photo list and differ
                // only in which view id is tapped.
                itemViewHolder.firstImageLayout.setOnClickListener(new ImageClickListener(position));
                itemViewHolder.secondImageLayout.setOnClickListener(new ImageClickListener(position));
                itemViewHolder.thirdImageLayout.setOnClickListener(new ImageClickListener(position));
            }

            // A non-empty imgcount shows the count label and hides the third slot's animated
            // marker, even when the third image is a gif or webp.
            String imgcount = dynamic.getImgcount();
            if (StringUtils.isEmpty(imgcount)) {
                itemViewHolder.imageCount.setVisibility(View.GONE);
            } else {
                itemViewHolder.thirdGifIcon.setVisibility(View.GONE);
                itemViewHolder.imageCount.setVisibility(View.VISIBLE);
                itemViewHolder.imageCount.setText(imgcount);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target screen depends on source: 1 opens PaiDetailActivity with extra
                    // id, 0 opens SystemPostActivity with extra tid, and any other value does
                    // nothing on tap.
                    int source = dynamic.getSource();
                    Intent intent = null;
                    if (source == 1) {
                        intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", dynamic.getTid() + "");
                    } else if (source == 0) {
                        intent = new Intent(context, SystemPostActivity.class);
                        intent.putExtra("tid", dynamic.getTid() + "");
                    }
                    if (null != intent) {
                        context.startActivity(intent);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Returns the live backing list, not a copy; changes made through it appear after the next
     * notifyDataSetChanged, which setFooterState also triggers.
     */
    public List<UserDynamicEntity> getDynamics() {
        return dynamics;
    }

    /**
     * 修改底部加载状态
     */
    public void setFooterState(int state) {
        this.footerState = state;
        // Refreshes the whole list so the footer row is rebound with the new state; only 1, 2 and
        // 3 change what the footer shows.
        notifyDataSetChanged();
    }

    /**
     * 注册重试时的回调接口
     */
    public void setOnRetryListener(OnRetryListener retryListener) {
        // Only one listener is kept; a later call replaces it, and null makes the retry tap do
        // nothing.
        this.retryListener = retryListener;
    }

    /**
     * Called when the footer's retry text is tapped; that text is visible only in footer state 3.
     */
    public interface OnRetryListener {
        public void onRetry();
    }

    /**
     * Holds the footer views found once at inflation, so rebinding only toggles their visibility.
     */
    public static class FooterViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar loadingProgress;
    }

    /**
     * Caches every post-row view lookup, including each of the three image slots with its layout
     * and animated marker, for reuse across recycled rows.
     */
    public static class DynamicViewHolder {
        SimpleDraweeView avatar;
        TextView username;
        TextView postTime;
        TextView viewNum;
        TextView subject;

        LinearLayout imageContainer;
        RelativeLayout firstImageLayout;
        SimpleDraweeView firstImage;
        SimpleDraweeView firstGifIcon;
        RelativeLayout secondImageLayout;
        SimpleDraweeView secondImage;
        SimpleDraweeView secondGifIcon;
        RelativeLayout thirdImageLayout;
        SimpleDraweeView thirdImage;
        SimpleDraweeView thirdGifIcon;
        TextView imageCount;
    }

    /**
     * Opens the photo viewer for one post. The full image list is built once in the constructor,
     * and the tapped slot picks the start position.
     */
    private class ImageClickListener implements View.OnClickListener {
        Intent intent;
        UserDynamicEntity dynamic;
        List<AttachesEntity> photos = new ArrayList<>();

        ImageClickListener(int position) {
            // Created only in getView when the post has at least one image, so getImgs is not null
            // here.
            dynamic = dynamics.get(position);
            intent = new Intent(context, PhotoSeeAndSaveActivity.class);

            if (dynamic != null) {
                AttachesEntity attach;
                // Every image of the post goes into the list, not only the three shown, each as
                // type 0 with its size, url and big url.
                for (ResultUserDynamicEntity.UserDynamicEntity.ImgsEntity image : dynamic.getImgs()) {
                    attach = new AttachesEntity();
                    attach.setType(0);
                    attach.setWidth(image.getWidth());
                    attach.setHeight(image.getHeight());
                    attach.setUrl("" + image.getAttachurl());
                    attach.setBig_url("" + image.getBig_url());

                    photos.add(attach);
                }
            }
            // The list is attached once; each tap only overwrites the position extra on the same
            // intent.
            intent.putExtra("photo_list", (Serializable) photos);
        }

        @Override
        public void onClick(View v) {
            // Slot ids map to start positions 0, 1 and 2; a tap from any other view sets the
            // intent to null and nothing opens.
            switch (v.getId()) {
                case R.id.rl_image_first:
                    intent.putExtra("position", 0);
                    break;
                case R.id.rl_image_second:
                    intent.putExtra("position", 1);
                    break;
                case R.id.rl_image_third:
                    intent.putExtra("position", 2);
                    break;
                default:
                    intent = null;
                    break;
            }
            if (null != intent) {
                context.startActivity(intent);
            }
        }
    }
}
