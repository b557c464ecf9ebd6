/*
 * Renders a service account's detail page as a header row at position 0, one row per pushed item,
 * and a load-more footer as the last row. getItemViewType maps positions to view types: 0 header,
 * 1 text, 2 image, 3 title with image, and 10 footer. createHolder inflates the matching layout,
 * and bindHolder dispatches to one bind method per type. The header binds menus, follow state and
 * stats from serviceDetail, and its follow button sends a follow request whose success updates
 * serviceDetail and redraws the stats. The owning screen feeds data through setServiceDetail,
 * addItems, setFooterState and reset, none of which notify the adapter, so that screen must
 * refresh the list itself.
 */
package com.galteno.forum.activity.Chat.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.wangjing.imageloader.ImageLoader;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.base.adapter.FooterViewHolder;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.chat.service.ServiceDetailEntity;
import com.galteno.forum.entity.chat.service.ServiceItemEntity;
import com.galteno.forum.entity.chat.service.ServiceMenuEntity;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.wedgit.BottomListDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private Handler handler;
    private LayoutInflater inflater;

    /**
     * Both fields start non-null, so the header and the item count can be bound before any data
     * has been set.
     */
    private ServiceDetailEntity.DataEntity serviceDetail = new ServiceDetailEntity.DataEntity();
    private List<ServiceItemEntity> items = new ArrayList<>();

    /**
     * Starts at 1104, which bindFooter's legend lists as the can-load-more state.
     */
    private int footerState = 1104;
    /**
     * The requester and both dialogs are created lazily on first use and then reused for later
     * clicks.
     */
    private ApiPresenter<SimpleReplyEntity> replyRequester;
    private BottomListDialog menuDialog;
    private ProgressDialog progressDialog;

    public ServiceDetailAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items the count is 5: position 0 is the header, position 4 is the footer, and
        // positions 1 to 3 read items 0 to 2, hence the position - 1 offset.
        if (position == 0) return 0;
        if (position == getItemCount() - 1) return 10;
        ServiceItemEntity item = items.get(position - 1);
        // Item type 0 maps to the text row, 1 to the image row, and 2 to the title-with-image row.
        // Any other item type falls back to the text row.
        switch (item.getType()) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 1;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header and one for the footer, so an empty item list still yields
        // 2 rows.
        return items.size() + 1 + 1;
    }

    /**
     * Each view type gets its own layout. Any type other than 0, 10, 3 or 2 gets the text layout,
     * which matches getItemViewType's fallback.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_service_account_detail_top, parent, false);
        } else if (viewType == 10) {
            view = inflater.inflate(R.layout.item_footer, parent, false);
        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.item_service_detail_mixed, parent, false);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.item_service_detail_image, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_service_detail_text, parent, false);
        }
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        // Recomputes the type from the position, so binding uses the same header, footer and
        // position - 1 mapping as getItemViewType.
        int type = getItemViewType(position);
        if (type == 0) {
            bindHeader(holder, serviceDetail);
            return;
        }
        if (type == 10) {
            bindFooter(holder, footerState);
        } else {
            ServiceItemEntity item = items.get(position - 1);
            if (type == 1) {
                bindTextItem(holder, item);
            } else if (type == 2) {
                bindImageItem(holder, item);
            } else if (type == 3) {
                bindTitleImageItem(holder, item);
            }
        }
    }

    /**
     * Binds the menus first, then the profile fields, the follow button, the stats and the
     * empty-content notice, all from the given entity.
     */
    private void bindHeader(final BaseViewHolder holder, final ServiceDetailEntity.DataEntity entity) {
        bindMenus(holder, entity.getMenu());

        SimpleDraweeView avatar = holder.getView(R.id.sdv_avatar);
        TextView name = holder.getView(R.id.tv_name);
        TextView desc = holder.getView(R.id.tv_desc);
        TextView enter = holder.getView(R.id.tv_enter);
        final View divider = holder.getView(R.id.center_divider);
        final TextView follow = holder.getView(R.id.tv_follow);
        // The avatar is loaded only when its URL is non-empty; otherwise the view keeps what it
        // already showed.
        if (!TextUtils.isEmpty(entity.getAvatar())) {
            ImageUtils.loadImage(context, avatar, entity.getAvatar());
        }
        name.setText(entity.getUsername());
        if (TextUtils.isEmpty(entity.getDesc())) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(entity.getDesc());
        }
        // Only an isFollow of 0 shows the follow button and its divider; any other value hides
        // both.
        if (entity.getIsFollow() == 0) {
            divider.setVisibility(View.VISIBLE);
            follow.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
            follow.setVisibility(View.GONE);
        }
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRouter.startChat(context, entity.getUid(), entity.getUsername(),
                        entity.getAvatar());
            }
        });
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog opens in onBefore and closes in onAfter, around the request.
                requestReplies(entity.getUid(), new ResponseCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity o) {
                        onFollowSuccess(o);
                    }

                    @Override
                    public void onBefore(Request request) {
                        showProgress("关注中...");
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dismissProgress();
                    }

                    @Override
                    public void onError(Request request, Exception e, int statusCode) {
                        super.onError(request, e, statusCode);
                    }

                    public void onFollowSuccess(SimpleReplyEntity response) {
                        super.onSuccess(response);
                        // Only a ret of 0 updates the screen. For example, 99 followers become
                        // 100, isFollow becomes 1, and bindStats runs again, so with a positive
                        // push count the stats line now appears.
                        if (response.getRet() == 0) {
                            divider.setVisibility(View.GONE);
                            follow.setVisibility(View.GONE);
                            Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                            int followers = serviceDetail.getFollowers() + 1;
                            serviceDetail.setFollowers(followers);
                            serviceDetail.setIsFollow(1);
                            bindStats(holder, entity);
                        }
                    }
                });
            }
        });
        bindStats(holder, entity);
        RelativeLayout noMessage = holder.getView(R.id.rl_no_message);
        // The no-message panel belongs to the header and shows only when there are no items.
        if (items == null || items.size() == 0) {
            noMessage.setVisibility(View.VISIBLE);
        } else {
            noMessage.setVisibility(View.GONE);
        }
    }

    private void bindStats(BaseViewHolder holder, final ServiceDetailEntity.DataEntity entity) {
        TextView record = holder.getView(R.id.tv_record);
        Space space = holder.getView(R.id.space_info);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) space.getLayoutParams();
        // Both conditions must hold. For example, 150 followers and 3 pushes show "推送过3条内容
        // 150个用户关注" with a 20dp spacer, while 99 followers hide the line and use a 40dp spacer.
        if (entity.getFollowers() >= 100 && entity.getPushCount() > 0) {
            params.height = DensityUtil.dp2px(context, 20.0F);
            record.setVisibility(View.VISIBLE);
            record.setText(String.format("推送过%d条内容   %d个用户关注", entity.getPushCount(),
                    entity.getFollowers()));
        } else {
            params.height = DensityUtil.dp2px(context, 40.0F);
            record.setVisibility(View.GONE);
        }
        space.setLayoutParams(params);
    }

    private void bindMenus(BaseViewHolder holder, final List<ServiceMenuEntity> menus) {
        // A null list returns before any visibility is set. A list with more than 3 entries
        // matches no branch either, so in both cases the three menu layouts stay as they were.
        if (menus == null) return;
        LinearLayout threeMenuLayout = holder.getView(R.id.ll_three_menu);
        LinearLayout twoMenuLayout = holder.getView(R.id.ll_two_menu);
        LinearLayout oneMenuLayout = holder.getView(R.id.ll_one_menu);

        if (menus.size() == 0) {
            threeMenuLayout.setVisibility(View.GONE);
            twoMenuLayout.setVisibility(View.GONE);
            oneMenuLayout.setVisibility(View.GONE);
        } else if (menus.size() == 1) {
            oneMenuLayout.setVisibility(View.VISIBLE);
            twoMenuLayout.setVisibility(View.GONE);
            threeMenuLayout.setVisibility(View.GONE);
            ImageView oneMenuIcon = holder.getView(R.id.imv_one_menu_icon);
            TextView oneMenu = holder.getView(R.id.tv_one_menu);
            bindMenuItem(oneMenuLayout, oneMenuIcon, oneMenu, menus.get(0));
        } else if (menus.size() == 2) {
            oneMenuLayout.setVisibility(View.GONE);
            twoMenuLayout.setVisibility(View.VISIBLE);
            threeMenuLayout.setVisibility(View.GONE);
            LinearLayout twoMenuOneWrapper = holder.getView(R.id.ll_two_menu_one);
            ImageView twoMenuIconOne = holder.getView(R.id.imv_two_menu_icon_one);
            TextView twoMenuOne = holder.getView(R.id.tv_two_menu_one);
            LinearLayout twoMenuTwoWrapper = holder.getView(R.id.ll_two_menu_two);
            ImageView twoMenuIconTwo = holder.getView(R.id.imv_two_menu_icon_two);
            TextView tiwMenuTwo = holder.getView(R.id.tv_two_menu_two);
            bindMenuItem(twoMenuOneWrapper, twoMenuIconOne, twoMenuOne, menus.get(0));
            bindMenuItem(twoMenuTwoWrapper, twoMenuIconTwo, tiwMenuTwo, menus.get(1));
        } else if (menus.size() == 3) {
            oneMenuLayout.setVisibility(View.GONE);
            twoMenuLayout.setVisibility(View.GONE);
            threeMenuLayout.setVisibility(View.VISIBLE);
            LinearLayout threeMenuOneWrapper = holder.getView(R.id.ll_three_menu_one);
            ImageView threeMenuIconOne = holder.getView(R.id.imv_three_menu_icon_one);
            TextView threeMenuOne = holder.getView(R.id.tv_three_menu_one);
            LinearLayout threeMenuTwoWrapper = holder.getView(R.id.ll_three_menu_two);
            ImageView threeMenuIconTwo = holder.getView(R.id.imv_three_menu_icon_two);
            TextView threeMenuTwo = holder.getView(R.id.tv_three_menu_two);
            LinearLayout threeMenuThreeWrapper = holder.getView(R.id.ll_three_menu_three);
            ImageView threeMenuIconThree = holder.getView(R.id.imv_three_menu_icon_three);
            TextView threeMenuThree = holder.getView(R.id.tv_three_menu_three);
            bindMenuItem(threeMenuOneWrapper, threeMenuIconOne, threeMenuOne, menus.get(0));
            bindMenuItem(threeMenuTwoWrapper, threeMenuIconTwo, threeMenuTwo, menus.get(1));
            bindMenuItem(threeMenuThreeWrapper, threeMenuIconThree, threeMenuThree, menus.get(2));
        }

    }

    private void bindMenuItem(LinearLayout wrapper, ImageView icon, TextView menu, final ServiceMenuEntity entity) {
        // A menu without children hides its expand icon, and a tap opens its own link directly.
        if (entity.getChild() == null || entity.getChild().size() == 0) {
            icon.setVisibility(View.GONE);
            wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtil.openUrl(context, entity.getDirect(), false);
                }
            });
        } else {
            icon.setVisibility(View.VISIBLE);
            wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's item names are rebuilt from this menu's children on every tap.
                    List<String> items = new ArrayList<>();
                    for (ServiceMenuEntity item : entity.getChild()) {
                        items.add(item.getName());
                    }
                    // One dialog is shared by all menus. Its items, title and selection listener
                    // are replaced on each tap, so a selected index resolves against the children
                    // of the menu just tapped.
                    if (menuDialog == null) {
                        menuDialog = new BottomListDialog(context, items, entity.getName());
                    } else {
                        menuDialog.setItemsAndTitle(items, entity.getName());
                    }
                    menuDialog.setOnItemSelectedListener(new BottomListDialog.OnBottomItemSelectListener() {
                        @Override
                        public void onItemSelect(int position) {
                            DensityUtil.openUrl(context, entity.getChild().get(position).getDirect(), false);
                            menuDialog.dismiss();
                        }
                    });
                    menuDialog.show();
                }
            });
        }
        menu.setText(entity.getName());
    }


    private void bindTextItem(BaseViewHolder holder, final ServiceItemEntity item) {
        TextView content = holder.getView(R.id.tv_content);
        TextView date = holder.getView(R.id.tv_date);
        content.setText(item.getTitle());
        date.setText(item.getPushAt());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtil.openUrl(context, item.getDirect(), false);
            }
        });
    }

    private void bindImageItem(BaseViewHolder holder, final ServiceItemEntity item) {
        SimpleDraweeView cover = holder.getView(R.id.sdv_image);
        TextView date = holder.getView(R.id.tv_date);
        date.setText(item.getPushAt());

        int width = item.getWidth();
        int height = item.getHeight();
        // A missing dimension falls back to a 50x50 square. Since width is not greater than
        // height, that square takes the else branch and becomes 240dp by 240dp.
        if (width == 0 || height == 0) {
            width = 50;
            height = 50;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cover.getLayoutParams();
        // Landscape images get a 200dp width and a height scaled by the aspect ratio; other images
        // get a 240dp height. For example, 400x200 gives 200dp by 100dp, and 300x600 gives 120dp
        // by 240dp, with the int cast truncating fractions.
        if (width > height) {
            params.width = DensityUtil.dp2px(context, 200.0F);
            params.height = (int) (params.width * ((float) height / width));
        } else {
            params.height = DensityUtil.dp2px(context, 240.0F);
            params.width = (int) (params.height * ((float) width / height));
        }
        cover.setLayoutParams(params);
        // The cover is requested at the computed pixel size, so the decoded image matches the
        // resized view.
        ImageLoader.loadResize(cover, item.getCover(), params.width, params.height);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo viewer on a one-item list holding only this cover, starting at
                // index 0, with hide_num set.
                Intent intent = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                intent.putExtra("hide_num", true);
                List<String> photoList = new ArrayList<>();
                photoList.add(item.getCover());
                intent.putExtra("photo_list", (Serializable) photoList);
                intent.putExtra("position", 0);
                context.startActivity(intent);
            }
        });
    }

    private void bindTitleImageItem(BaseViewHolder holder, final ServiceItemEntity item) {
        TextView title = holder.getView(R.id.tv_title);
        TextView date = holder.getView(R.id.tv_date);
        SimpleDraweeView right = holder.getView(R.id.sdv_right);
        title.setText(item.getTitle());
        date.setText(item.getPushAt());
        // This row always requests the cover at a fixed 400x300, whatever the view's size.
        ImageLoader.loadResize(right, item.getCover(), 400, 300);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtil.openUrl(context, item.getDirect(), false);
            }
        });
    }

    /**
     * A new FooterViewHolder wraps the item view on every bind. Each flag is true only for its own
     * code, so a state outside 1103 to 1107 passes all four flags as false.
     */
    private void bindFooter(BaseViewHolder holder, int state) {
        // 1103 加载中，1104 可加载更多，1105/1107 没有更多，1106 加载失败
        new FooterViewHolder(holder.itemView).show(state == 1103, state == 1104, state == 1105 || state == 1107, state == 1106);
    }

    private void requestReplies(int uid, ResponseCallback<SimpleReplyEntity> callback) {
        // Created once and reused for every follow request from this adapter.
        if (replyRequester == null) {
            replyRequester = new ApiPresenter<>();
        }
        // The numeric uid is sent as a string, and the constant 1 is passed on together with the
        // callback.
        replyRequester.changeFollow(uid + "", 1, callback);
    }

    private void showProgress(String title) {
        if (progressDialog == null) {
            // Created on first use and reused; only the title changes between calls.
            progressDialog = new ProgressDialog(context, 0);
        }
        progressDialog.setTitle(title);
        progressDialog.show();
    }

    private void dismissProgress() {
        // Guards against dismissing before any progress dialog has been created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setServiceDetail(ServiceDetailEntity.DataEntity entity) {
        this.serviceDetail = entity;
    }

    /**
     * Appends to the current list and does not notify the adapter.
     */
    public void addItems(List<ServiceItemEntity> items) {
        this.items.addAll(items);
    }

    /**
     * Returns the live list, so changes made by the caller affect what the adapter shows.
     */
    public List<ServiceItemEntity> getItems() {
        return this.items;
    }
    public ServiceDetailEntity.DataEntity getServiceDetail() {
        return this.serviceDetail;
    }

    public void setFooterState(int state) {
        this.footerState = state;
    }

    /**
     * Replaces both objects rather than clearing them, so a list obtained earlier from getItems no
     * longer reflects the adapter. footerState is left unchanged.
     */
    public void reset() {
        this.serviceDetail = new ServiceDetailEntity.DataEntity();
        this.items = new ArrayList<>();
    }

}
