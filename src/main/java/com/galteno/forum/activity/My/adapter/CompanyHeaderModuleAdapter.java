/*
 * Shows a single company header row inside a vlayout list, with name, tags, address, phone,
 * description and a horizontal photo album. The delegate callbacks pass creation to
 * createHeaderViewHolder and binding to bindHeaderViewHolder, which reads the header entity given
 * at construction. Binding shows or hides each section depending on which data is present. Whether
 * the header's user id equals the signed-in user's id decides between an editable album and a
 * read-only view. Clicks open a map screen, a call dialog, a photo viewer or the album editor.
 */
package com.galteno.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wangjing.expandablelayout.ExpandableTextview;
import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.BaiduMapActivity;
import com.galteno.forum.activity.My.CompanyEditAlbumActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.galteno.forum.base.adapter.BaseRecyclerAdapter;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.entity.AttachesEntity;
import com.galteno.forum.entity.common.CommonAttachEntity;
import com.galteno.forum.entity.my.CompanyHeadItemEntity;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.UserLevelLayout;
import com.galteno.forum.wedgit.dialog.CallDialog;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.Logger;

import java.util.ArrayList;

public class CompanyHeaderModuleAdapter extends BaseDelegateAdapter {


    /**
     * Used to inflate the row, to convert dp margins and to start the map, photo and album
     * screens.
     */
    private Context context;
    private CompanyHeadItemEntity headItem;
    /**
     * Pool supplied by the caller and set on the album list at each bind, so album item views can
     * be reused by any other list the caller gives the same pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private Activity activity;

    public CompanyHeaderModuleAdapter(Context context, CompanyHeadItemEntity headItem, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        this.headItem = headItem;
        this.recycledViewPool = recycledViewPool;
        // The context must be an Activity, because this cast throws a ClassCastException for any
        // other Context. The cast reference is needed for startActivityForResult when the album
        // editor opens.
        activity = (Activity) this.context;
    }


    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // A linear helper lays out this adapter's single item as an ordinary row.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindHeaderViewHolder((HeaderViewHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getData() {
        // Exposes the same header entity through the base class's generic accessor.
        return getHeadItem();
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, even when headItem is null; that case is only logged during
        // binding.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed type, so one holder kind serves the single row.
        return 135;
    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_header, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * Created the first time a phone number is clicked, then reused for later clicks on this
     * adapter.
     */
    private CallDialog phoneDialog;

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.ull_tags)
        UserLevelLayout ull_tags;
        @BindView(R.id.tv_address)
        TextView tv_address;
        @BindView(R.id.imv_navigation)
        ImageView imv_navigation;
        @BindView(R.id.tv_phone)
        TextView tv_phone;
        @BindView(R.id.expandtextview)
        ExpandableTextview expandtextview;
        @BindView(R.id.tv_edit_album)
        TextView tv_edit_album;
        @BindView(R.id.rv_album)
        RecyclerView rv_album;
        @BindView(R.id.fl_album)
        LinearLayout fl_album;
        @BindView(R.id.view_line1)
        View view_line1;
        @BindView(R.id.view_line2)
        View view_line2;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView through the binding class. This must finish
            // before any bind reads the fields.
            ButterKnife.bind(this, itemView);
        }
    }

    public void bindHeaderViewHolder(HeaderViewHolder holder, int position, int offsetTotal) {
        // With a null headItem nothing is set, so a reused holder keeps its earlier content and a
        // new one shows the layout defaults.
        if (headItem != null) {
            String username = headItem.getUsername();
            holder.tv_name.setText(username);
            holder.ull_tags.setTags(headItem.getTags());
            // The tag layout must sit inside a ConstraintLayout for this cast. Its top margin
            // becomes 20dp when StringUtils reports the name as blank, and 16dp otherwise.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.ull_tags.getLayoutParams();
            if (StringUtils.isBlank(username)) {
                layoutParams.topMargin = DensityUtil.dp2px(context, 20.0f);
            } else {
                layoutParams.topMargin = DensityUtil.dp2px(context, 16.0f);
            }
            // A null position hides the address, the navigation icon and the first divider
            // together. Any non-null position shows all three, even when its address text is
            // empty.
            if (headItem.getPosition() == null) {
                holder.tv_address.setVisibility(View.GONE);
                holder.imv_navigation.setVisibility(View.GONE);
                holder.view_line1.setVisibility(View.GONE);
            } else {
                holder.tv_address.setVisibility(View.VISIBLE);
                holder.imv_navigation.setVisibility(View.VISIBLE);
                holder.view_line1.setVisibility(View.VISIBLE);
                holder.tv_address.setText(headItem.getPosition().getAddress());
                holder.tv_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //地图
                        Intent intent = new Intent(context, BaiduMapActivity.class);
                        // Latitude and longitude are held as strings and parsed on each click, so
                        // a non-numeric value throws NumberFormatException when clicked, not when
                        // bound.
                        intent.putExtra("latitude", Double.parseDouble(headItem.getPosition().getLat()));
                        intent.putExtra("longitude", Double.parseDouble(headItem.getPosition().getLng()));
                        intent.putExtra("address", headItem.getPosition().getAddress());
                        intent.putExtra("close_choose_address", true);
                        intent.putExtra("close_search", true);
                        context.startActivity(intent);
                    }
                });
                // The navigation icon opens the same map screen with the same extras as the
                // address text.
                holder.imv_navigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BaiduMapActivity.class);
                        intent.putExtra("latitude", Double.parseDouble(headItem.getPosition().getLat()));
                        intent.putExtra("longitude", Double.parseDouble(headItem.getPosition().getLng()));
                        intent.putExtra("address", headItem.getPosition().getAddress());
                        intent.putExtra("close_choose_address", true);
                        intent.putExtra("close_search", true);
                        context.startActivity(intent);
                    }
                });
            }
            // TextUtils.isEmpty treats both null and an empty string as no phone, which hides the
            // phone text and the second divider.
            if (TextUtils.isEmpty(headItem.getPhone())) {
                holder.tv_phone.setVisibility(View.GONE);
                holder.view_line2.setVisibility(View.GONE);
            } else {
                holder.tv_phone.setVisibility(View.VISIBLE);
                holder.view_line2.setVisibility(View.VISIBLE);
                holder.tv_phone.setText(headItem.getPhone());
                holder.tv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phone is checked again at click time, because the listener reads
                        // headItem afresh rather than the text bound earlier.
                        if (!StringUtils.isEmpty(headItem.getPhone())) {
                            if (phoneDialog == null) {
                                phoneDialog = new CallDialog(context);
                            }
                            phoneDialog.showPhone(headItem.getPhone());
                        }
                    }
                });
            }
            // The empty-string prefix turns the description into a String by concatenation, so
            // setText never receives a null reference here.
            holder.expandtextview.setText("" + headItem.getDesc());
            // A non-empty attachment list shows the album and aligns the edit label to the right.
            // A null or empty list hides the album list and moves the label to the left.
            if (headItem.getAttaches() != null && headItem.getAttaches().size() > 0) {
                holder.rv_album.setVisibility(View.VISIBLE);
                holder.tv_edit_album.setGravity(Gravity.RIGHT);
                // A new adapter and layout manager are built on every bind, so each rebind
                // replaces whatever album state the list held before.
                AlbumAdapter2 albumAdapter = new AlbumAdapter2(R.layout.item_header_album, headItem.getAttaches());
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.rv_album.setRecycledViewPool(recycledViewPool);
                holder.rv_album.setLayoutManager(layoutManager);
                holder.rv_album.setAdapter(albumAdapter);
                albumAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                        ArrayList<AttachesEntity> photo_list = new ArrayList<>();
                        // Each click copies every attachment into a new AttachesEntity, mapping
                        // origin_url to big_url, so the viewer receives the whole album and opens
                        // at the tapped index. For example, tapping the third of five photos sends
                        // five entries and position 2.
                        for (int i = 0; i < headItem.getAttaches().size(); i++) {
                            CommonAttachEntity attaches = headItem.getAttaches().get(i);
                            AttachesEntity attachesEntity = new AttachesEntity();
                            attachesEntity.setUrl(attaches.getUrl());
                            attachesEntity.setBig_url(attaches.getOrigin_url());
                            attachesEntity.setWidth(attaches.getWidth());
                            attachesEntity.setHeight(attaches.getHeight());
                            photo_list.add(attachesEntity);
                        }
                        intent.putExtra("photo_list", photo_list);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.rv_album.setVisibility(View.GONE);
                holder.tv_edit_album.setGravity(Gravity.LEFT);
            }
            // When the header's user id equals the signed-in uid, the owner branch runs; any other
            // id takes the visitor branch.
            if (headItem.getUser_id() == UserSession.getInstance().getUid()) {
                //自己
                holder.expandtextview.setShowCollapsed(false);
                // For the owner, the album frame and the edit label are always shown, even with no
                // photos, so the album editor stays reachable.
                holder.fl_album.setVisibility(View.VISIBLE);
                holder.tv_edit_album.setVisibility(View.VISIBLE);
                holder.tv_edit_album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CompanyEditAlbumActivity.class);
                        // The editor receives the current attachments and the maximum count. Its
                        // result returns to the hosting activity under REQUEST_ALBUM_CODE, not to
                        // this adapter.
                        intent.putExtra("COMPANY_ALBUM", headItem.getAttaches());
                        intent.putExtra("MAX_NUM", headItem.getMax_num());
                        activity.startActivityForResult(intent, PersonHomeActivity.REQUEST_ALBUM_CODE);
                    }
                });
            } else {
                //别人
                holder.expandtextview.setShowCollapsed(true);
                // For visitors with no photos the whole album frame is hidden; otherwise the frame
                // shows and only the edit label is hidden.
                if (headItem.getAttaches() == null || headItem.getAttaches().size() <= 0) {
                    holder.fl_album.setVisibility(View.GONE);
                } else {
                    holder.fl_album.setVisibility(View.VISIBLE);
                    holder.tv_edit_album.setVisibility(View.GONE);
                }
                // A desc_limit of exactly 1 turns off clicks on both inner text views of the
                // description; any other value turns them on.
                if (headItem.getDesc_limit() == 1) {
                    holder.expandtextview.getmExpandTv().setClickable(false);
                    holder.expandtextview.getmTv().setClickable(false);
                } else {
                    holder.expandtextview.getmExpandTv().setClickable(true);
                    holder.expandtextview.getmTv().setClickable(true);
                }
            }

        } else {
            // Logged only, and the holder is left without new data.
            Logger.log("headUserInfoItemEntity为null");
        }


    }

    public CompanyHeadItemEntity getHeadItem() {
        // Returns the same entity passed to the constructor; this adapter never replaces it.
        return headItem;
    }
}
