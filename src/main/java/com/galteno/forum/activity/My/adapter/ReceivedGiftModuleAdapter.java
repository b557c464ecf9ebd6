/*
 * Renders one header card in a vlayout-based list from a single CompanyHeadItemEntity, showing the
 * name, description, optional address and phone, and a horizontal photo album. The constructor
 * stores the entity and the host activity. onCreateViewHolder inflates item_company_header, and
 * onBindViewHolderWithOffset fills it through bindHeader. When the entity's user_id equals the
 * logged-in uid, an edit link opens CompanyEditAlbumActivity for a result, and tapping a photo
 * opens PhotoSeeAndSaveActivity with the whole album. getData returns the same entity that
 * bindHeader reads.
 */
package com.galteno.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.expandablelayout.ExpandableTextview;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.activity.My.CompanyEditAlbumActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.galteno.forum.base.adapter.BaseRecyclerAdapter;
import com.galteno.forum.base.delegate.BaseDelegateAdapter;
import com.galteno.forum.entity.AttachesEntity;
import com.galteno.forum.entity.common.CommonAttachEntity;
import com.galteno.forum.entity.my.CompanyHeadItemEntity;

import java.util.ArrayList;

public class ReceivedGiftModuleAdapter extends BaseDelegateAdapter {
    private Context context;
    /**
     * Shared by bindHeader and the click listeners it creates; the listeners read it when clicked,
     * so they see the entity as it is at that moment.
     */
    private CompanyHeadItemEntity companyHeadItem;
    private Activity activity;

