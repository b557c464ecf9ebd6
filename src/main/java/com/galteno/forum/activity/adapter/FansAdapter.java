/*
 * Drives a RecyclerView of user rows followed by a single footer row; the owner appends pages with
 * addFriends and empties the list with clearFriends. Each row shows a user's name, note name,
 * tags, signature, avatar and VIP badge. Its action button either opens a chat or sends a follow
 * request through the shared ApiPresenter, with the shared ProgressDialog shown while the request
 * runs. The footer reflects footerState, which the owner sets with setFooterState, and its retry
 * text posts message 1 to the Handler passed to the constructor so the owner can load again.
 */
package com.galteno.forum.activity.adapter;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.activity.My.PersonHomeActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.FriendsEntity;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.wedgit.UserLevelLayout;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Loaded users; getItemCount always reports one more item than this list holds, for the
     * footer.
     */
    private List<FriendsEntity> friends;
    private LayoutInflater inflater;

    /**
     * Footer mode read when the footer is bound: 1 loading, 2 no more data, 3 retry. It starts at
     * 1, so a fresh list shows the spinner. Other values leave the footer's views as they were.
     */
    private int footerState = 1;
    private Handler handler;

    /**
     * One dialog shared by every row's follow request, shown in onBefore and dismissed in onAfter;
     * its message is set once in the constructor.
     */
    private ProgressDialog progressDialog;
    private ApiPresenter<SimpleReplyEntity> presenter;

    public FansAdapter(Context context, Handler handler) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        friends = new ArrayList<>();
        presenter = new ApiPresenter<>();
        this.handler = handler;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("" + this.context.getString(R.string.dialog_following));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType only yields 0 for user rows and 1 for the footer.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_fans_detail, parent, false);
            FansViewHolder myViewHolder = new FansViewHolder(view);
            return myViewHolder;
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            return footerViewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FansViewHolder) {
            // Only user positions reach this branch, because the last position is the footer, so
            // position is a valid index into friends.
            final FriendsEntity friend = friends.get(position);
            final FansViewHolder viewHolder = (FansViewHolder) holder;
            viewHolder.usernameText.setText("" + friend.getUsername());

            // Hides the button on the signed-in user's own row; INVISIBLE rather than GONE keeps
            // the row's layout unchanged. The entity's uid is a string, so the session uid is
            // concatenated into one before comparing.
            if (UserSession.getInstance().isLogin() && friend.getUid().equals("" + UserSession.getInstance().getUid())) {
                viewHolder.followButton.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.followButton.setVisibility(View.VISIBLE);
            }
            // Shows the note name after its label prefix only when the entity has one; otherwise
            // the view is removed from layout.
            if (!TextUtils.isEmpty(friend.getShow_name())) {
                viewHolder.bakNameText.setVisibility(View.VISIBLE);
                viewHolder.bakNameText.setText(context.getResources().getString(R.string.text_bak_name) + friend.getShow_name());
            } else {
                viewHolder.bakNameText.setVisibility(View.GONE);
            }
            viewHolder.levelLayout.setTags(friend.getTags());
            viewHolder.signText.setText("" + friend.getSign());
            // 0 gives the follow background and 1 the chat background; any other value leaves
            // whatever background the recycled view had from its last binding.
            switch (friend.getIs_follow()) {
                case 0:
                    viewHolder.followButton.setBackgroundResource(R.drawable.selector_bg_follow);
                    break;
                case 1:
                    viewHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
            }
            ImageUtils.loadAvatar(context, viewHolder.head, friend.getFace());
            // Only vipid 1 shows the badge; every other value hides it.
            if (friend.getVipid() == 1) {
                viewHolder.vipBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vipBadge.setVisibility(View.GONE);
            }
            // The listener captures this row's entity and holder, and each rebind replaces it with
            // one for the current item.
            viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Already followed: open a chat with this user's uid, name and avatar instead
                    // of sending a request.
                    if (friend.getIs_follow() == 1) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", "" + friend.getUid());
                        intent.putExtra("nickname", "" + friend.getUsername());
                        intent.putExtra("headimagename", "" + friend.getFace());
                        context.startActivity(intent);
                        return;
                    }
                    // Requests a follow for this uid with 1 as the second argument. Only ret 0
                    // counts as success: the entity is marked followed and the button switches to
                    // the chat background, so the next tap opens ChatActivity. Any other ret
                    // leaves both unchanged.
                    presenter.changeFollow(friend.getUid(), 1, new ResponseCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity response) {
                            super.onSuccess(response);
                            if (response.getRet() == 0) {
                                friend.setIs_follow(1);
                                viewHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                            }
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            progressDialog.show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            // Dismisses only a dialog that is still showing.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            });
            // Tapping anywhere else on the row opens that user's home page.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + friend.getUid());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // 1: loading, 2: no more data, 3: load failed (tap to retry)
            switch (footerState) {
                case 1:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            footerViewHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter loads nothing itself; message 1 asks the owner's handler to
                    // retry.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Rebinds every row, not just the footer, because notifyDataSetChanged is used.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 3 users getItemCount is 4, so position 3
        // returns 1 and positions 0 to 2 return 0; with no users, position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return friends.size() + 1;
    }

    /**
     * Appends a page after the existing users; duplicates are not filtered.
     */
    public void addFriends(List<FriendsEntity> list) {
        this.friends.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Leaves only the footer visible, in whatever state footerState holds.
     */
    public void clearFriends() {
        this.friends.clear();
        notifyDataSetChanged();
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView noMoreText, againText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }


    public class FansViewHolder extends RecyclerView.ViewHolder {

        ImageView vipBadge;
        SimpleDraweeView head;
        TextView signText;
        TextView usernameText;
        TextView bakNameText;
        ImageView followButton;
        UserLevelLayout levelLayout;
        View rootView;

        public FansViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            vipBadge = (ImageView) itemView.findViewById(R.id.imv_vip);
            head = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            followButton = (ImageView) itemView.findViewById(R.id.follow_participate);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);
            usernameText = (TextView) itemView.findViewById(R.id.tv_username);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            bakNameText = (TextView) itemView.findViewById(R.id.tv_bak_name);
        }
    }
}
