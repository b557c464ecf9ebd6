/*
 * Drives a RecyclerView that lists blacklisted users followed by one footer row whose look depends
 * on a paging state. The owning screen appends pages with addBadMen, empties the list with
 * clearBadMen and moves the footer through its states with setFooterState. Each user row has a
 * toggle button that sends an update request and, when the response's ret is 0, flips that entry's
 * remove flag, rebinds the list and updates BlackListCache. A single ProgressDialog shows while a
 * request runs and closes on the result or on error. The footer's retry text hands control back to
 * the owner through the Handler.
 */
package com.galteno.forum.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.chat.Chat_BadManEntity;
import com.galteno.forum.entity.my.BlackListEntity;
import com.galteno.forum.util.BlackListCache;
import com.galteno.forum.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses two view types: 0 for user rows and 1 for the footer, which always takes the last adapter
 * position.
 */
public class BlackListAdapter extends RecyclerView.Adapter {


    Context context;
    /**
     * Receives message 1204 when the footer's retry text is tapped; what follows is up to the
     * owner.
     */
    Handler handler;

    /**
     * User rows, in adapter order; index i here is adapter position i, and the footer sits one
     * past the end.
     */
    List<BlackListEntity.BadMan> badMen;

    /**
     * One dialog shared by the add and remove requests, so a second request restarts the dialog
     * rather than opening another.
     */
    private ProgressDialog progressDialog;

    private ApiRequest<Chat_BadManEntity> badManRequester;

    public BlackListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        badMen = new ArrayList<>();
        badManRequester = new ApiRequest<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 3 users the count is 4, so position 3 gets
        // type 1; with no users the count is 1 and position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * An empty batch is ignored and sends no notification. On an empty list the whole adapter
     * refreshes; otherwise only the new range is announced. Example: 10 users plus a batch of 5
     * calls notifyItemRangeInserted(10, 5), and the footer moves from 10 to 15.
     */
    public void addBadMen(List<BlackListEntity.BadMan> _badMen) {
        if (_badMen.size() > 0) {
            int beforeAutoPos = badMen.size();
            if (beforeAutoPos == 0) {
                badMen.addAll(_badMen);
                notifyDataSetChanged();
            } else {
                badMen.addAll(badMen.size(), _badMen);
                notifyItemRangeInserted(beforeAutoPos, _badMen.size());
            }
        }
    }

    // 5: loading, 6: more available, 7: nothing more, 8: load failed
    private int footerState = 5;

    public void setFooterState(int state) {
        this.footerState = state;
        // Rebinds only the last position, which getItemCount guarantees is the footer.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer, so the count is never zero, even after clearBadMen.
        return badMen.size() + 1;
    }