    public ReceivedGiftModuleAdapter(Context context, CompanyHeadItemEntity companyHeadItem) {
        this.context = context;
        this.companyHeadItem = companyHeadItem;
        // Requires context to be an Activity, because any other Context throws ClassCastException
        // here; the edit link later needs this Activity for startActivityForResult.
        activity = (Activity) this.context;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // A linear helper stacks this module's single item as an ordinary vertical row.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // The cast holds because onCreateViewHolder only ever creates HeaderViewHolder.
        bindHeader((HeaderViewHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getData() {
        return getCompanyHeadItem();
    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_header, parent, false);
        return new HeaderViewHolder(view);
    }

    public void bindHeader(HeaderViewHolder holder, int position, int offsetTotal) {
        if (companyHeadItem != null) {
            // Appending "" turns a null name into the text "null" instead of passing null to
            // setText.
            holder.tv_name.setText(companyHeadItem.getUsername() +"");

            holder.expandtextview.setText( companyHeadItem.getDesc()+"");
            // A missing position hides the address, the navigation icon and the divider together.
            if (companyHeadItem.getPosition() == null) {
                holder.tv_address.setVisibility(View.GONE);
                holder.imv_navigation.setVisibility(View.GONE);
                holder.view_line2.setVisibility(View.GONE);
            } else {
                holder.tv_address.setVisibility(View.VISIBLE);
                holder.imv_navigation.setVisibility(View.VISIBLE);
                holder.view_line2.setVisibility(View.VISIBLE);
                holder.tv_address.setText(companyHeadItem.getPosition().getAddress());
            }
        // This check runs after the address check, so it decides view_line2 last: with an address
        // but no phone the divider ends hidden, and with a phone it shows even without an address.
        if (TextUtils.isEmpty(companyHeadItem.getPhone())){
            holder.tv_phone.setVisibility(View.GONE);
            holder.view_line2.setVisibility(View.GONE);
        }else {
            holder.tv_phone.setVisibility(View.VISIBLE);
            holder.view_line2.setVisibility(View.VISIBLE);
            holder.tv_phone.setText(companyHeadItem.getPhone());
        }
            // In the owner branch the album row is shown even when the album is empty, so the edit
            // link stays reachable.
            if (companyHeadItem.getUser_id() == UserSession.getInstance().getUid()) {
                holder.fl_album.setVisibility(View.VISIBLE);
                holder.tv_edit_album.setVisibility(View.VISIBLE);
                holder.tv_edit_album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CompanyEditAlbumActivity.class);
                        intent.putExtra("COMPANY_ALBUM", companyHeadItem.getAttaches());
                        intent.putExtra("MAX_NUM", companyHeadItem.getMax_num());
                        // REQUEST_ALBUM_CODE lets the host activity recognise this editor's result
                        // when it comes back.
                        activity.startActivityForResult(intent , PersonHomeActivity.REQUEST_ALBUM_CODE);
                    }
                });
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.tv_edit_album.getLayoutParams();
                // The edit link's gravity becomes right when photos fill the row and left when the
                // album list is hidden.
                if (companyHeadItem.getAttaches() != null && companyHeadItem.getAttaches().size() > 0) {

                    holder.rv_album.setVisibility(View.VISIBLE);
                    params.gravity = Gravity.RIGHT;
                    //相册
                    AlbumAdapter2 albumAdapter = new AlbumAdapter2(R.layout.item_header_album, companyHeadItem.getAttaches());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.rv_album.setLayoutManager(linearLayoutManager);
                    holder.rv_album.setAdapter(albumAdapter);
                    // Only the owner branch attaches a click listener; in the visitor branch album
                    // items have none.
                    albumAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                            ArrayList<AttachesEntity> photoList = new ArrayList<>();
                            // Every attach is copied in order, with url to url, origin_url to
                            // big_url, and width and height unchanged. For example, 3 attaches
                            // give 3 entries, and a tap at position 1 opens the viewer on the
                            // second photo.
                            for (int i = 0; i < companyHeadItem.getAttaches().size(); i++) {
                                CommonAttachEntity commonAttachEntity = companyHeadItem.getAttaches().get(i);
                                AttachesEntity attachesEntity = new AttachesEntity();
                                attachesEntity.setUrl(commonAttachEntity.getUrl());
                                attachesEntity.setBig_url(commonAttachEntity.getOrigin_url());
                                attachesEntity.setWidth(commonAttachEntity.getWidth());
                                attachesEntity.setHeight(commonAttachEntity.getHeight());
                                photoList.add(attachesEntity);
                            }
                            intent.putExtra("photo_list", photoList);
                            intent.putExtra("position", position);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    holder.rv_album.setVisibility(View.GONE);
                    params.gravity = Gravity.LEFT;
                }

            } else {
                // In the visitor branch the album row appears only when there is at least one
                // photo, and the edit link is always hidden.
                if (companyHeadItem.getAttaches() != null && companyHeadItem.getAttaches().size() > 0) {
                    holder.fl_album.setVisibility(View.VISIBLE);
                    holder.tv_edit_album.setVisibility(View.GONE);
                    holder.rv_album.setVisibility(View.VISIBLE);
                    AlbumAdapter2 albumAdapter = new AlbumAdapter2(R.layout.item_header_album, companyHeadItem.getAttaches());
                    holder.rv_album.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    holder.rv_album.setAdapter(albumAdapter);
                }else {
                    holder.fl_album.setVisibility(View.GONE);
                }
            }

        } else {
            // With a null entity nothing is bound, so a recycled holder keeps whatever it showed
            // before.
            Logger.log("headUserInfoItemEntity为null");
        }
    }

    public CompanyHeadItemEntity getCompanyHeadItem() {
        return companyHeadItem;
    }

    @Override
    public int getItemCount() {
        // The module always shows exactly one item, the header.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same constant, so this module has a single view type.
        return 135;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rv_album)
        RecyclerView rv_album;
        @BindView(R.id.fl_album)
        LinearLayout fl_album;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.expandtextview)
        ExpandableTextview expandtextview;
        @BindView(R.id.tv_address)
        TextView tv_address;
        @BindView(R.id.imv_navigation)
        ImageView imv_navigation;
        @BindView(R.id.view_line2)
        View view_line2;
        @BindView(R.id.tv_phone)
        TextView tv_phone;
        @BindView(R.id.tv_edit_album)
        TextView tv_edit_album;

        public HeaderViewHolder(View view) {
            super(view);
            // ButterKnife fills the annotated fields from this view, so each bound id must exist
            // in item_company_header or binding throws.
            ButterKnife.bind(this, view);
        }
    }
}
