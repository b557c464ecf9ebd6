/*
 * Feeds a forum thread list into a RecyclerView as adapter rows: an optional pinned-items row at
 * position 0, one row per thread, and a single loading footer as the last row. Each thread's row
 * layout comes from its state and image count, so local drafts that are still uploading or have
 * failed get their own row, with retry, edit and delete actions. The owner fills and changes the
 * data through clearThreads, appendThreads, prependThreads and setToppedItems. headerCount is the
 * offset between adapter positions and indexes into threads, and every bind and insert uses it.
 * Footer taps and delete results go back to the owner through the Handler passed to the
 * constructor and an optional OnItemDeleteListener.
 */
package com.galteno.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.greendao.Forum_PublishEntityDao;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.imageloader.ImageLoader;
import com.wangjing.utilslibrary.GifUtils;
import com.wangjing.utilslibrary.Logger;
import com.wangjing.utilslibrary.SpUtils;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Forum.ForumPublishActivity;
import com.galteno.forum.activity.Forum.SystemPostActivity;
import com.galteno.forum.event.forum.RefreshEvent;
import com.galteno.forum.entity.forum.ForumListActivityEntity;
import com.galteno.forum.service.UpLoadService;
import com.galteno.forum.util.SpanUtils;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter positions run as follows: an optional header at 0, then the threads, then the footer.
 * With headerCount 1 and 10 threads there are 12 rows: the header at 0, threads at 1 to 10 and the
 * footer at 11.
 */