    public void clearBadMen() {
        badMen.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false);
            return new ItemViewHolder(v);
        } else {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            // Only positions below badMen.size() produce an ItemViewHolder, so this get stays in
            // range.
            final BlackListEntity.BadMan badMan = badMen.get(position);
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            ImageUtils.displayImage(itemHolder.head,Uri.parse(badMan.getAvatar()));
            itemHolder.txNickname.setText(badMan.getNickname());
            // A true remove flag means the user has been taken off the list, so the button shows
            // the add-back drawable; otherwise it shows the remove drawable.
            if (badMan.isRemove()) {
                itemHolder.btnRemove.setBackgroundResource(R.drawable.selector_add_black);
            } else {
                itemHolder.btnRemove.setBackgroundResource(R.drawable.selector_remove_black);
            }
            // A new listener is set on every bind and captures this bind's badMan and position;
            // the flag is read at click time to choose the request.
            itemHolder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (badMan.isRemove()) {
                        addToBlackList(badMan.getUser_id(), position);
                    } else {
                        removeFromBlackList(badMan.getUser_id(), position);
                    }
                }
            });

        } else if (holder instanceof FooterViewHolder) {
            updateFooter(holder);
        }
    }

    private void addToBlackList(final long user_id, final int position) {
        // The message is set before the request so the dialog shown in onBefore carries it.
        progressDialog.setMessage("正在加入黑名单...");
        badManRequester.updateBlacklist("0", user_id + "", new ResponseCallback<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity result) {
                handleResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Dismissing first and then showing again restarts a dialog still open from an
                // earlier request.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int i) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "出错啦", Toast.LENGTH_SHORT).show();
            }

            // On ret 0 the entry becomes a blacklisted user again and the cache gains its id. The
            // dialog closes whatever ret is, but only ret 0 shows a toast.
            public void handleResult(Chat_BadManEntity loadResult) {
                super.onSuccess(loadResult);
                if (loadResult.getRet() == 0) {
                    Toast.makeText(context, "加入成功", Toast.LENGTH_SHORT).show();
                    badMen.get(position).setRemove(false);
                    // A full refresh rebinds the row so its button switches back to the remove
                    // drawable.
                    notifyDataSetChanged();

                    BlackListCache.addUser(String.valueOf(user_id));
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        });
    }

    /**
     * 更新尾部View
     */
    private void updateFooter(RecyclerView.ViewHolder holder) {
        // The cast holds because onBindViewHolder calls this only for FooterViewHolder.
        FooterViewHolder fvh = (FooterViewHolder) holder;
        // Each state leaves at most one footer child visible; state 7 hides all four. A value
        // outside 5 to 8 leaves the views as they were last bound.
        switch (footerState) {
            case 5:
                fvh.proFooter.setVisibility(View.VISIBLE);
                fvh.tvFooterLoadMore.setVisibility(View.GONE);
                fvh.tvFooterNomore.setVisibility(View.GONE);
                fvh.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 6:
                fvh.proFooter.setVisibility(View.GONE);
                fvh.tvFooterLoadMore.setVisibility(View.VISIBLE);
                fvh.tvFooterNomore.setVisibility(View.GONE);
                fvh.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 7:
                fvh.proFooter.setVisibility(View.GONE);
                fvh.tvFooterLoadMore.setVisibility(View.GONE);
                fvh.tvFooterNomore.setVisibility(View.GONE);
                fvh.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 8:
                fvh.proFooter.setVisibility(View.GONE);
                fvh.tvFooterLoadMore.setVisibility(View.GONE);
                fvh.tvFooterNomore.setVisibility(View.GONE);
                fvh.tvFooterAgain.setVisibility(View.VISIBLE);
                // The retry listener is attached only in state 8; the owner reacts to message 1204
                // through its Handler.
                fvh.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
        }
    }

    private void removeFromBlackList(final long user_id, final int position) {
        progressDialog.setMessage("正在移出黑名单...");
        // Mirrors addToBlackList but passes "1" as the first argument and shows a different dialog
        // message.
        badManRequester.updateBlacklist("1", user_id + "", new ResponseCallback<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity result) {
                handleResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int i) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "出错啦", Toast.LENGTH_SHORT).show();
            }

            public void handleResult(Chat_BadManEntity loadResult) {
                super.onSuccess(loadResult);
                // Here the dialog closes before ret is checked; the visible result matches the add
                // path.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (loadResult.getRet() == 0) {
                    Toast.makeText(context, "移出成功", Toast.LENGTH_SHORT).show();
                    // Setting remove to true makes the next bind show the add-back drawable and
                    // routes the next click to addToBlackList.
                    badMen.get(position).setRemove(true);
                    notifyDataSetChanged();
                    //移出完成刷新缓存文件
                    BlackListCache.removeUser(String.valueOf(user_id));
                }

            }
        });
    }


    /**
     * Views are bound by ButterKnife from the item_black_list layout, so the ids must exist there.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.head)
        SimpleDraweeView head;
        @BindView(R.id.tx_nickname)
        TextView txNickname;
        @BindView(R.id.btn_remove)
        ImageButton btnRemove;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadMore;

        /**
         * The ids bound above must all exist in item_footer, or the ButterKnife bind fails when
         * the footer is created.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