public class ForumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder. TYPE_FOOTER
     * shares the value 2 with TYPE_FOOTER_NO, but the two sets are never compared with each other:
     * one is a view type and the other is a footerState value.
     */
    private static final int TYPE_TOP = 0;
    //底部，根据footerState的状态判断底部加载状态（见具体TYPE）
    private static final int TYPE_FOOTER = 2;
    /**
     * A thread with a null or empty image list.
     */
    private static final int TYPE_NO_IMAGE = 3;
    /**
     * Used for threads with one or two images; binding reads only the first image.
     */
    private static final int TYPE_ONE_IMAGE = 4;
    /**
     * Used for threads with three or more images, so binding can read indexes 0, 1 and 2 without a
     * bounds check.
     */
    private static final int TYPE_MORE_IMAGES = 5;
    /**
     * Used for any thread whose state is non-zero, whatever its image count.
     */
    private static final int TYPE_SENDING = 6;
    //type：底部显示加载中的视图
    private static final int TYPE_FOOTER_BTN = 1;
    //type：底部显示没有更多的视图
    private static final int TYPE_FOOTER_NO = 2;
    //type：底部显示加载更多失败的视图
    private static final int TYPE_FOOTER_AGAIN = 3;
    //底部加载状态：默认加载更多
    private int footerState = 1;

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    private Context context;

    /**
     * Tids of threads opened through openPost. Entries are only ever added here, never removed,
     * and a tid in this list makes its title render in the grey color on every later bind.
     */
    private List<Integer> clickedIds;
    /**
     * Owner-supplied handler; the footer retry tap sends it an empty message with what = 1.
     */
    private Handler handler;
    /**
     * The list is the one the caller passed in, not a copy. The adapter adds to it and removes
     * from it directly, so the caller sees every change.
     */
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads;
    /**
     * Cleared and refilled by setToppedItems; passed to the nested ToppedAdapter on each header
     * bind.
     */
    private List<ForumListActivityEntity.DataEntity.Topped> toppedList;
    /**
     * Optional; when it is null, delete confirmations still remove the row's data but nobody is
     * told.
     */
    private OnItemDeleteListener deleteListener;
    /**
     * Either 0 or 1, and only setToppedItems changes it. A thread's adapter position equals its
     * index in threads plus this value.
     */
    private int headerCount = 0;
    /**
     * Normalised by setToppedItems: -1 is stored as 3, and 0 hides the header row.
     */
    private int topMode;
    /**
     * Passed to the edit screen and carried in the RefreshEvent after a delete.
     */
    private int tabIndex = 0;

    /**
     * The caller's handler receives the retry message, and tabIndex identifies which tab this list
     * belongs to.
     */
    public ForumListAdapter(Context context,  List<ForumListActivityEntity.DataEntity.ThreadEntity> threads, Handler handler, int tabIndex) {
        inflater = LayoutInflater.from(context);
        clickedIds = new ArrayList<>();
        this.context = context;
        this.handler = handler;
        this.threads = threads;
        this.tabIndex = tabIndex;
        toppedList = new ArrayList<>();
    }

    /**
     * Starts at 1 for the footer, which always exists, even when threads is null or empty. An
     * empty list with a header gives 2 rows; an empty list without one gives just the footer.
     */
    @Override
    public int getItemCount(){
        int itemCount = 1;
        if(threads!=null&&threads.size()!=0){
            itemCount +=threads.size();

        }
        return headerCount +itemCount;


    }

    /**
     * The header and footer checks come first, so the thread lookup below only runs for positions
     * from headerCount up to count minus 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0&&headerCount==1) {
            return TYPE_TOP;
        }
        // 最后一个item设置为footerView
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }

        // position minus headerCount turns the adapter position into an index into threads. With a
        // header, position 1 reads threads[0].
        List< ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = threads.get(position - headerCount).getImgs();

        //状态不为0表示本地待发布的数据，需要显示发送中的状态界面
        if(threads.get(position - headerCount).getState()!=0){
            return TYPE_SENDING;
        }

        if(imgs==null){
            return TYPE_NO_IMAGE;
        }

        // Example: 0 images gives TYPE_NO_IMAGE, 1 or 2 give TYPE_ONE_IMAGE, and 3 or more give
        // TYPE_MORE_IMAGES.
        if(imgs.size()==0){
            return TYPE_NO_IMAGE;
        }else if(imgs.size()>2){
            return TYPE_MORE_IMAGES;
        }else  {
            return TYPE_ONE_IMAGE;
        }





    }


    /**
     * Empties the shared list in place, which the caller also sees. Only the header (if any) and
     * the footer remain.
     */
    public void clearThreads(){
        threads.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends a page of threads to the end of the list and skips any whose tid is already shown,
     * then tells the RecyclerView which range was inserted.
     */
    public void appendThreads(List<ForumListActivityEntity.DataEntity.ThreadEntity> threadList) {

        // The block locks on the adapter, so two appends from different threads cannot interleave
        // between the duplicate check and addAll.
        synchronized (this) {
            // threadList为null时使用空列表
            if (threadList == null) {
                threadList = new ArrayList<>();
            }
            // 去除threads和threadList的重复数据
            if (threads != null && threads.size() != 0) {

                for (ForumListActivityEntity.DataEntity.ThreadEntity entityOld : threads) {
                    for (ForumListActivityEntity.DataEntity.ThreadEntity entityNew : threadList) {
                        if (entityOld.getTid() == entityNew.getTid()) {
                            threadList.remove(entityNew);
                            break;
                        }
                    }
                }
            }

            // Worked out before addAll, so the value is the old end of the thread rows. With
            // headerCount 1, 10 threads and 5 new ones, rows 11 to 15 are inserted and the footer
            // moves from 11 to 16.
            int startPosition = threads.size() + headerCount;
            Logger.d("ForumListFragmentAdapter", "startposition===>"+startPosition );
            threads.addAll(threadList);

            // A range notification keeps existing rows in place instead of rebinding the whole
            // list. If every incoming item was a duplicate, the count is 0.
            notifyItemRangeInserted(startPosition, threadList.size());
        }

    }

    /**
     * Puts new threads at the front of the list. No duplicate check is done here, unlike
     * appendThreads.
     */
    public void prependThreads(List<ForumListActivityEntity.DataEntity.ThreadEntity> threadList) {
        threads.addAll(0, threadList);

        // The insert starts at headerCount, so the pinned header stays at position 0 and the new
        // threads sit right below it.
        notifyItemRangeInserted(headerCount, threadList.size());
    }

    /**
     * Replaces the pinned items and decides whether the header row exists. The return value, 0 or
     * 1, tells the caller the current position offset.
     */
    public int setToppedItems(List<ForumListActivityEntity.DataEntity.Topped> topped, int topMode) {

        // The list is copied into the adapter's own toppedList, so later changes to the caller's
        // list have no effect here.
        toppedList.clear();
        toppedList.addAll(topped);
        this.topMode = topMode;
        if(this.topMode==-1){
            this.topMode =3;
        }
        // The header appears only when there is at least one pinned item and the mode is not 0. An
        // empty list, or mode 0, removes it.
        if(toppedList.size()!=0&&this.topMode!=0){
            headerCount =1;
        }else {
            // 无重要信息
            headerCount =0;
        }
        // Adding or removing the header shifts every position by one, so the whole list is
        // refreshed instead of a single row.
        notifyDataSetChanged();
        return headerCount;
    }
    /**
     * Takes an index into threads, not an adapter position. Callers holding an adapter position
     * must subtract headerCount first.
     */
    public ForumListActivityEntity.DataEntity.ThreadEntity getThread(int position){
        return threads.get(position);
    }


    /**
     * Each view type gets its own layout and holder class. The last branch handles TYPE_FOOTER and
     * any value not listed above.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;


        if (viewType == TYPE_TOP) {//0
            Logger.d("ForumListFragmetnAdapter", "topForumViewHolder");
            view = inflater.inflate(R.layout.item_forumlist_top_recyclerview, parent, false);
            return new TopViewHolder(view);
        }else if(viewType ==TYPE_NO_IMAGE) {//3
            view = inflater.inflate(R.layout.item_plate_noimage, parent, false);
            return new NoImageViewHolder(view);
        }else if(viewType == TYPE_ONE_IMAGE){//4
            view = inflater.inflate(R.layout.item_plate_oneimage, parent, false);
            return new OneImageViewHolder(view);
        } else if(viewType == TYPE_MORE_IMAGES) {//5
            view = inflater.inflate(R.layout.item_plate_moreimage, parent, false);
            return new MoreImagesViewHolder(view);
        }else if(viewType == TYPE_SENDING) {//6
            view = inflater.inflate(R.layout.item_plate_moreimage_sending, parent, false);
            return new SendingViewHolder(view);
        }else{//2
            view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }




    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The branch is chosen by holder class. The position > headerCount - 1 checks below mean
        // position >= headerCount, so a thread branch never reads threads with a negative index.
        if (holder instanceof TopViewHolder) {
            TopViewHolder topViewHolder = (TopViewHolder) holder;
            // The layout manager and ToppedAdapter are built anew on every bind of the header, and
            // they always read the current toppedList and topMode.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            topViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
            topViewHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            ToppedAdapter toppedAdapter = new ToppedAdapter(context);
            topViewHolder.recyclerView.setAdapter(toppedAdapter);
            toppedAdapter.setToppedItems(toppedList, topMode);
        }else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = ((FooterViewHolder) holder);
            // footerState values 1, 2 and 3 each show exactly one of the progress bar, the "no
            // more" text and the retry text. Any other value leaves the views as the recycled
            // holder last had them.
            switch (footerState) {
                case TYPE_FOOTER_BTN:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.retryView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    break;
                case TYPE_FOOTER_NO:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                    break;
                case TYPE_FOOTER_AGAIN:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryView.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    break;
            }

            footerViewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // What = 1 is the only signal the adapter gives; the owner's handler decides
                    // how to reload.
                    handler.sendEmptyMessage(1);
                }
            });
        }else if(position > headerCount -1 && holder instanceof NoImageViewHolder){

            // Every field is joined to "" so that the text is a String, whatever type the getter
            // returns.
            final ForumListActivityEntity.DataEntity.ThreadEntity entity = threads.get(position - headerCount);

            NoImageViewHolder noImageViewHolder = (NoImageViewHolder) holder;
            noImageViewHolder.titleView.setText("" + entity.getSubject());
            noImageViewHolder.repliesView.setText("" + entity.getReplies());
            noImageViewHolder.postTimeView.setText("" + entity.getPostdate());
            noImageViewHolder.authorView.setText("" + entity.getAuthor());

            // Titles of threads already opened are shown in the grey color and the rest in the
            // dark color. Both colors are set on each bind because holders are recycled.
            boolean mItemHasClicked = clickedIds.contains(entity.getTid());
            Logger.d("mItemHasClicked", "mItemHasClicked:" + mItemHasClicked + ",mItemClickIdList:" + clickedIds.toString());
            if (mItemHasClicked) {
                noImageViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_949494));
            } else {
                noImageViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            }

            noImageViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // openPost adds the tid to clickedIds. The rebind of this position that
                    // follows then reads the updated list and greys the title.
                    openPost("" + entity.getTid());

                    notifyItemChanged(position);


                }
            });
            // Replaces the plain title text set above with a spannable that may carry icons. The
            // text color set earlier stays, since it belongs to the TextView.
            applyTitleStyle(entity, noImageViewHolder.titleView);

        } else if (position > headerCount -1 && holder instanceof OneImageViewHolder) {

            final ForumListActivityEntity.DataEntity.ThreadEntity entity = threads.get(position - headerCount);
            OneImageViewHolder oneImageViewHolder = ((OneImageViewHolder) holder);
            // The attachment count string comes from the server-side field, not from
            // getImgs().size(). Because of this, the label can show more images than the row
            // displays.
            final String imageNum = entity.getAttnum();
            oneImageViewHolder.authorView.setText(""+ entity.getAuthor());
            oneImageViewHolder.titleView.setText("" + entity.getSubject());
            oneImageViewHolder.repliesView.setText("" + entity.getReplies());
            oneImageViewHolder.imageCountView.setText(imageNum + "\u56fe");
            // 处理item被点击后的标题文字颜色改变
            boolean mItemHasClicked = clickedIds.contains(entity.getTid());
            Logger.d("mItemHasClicked", "mItemHasClicked:" + mItemHasClicked + ",mItemClickIdList:" + clickedIds.toString());
            if (mItemHasClicked) {
                oneImageViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_949494));
            } else {
                oneImageViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            }

            // 标题少于三行时图片垂直居中，否则取消垂直居中
            if (oneImageViewHolder.titleView.getLineCount() < 3) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) oneImageViewHolder.image.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                oneImageViewHolder.image.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) oneImageViewHolder.image.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                oneImageViewHolder.image.setLayoutParams(params);
            }

            // The count label is hidden when the count is empty or exactly "1"; for example, "4"
            // shows the label.
            if (StringUtils.isEmpty(imageNum) || entity.getAttnum().equals("1")) {
                oneImageViewHolder.imageCountView.setVisibility(View.GONE);

            } else {
                oneImageViewHolder.imageCountView.setVisibility(View.VISIBLE);
            }

            // Index 0 always exists here because this view type is only given to threads with one
            // or two images.
            String imageUrlPath = "" + entity.getImgs().get(0).getAttachurl();
            Logger.d("ForumListFragmentAdapter", "imageUrlPath===>"+imageUrlPath);
            if (!imageUrlPath.startsWith("http")) {
                imageUrlPath = "file://" + context.getPackageName() + "/" + imageUrlPath;
            }

            // Requests a 200 by 200 decode into the row's image view.
            ImageLoader.load(oneImageViewHolder.image, "" + imageUrlPath, 200, 200);

            // The GIF badge is set visible or gone on each bind so a recycled holder doesn't keep
            // a stale badge.
            if (GifUtils.isGif(imageUrlPath)) {
                oneImageViewHolder.gifIcon.setVisibility(View.VISIBLE);
            } else {
                oneImageViewHolder.gifIcon.setVisibility(View.GONE);
            }


            oneImageViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPost("" + entity.getTid());

                    // Rebinds only this row, so the title picks up the clicked color without
                    // refreshing the rest of the list.
                    notifyItemChanged(position);


                }
            });
            applyTitleStyle(entity,oneImageViewHolder.titleView);


        } else if(position > headerCount -1 && holder instanceof MoreImagesViewHolder){
            //MoreImages

            final ForumListActivityEntity.DataEntity.ThreadEntity  entity = threads.get(position-headerCount);
            MoreImagesViewHolder moreImagesViewHolder = (MoreImagesViewHolder) holder;

            final String imageNum = entity.getAttnum();
            moreImagesViewHolder.titleView.setText(""+entity.getSubject());
            moreImagesViewHolder.authorView.setText(""+entity.getAuthor());
            moreImagesViewHolder.repliesView.setText(""+entity.getReplies());
            moreImagesViewHolder.postTimeView.setText(""+entity.getPostdate());
            moreImagesViewHolder.imageCountView.setText(imageNum + "\u56fe");

            // 处理item被点击后的标题文字颜色改变

            boolean mItemHasClicked = clickedIds.contains(entity.getTid());
            Logger.d("mItemHasClicked", "mItemHasClicked:" + mItemHasClicked + ",mItemClickIdList:" + clickedIds.toString());
            if (mItemHasClicked) {

                moreImagesViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_949494));
            } else {

                moreImagesViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            }


            // The label is hidden when all the images are already on screen, that is, when the
            // count is exactly "3", and also when it is empty.
            if (StringUtils.isEmpty(imageNum) || entity.getAttnum().equals("3")) {

                moreImagesViewHolder.imageCountView.setVisibility(View.GONE);

            } else {

                moreImagesViewHolder.imageCountView.setVisibility(View.VISIBLE);
            }

            // Indexes 0 to 2 are guaranteed because TYPE_MORE_IMAGES is only returned for more
            // than two images.
            String first_img_url = entity.getImgs().get(0).getAttachurl()+"";
            String second_img_url = entity.getImgs().get(1).getAttachurl()+"";
            String third_img_url = entity.getImgs().get(2).getAttachurl()+"";

            Logger.d("ForumListFragmentAdapter", "firsg_img_url===>"+first_img_url+
                    "\nsecond_img_url===>"+second_img_url+"\nthird_img_url===>"+third_img_url);
            // Each of the three URLs gets the same local-path prefixing as in the one-image row.
            if (!first_img_url.startsWith("http")) {
                first_img_url = "file://" + context.getPackageName() + "/" + first_img_url;
            }
            if (!second_img_url.startsWith("http")) {
                second_img_url = "file://" + context.getPackageName() + "/" + second_img_url;
            }
            if (!third_img_url.startsWith("http")) {
                third_img_url = "file://" + context.getPackageName() + "/" + third_img_url;
            }

            ImageLoader.load(moreImagesViewHolder.firstImage, "" + first_img_url, 200, 200);
            ImageLoader.load(moreImagesViewHolder.secondImage, "" + second_img_url, 200, 200);
            ImageLoader.load(moreImagesViewHolder.thirdImage, "" + third_img_url, 200, 200);

            // Each slot's GIF badge is decided by its own URL.
            if (GifUtils.isGif(first_img_url)) {
                moreImagesViewHolder.firstGifIcon.setVisibility(View.VISIBLE);
            } else {
                moreImagesViewHolder.firstGifIcon.setVisibility(View.GONE);
            }
            if (GifUtils.isGif(second_img_url)) {
                moreImagesViewHolder.secondGifIcon.setVisibility(View.VISIBLE);
            } else {
                moreImagesViewHolder.secondGifIcon.setVisibility(View.GONE);
            }
            if (GifUtils.isGif(third_img_url)) {
                moreImagesViewHolder.thirdGifIcon.setVisibility(View.VISIBLE);
            } else {
                moreImagesViewHolder.thirdGifIcon.setVisibility(View.GONE);
            }

            moreImagesViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPost(""+entity.getTid());

                    notifyItemChanged(position);




                }
            });
            applyTitleStyle(entity,moreImagesViewHolder.titleView);

        }else if(position > headerCount -1 && holder instanceof SendingViewHolder){
            // 单独处理本地待上传数据界面

            final ForumListActivityEntity.DataEntity.ThreadEntity  entity = threads.get(position-headerCount);

            // In this layout the author, replies and time views share space with the failure
            // panel, so their visibility switches with the upload state.
            SendingViewHolder sendingViewHolder = (SendingViewHolder) holder;
            sendingViewHolder.titleView.setText(""+ entity.getSubject());

            // State 1 shows the normal metadata and hides the failure panel; state 2 hides the
            // metadata and shows the failure panel, which has the retry, edit and delete controls.
            if(entity.getState()==1){//发布中,无错误,不显示失败状态界面
                sendingViewHolder.failureLayout.setVisibility(View.GONE);
                sendingViewHolder.authorView.setVisibility(View.VISIBLE);
                sendingViewHolder.repliesView.setVisibility(View.VISIBLE);
                sendingViewHolder.postTimeView.setVisibility(View.VISIBLE);
                sendingViewHolder.authorView.setText(entity.getAuthor());
                sendingViewHolder.repliesView.setText(""+entity.getReplies());
                sendingViewHolder.postTimeView.setText(""+ entity.getPostdate());

            }else if(entity.getState()==2) {//发布失败,显示失败状态界面
                sendingViewHolder.failureLayout.setVisibility(View.VISIBLE);

                sendingViewHolder.authorView.setVisibility(View.GONE);
                sendingViewHolder.repliesView.setVisibility(View.GONE);
                sendingViewHolder.postTimeView.setVisibility(View.GONE);

            }
            String first_img_url = "";
            String second_img_url = "";
            String third_img_url = "";
            // A draft with no images hides the whole image strip. Otherwise, up to three slots are
            // filled.
            if(entity.getImgs()!=null&& entity.getImgs().size()!=0){

                // 逻辑：直接判断需要呈现的图片数量,根据状态设置显示图片的数量
                if(entity.getImgs().size()==1){
                    //呈现一个图
                    sendingViewHolder.imageLayout.setVisibility(View.VISIBLE);
                    // Unused slots are set INVISIBLE rather than GONE, so they keep their space
                    // and the shown images keep the same width as in a full row.
                    sendingViewHolder.firstImage.setVisibility(View.VISIBLE);
                    sendingViewHolder.secondImage.setVisibility(View.INVISIBLE);
                    sendingViewHolder.thirdImageLayout.setVisibility(View.INVISIBLE);
                    first_img_url = ""+entity.getImgs().get(0).getAttachurl();
                    // The http check uses the raw path rather than the "" joined copy, but the
                    // prefix is added to the joined copy.
                    String firstPath = entity.getImgs().get(0).getAttachurl();
                    if (!firstPath.startsWith("http")) {
                        first_img_url = "file://" + context.getPackageName() + "/" + first_img_url;
                    }
                }else  if(entity.getImgs().size()==2){
                    //呈现2个图
                    sendingViewHolder.imageLayout.setVisibility(View.VISIBLE);
                    sendingViewHolder.firstImage.setVisibility(View.VISIBLE);
                    sendingViewHolder.secondImage.setVisibility(View.VISIBLE);
                    sendingViewHolder.thirdImageLayout.setVisibility(View.INVISIBLE);
                    first_img_url = ""+entity.getImgs().get(0).getAttachurl();
                    second_img_url = ""+entity.getImgs().get(1).getAttachurl();
                    if (!first_img_url.startsWith("http")) {
                        first_img_url = "file://" + context.getPackageName() + "/" + first_img_url;
                    }
                    if (!second_img_url.startsWith("http")) {
                        second_img_url = "file://" + context.getPackageName() + "/" + second_img_url;
                    }
                }else if(entity.getImgs().size()>=3){
                    //呈现3个图
                    sendingViewHolder.imageLayout.setVisibility(View.VISIBLE);
                    sendingViewHolder.firstImage.setVisibility(View.VISIBLE);
                    sendingViewHolder.secondImage.setVisibility(View.VISIBLE);
                    sendingViewHolder.thirdImageLayout.setVisibility(View.VISIBLE);
                    // Only the first three images are shown for drafts with more than three. The
                    // full count appears in the label below.
                    first_img_url = ""+ entity.getImgs().get(0).getAttachurl();
                    second_img_url = ""+entity.getImgs().get(1).getAttachurl();
                    third_img_url = ""+entity.getImgs().get(2).getAttachurl();
                    if (!first_img_url.startsWith("http")) {
                        first_img_url = "file://" + context.getPackageName() + "/" + first_img_url;
                    }
                    if (!second_img_url.startsWith("http")) {
                        second_img_url = "file://" + context.getPackageName() + "/" + second_img_url;
                    }
                    if (!third_img_url.startsWith("http")) {
                        third_img_url = "file://" + context.getPackageName() + "/" + third_img_url;
                    }
                }



            }else{
                sendingViewHolder.imageLayout.setVisibility(View.GONE);
            }
            Logger.d("ForumListFragmentAdapter", "first_img_url: "+first_img_url+"\n second_img_url: "
                    +second_img_url+"\n third_img_url: "+third_img_url);
            // All three slots are loaded on every bind. Slots beyond the draft's image count get
            // the value set when they were declared.
            ImageLoader.load(sendingViewHolder.firstImage, first_img_url, 200, 200);
            ImageLoader.load(sendingViewHolder.secondImage, second_img_url, 200, 200);
            ImageLoader.load(sendingViewHolder.thirdImage, third_img_url, 200, 200);
            try {
                // Integer.valueOf throws NumberFormatException for a null or non-numeric count,
                // and the catch handles that by hiding the label.
                int attachCount = Integer.valueOf(entity.getAttnum()).intValue();

                // The label only shows when there are more images than slots. For example, "5"
                // shows it, but "3" does not.
                if (attachCount> 3) {
                    sendingViewHolder.imageCountView.setVisibility(View.VISIBLE);
                    sendingViewHolder.imageCountView.setText(entity.getAttnum() + "\u56fe");

                } else {
                    sendingViewHolder.imageCountView.setVisibility(View.GONE);

                }
            }catch (NumberFormatException e){
                e.printStackTrace();

                sendingViewHolder.imageCountView.setText("");
                sendingViewHolder.imageCountView.setVisibility(View.GONE);

            }



            sendingViewHolder.failureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //重新发送
                    Intent intent = new Intent(context, UpLoadService.class);
                    // The extras tell UpLoadService to re-publish the stored draft: the flag, type
                    // 9, the draft's database id and its index in threads.
                    intent.putExtra("editPublishFailedForum", true);
                    intent.putExtra("type", 9);
                    intent.putExtra("postid", entity.getUploadItemDBId());
                    // The index is looked up at click time, not taken from the bound position.
                    // This way it is still correct if rows were added since the bind.
                    intent.putExtra("publish_item_sending_index", threads.indexOf(entity));
                    // The state is set before the rebind, so the row switches at once to the
                    // in-progress layout and the failure panel hides before the service starts.
                    entity.setState(1);//重新赋值状态为发布中
                    notifyItemChanged(position);//更新状态
                    context.startService(intent);

                }
            });


            //编辑按钮
            sendingViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the publish screen for the failed draft. The database id is sent as a
                    // string, together with the draft's index in threads and this list's tab
                    // index.
                    Intent intent = new Intent(context, ForumPublishActivity.class);
                    intent.putExtra("editPublishFailedForum", true);
                    intent.putExtra("edit_item_database_id", entity.getUploadItemDBId()+"");
                    intent.putExtra("publish_item_sending_index", threads.indexOf(entity));
                    intent.putExtra("tag_tab", tabIndex);

                    context.startActivity(intent);


                }
            });

            //删除按钮
            sendingViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //弹出确定删除对话框
                    final CustomDialog confirmDelDialog = new CustomDialog(context);
                    // Only the OK button removes anything; cancel just dismisses the dialog.
                    confirmDelDialog.showTwoButtons("\u786e\u5b9a\u5220\u9664\u8be5\u5e16\u5b50\uff1f", "\u786e\u5b9a", "\u53d6\u6d88");
                    confirmDelDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long uploadItemDBId = entity.getUploadItemDBId();

                            // Deletes the stored draft row whose Id equals the entity's upload id.
                            // Cached entity objects in the session are not detached.
                            DaoManager.getForumPublishDao().queryBuilder()
                                    .where(Forum_PublishEntityDao.Properties.Id.eq(Long.valueOf(uploadItemDBId)))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();

                            // indexOf compares by equals and returns -1 when the entity is already
                            // gone, so the remove and the listener call only happen for a found
                            // entry.
                            final int currentIndex = threads.indexOf(entity);
                            if (currentIndex >= 0) {
                                threads.remove(currentIndex);
                            }

                            // Other listeners on the app bus learn that this tab's list changed.
                            // The cached classify list JSON in preferences is then blanked.
                            MyApplication.getBus().post(new RefreshEvent(tabIndex));
                            SpUtils.getInstance().putString("classify_list_json", "");
                            confirmDelDialog.dismiss();

                            // The adapter sends no change notification for the removal, so
                            // updating the rows falls to the listener. The value passed is an
                            // index into threads; the adapter position is that index plus
                            // headerCount.
                            if(deleteListener!=null && currentIndex >= 0){
                                deleteListener.onItemDeleted(currentIndex);
                            }
                        }
                    });
                    confirmDelDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDelDialog.dismiss();

                        }
                    });

                }
            });

            sendingViewHolder.localDataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the draft body only reacts while it is uploading (state 1); a failed
                    // draft uses the panel buttons instead.
                    if(entity.getState()==1){
                        Toast.makeText(context, "\u53d1\u5e03\u4e2d\uff0c\u7a0d\u7b49\u7247\u523b", Toast.LENGTH_LONG).show();
                    }
                }
            });





        }
    }


    /**
     * Opens the post screen for the given tid and then records the tid, so later binds show the
     * title as already opened.
     */
    private void openPost(String tid){
        // 记录已点击的帖子，用于改变该项item的标题颜色
        Intent intent = new Intent(context, SystemPostActivity.class);
        intent.putExtra("tid", ""+tid);
        context.startActivity(intent);
        // The tid must be numeric, or parseInt throws after the activity has already been started.
        // The contains check keeps the same tid from being listed twice.
        if (!clickedIds.contains(Integer.parseInt(tid))) {
            clickedIds.add(Integer.parseInt(tid));
        }

    }

    /**
     * Expects 1 (loading), 2 (no more) or 3 (retry), the TYPE_FOOTER_* values. Only the last row,
     * which is always the footer, is rebound.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }
    /**
     * Static, so it holds no reference to the adapter; the three state views are shown one at a
     * time by onBindViewHolder.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView noMoreView;
        TextView retryView;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View view) {
            super(view);
            noMoreView = (TextView) view.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) view.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }


    }

    /**
     * Wraps a nested RecyclerView that shows the pinned items. Its adapter is attached at bind
     * time, not here.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;




        public TopViewHolder(View itemView) {
            super(itemView);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

    }
    /**
     * Caches the views of a text-only thread row. rootView is the whole row and takes the
     * open-post click.
     */
    public class NoImageViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;


        TextView repliesView;

        TextView postTimeView;
        TextView authorView;



        public NoImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_title);

            authorView = (TextView) itemView.findViewById(R.id.tv_author);
            repliesView = (TextView) itemView.findViewById(R.id.tv_comments_num);
            postTimeView = (TextView) itemView.findViewById(R.id.tv_post_time);

        }
    }
    /**
     * Holds a single thumbnail plus a count label and a GIF badge drawn over it.
     */
    public class OneImageViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;



        SimpleDraweeView image;

        TextView repliesView;
        TextView imageCountView;

        TextView authorView;
        SimpleDraweeView gifIcon;


        public OneImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_title);

            authorView = (TextView) itemView.findViewById(R.id.tv_author);
            repliesView = (TextView) itemView.findViewById(R.id.tv_comments_num);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            imageCountView = (TextView) itemView.findViewById(R.id.tv_image_num);
            gifIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_gif);
        }
    }
    /**
     * Three thumbnails, each with its own GIF badge, plus a total count label.
     */
    public class MoreImagesViewHolder extends  RecyclerView.ViewHolder{
        View rootView;
        TextView titleView;



        SimpleDraweeView firstImage;
        SimpleDraweeView secondImage;
        SimpleDraweeView thirdImage;

        TextView repliesView;
        TextView imageCountView;

        TextView authorView;
        TextView postTimeView;
        SimpleDraweeView firstGifIcon;
        SimpleDraweeView secondGifIcon;
        SimpleDraweeView thirdGifIcon;
        public MoreImagesViewHolder(View itemView){
            super(itemView);
            rootView = itemView;
            this.titleView = (TextView) itemView.findViewById(R.id.tv_title);

            authorView = (TextView) itemView.findViewById(R.id.tv_author);
            repliesView = (TextView) itemView.findViewById(R.id.tv_comments_num);
            postTimeView = (TextView) itemView.findViewById(R.id.tv_post_time);


            this.firstImage = (SimpleDraweeView) itemView.findViewById(R.id.image_first);
            this.secondImage = (SimpleDraweeView) itemView.findViewById(R.id.image_second);
            this.thirdImage = (SimpleDraweeView) itemView.findViewById(R.id.image_third);
            firstGifIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_gif_first);
            secondGifIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_gif_second);
            thirdGifIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_gif_third);
            this.imageCountView = (TextView) itemView.findViewById(R.id.tv_image_num);

        }

    }
    /**
     * Layout for a local draft that is uploading or has failed. failureLayout contains the retry
     * area, the edit and delete buttons, and localDataLayout catches taps on the draft body.
     */
    public class SendingViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        TextView titleView;
        SimpleDraweeView firstImage;
        SimpleDraweeView secondImage;
        SimpleDraweeView thirdImage;
        /**
         * The third thumbnail sits inside its own container, so hiding the slot hides this layout
         * and not just the image.
         */
        RelativeLayout thirdImageLayout;

        LinearLayout imageLayout;
        TextView imageCountView;
        RelativeLayout localDataLayout;
        SimpleDraweeView deleteButton;
        SimpleDraweeView editButton;
        LinearLayout failureLayout;

        TextView authorView;
        TextView repliesView;
        TextView postTimeView;


        public SendingViewHolder(View itemView){
            super(itemView);
            rootView = itemView;
            this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
            this.firstImage = (SimpleDraweeView) itemView.findViewById(R.id.image_first);
            this.secondImage = (SimpleDraweeView) itemView.findViewById(R.id.image_second);
            this.thirdImage = (SimpleDraweeView) itemView.findViewById(R.id.image_third);
            this.thirdImageLayout = (RelativeLayout) itemView.findViewById(R.id.rl_image_third);
            this.imageLayout = (LinearLayout) itemView.findViewById(R.id.ll_image);
            this.imageCountView = (TextView) itemView.findViewById(R.id.tv_image_num);
            this.localDataLayout = (RelativeLayout) itemView.findViewById(R.id.rl_local_data);
            this.deleteButton = (SimpleDraweeView) itemView.findViewById(R.id.btn_send_failure_delete);
            this.editButton = (SimpleDraweeView) itemView.findViewById(R.id.btn_send_failure_edit);
            this.failureLayout = (LinearLayout) itemView.findViewById(R.id.ll_send_failure);

            authorView = (TextView) itemView.findViewById(R.id.tv_author);
            repliesView = (TextView) itemView.findViewById(R.id.tv_comments_num);
            postTimeView = (TextView) itemView.findViewById(R.id.tv_post_time);


        }

    }
    /**
     * Builds the final title from the subject. A red-packet icon is added when getRedpkg() is 1
     * and a sign icon when getSpecial() is 4, and a thread can get both. The result replaces
     * whatever text the view held.
     */
    private void applyTitleStyle(ForumListActivityEntity.DataEntity.ThreadEntity entity, TextView titleView){
        SpannableStringBuilder ssb = new SpannableStringBuilder(entity.getSubject());
        if (entity.getRedpkg() == 1) {// 有红包
             ssb = SpanUtils.addIconSpan(ssb, R.mipmap.icon_title_red_packet, true);
        }
        if (entity.getSpecial() == 4) {
             ssb = SpanUtils.addIconSpan(ssb, R.mipmap.icon_title_sign, false);
        }

            titleView.setText(ssb);

    }
    /**
     * Passing null removes the callback; deletes then go ahead without telling anyone.
     */
    public void setDeleteListener(OnItemDeleteListener listener){
        deleteListener = listener;
    }
    /**
     * Called after a confirmed delete, with the removed entry's former index in the threads list.
     */
    public interface OnItemDeleteListener{
        void onItemDeleted(int position);
    }
}
