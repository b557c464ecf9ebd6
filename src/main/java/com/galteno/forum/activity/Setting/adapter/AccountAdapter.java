/*
 * Lists the accounts stored on the device and lets the user switch between them. Adapter positions
 * are offset by one from the account list because of the header row, so each account index is
 * position minus one, and currentPosition (the row with the checkmark) uses the same numbering. A
 * tap on an account starts AccountManager.loginByType. The switching flag blocks further taps
 * until its callback arrives, and a success moves currentPosition and sets accountChanged. setData
 * recomputes currentPosition from the session, and remove keeps it on the same account.
 */
package com.galteno.forum.activity.Setting.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.dbhelper.model.UserLoginEntity;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.R;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.util.AccountManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ImageUtils;
import com.galteno.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理列表：第 0 项为提示头，随后是本机登录过的账号（viewType 1，可左滑删除），末尾为“添加账号”。
 * currentPosition 为当前登录账号的适配器位置。
 */
public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ACCOUNT = 1;
    private static final int TYPE_ADD = 2;

    private Context context;
    private List<UserLoginEntity> accounts = new ArrayList<>();
    /**
     * -1 when no listed account is the logged-in one.
     */
    private int currentPosition = -1;
    /**
     * Set after any successful switch and never cleared in this adapter.
     */
    private boolean accountChanged = false;
    /**
     * True while a login started from this list is running.
     */
    private boolean switching = false;

    public AccountAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_ADD;
        }
        return TYPE_ACCOUNT;
    }

    @Override
    public int getItemCount() {
        // Counts the header and the add row around the accounts.
        return accounts.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ACCOUNT) {
            return new AccountViewHolder(LayoutInflater.from(context).inflate(R.layout.item_account, parent, false));
        }
        // The header and the add row share a plain padded TextView, styled by view type.
        TextView textView = new TextView(context);
        int padding = DensityUtil.dp2px(context, 15);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(padding, padding, padding, padding);
        if (viewType == TYPE_HEADER) {
            textView.setTextSize(13);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            textView.setText("轻触账号即可切换，左滑可删除");
        } else {
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_main));
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            textView.setText("添加账号");
        }
        return new TextViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AccountViewHolder) {
            bindAccount((AccountViewHolder) holder, position);
        } else if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login screen opens only when checkAccountLimit returns false, with both
                    // extras set to false.
                    if (!AccountManager.checkAccountLimit(context)) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("check_login", false);
                        intent.putExtra("fill_account", false);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    private void bindAccount(final AccountViewHolder holder, int position) {
        // The account index is position minus one, skipping the header.
        final UserLoginEntity account = accounts.get(position - 1);
        holder.nameView.setText(account.getUserName());
        if (!StringUtils.isEmpty(account.getAvatar())) {
            ImageUtils.loadImage(context, holder.avatarView, account.getAvatar());
        }
        // Shows the checkmark only on the row matching currentPosition. GONE is set explicitly
        // because holders are reused.
        holder.checkView.setVisibility(position == currentPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the row is unbound, on the account that is already active, or
                // while another switch is running.
                final int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION || clicked == currentPosition || switching) {
                    return;
                }
                // Set before the login starts so a second tap during the request is ignored; both
                // callbacks reset it.
                switching = true;
                AccountManager.loginByType(context, account, new AccountManager.LoginCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {
                        switching = false;
                        accountChanged = true;
                        // Moves the checkmark to the row that was tapped and redraws the list.
                        setCurrentPosition(clicked);
                        Toast.makeText(context, "已切换到 " + account.getUserName(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String message) {
                        switching = false;
                        if (!StringUtils.isEmpty(message)) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    public void setData(List<UserLoginEntity> list) {
        accounts.clear();
        // Reset before scanning so that a list without the logged-in user shows no checkmark.
        currentPosition = -1;
        if (list != null) {
            accounts.addAll(list);
        }
        int uid = UserSession.getInstance().getUid();
        for (int i = 0; i < accounts.size(); i++) {
            // Matches only while a session is logged in. For example, a uid found at index 2 gives
            // currentPosition 3.
            if (UserSession.getInstance().isLogin() && accounts.get(i).getUid() == uid) {
                currentPosition = i + 1;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /** 账号数据（不含提示头与“添加账号”） */
    public List<UserLoginEntity> getData() {
        return accounts;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        notifyDataSetChanged();
    }

    /** 删除适配器位置上的账号 */
    public void remove(int position) {
        // Converts the adapter position to an account index. The header (0) and the add row fall
        // outside the range and are ignored.
        int index = position - 1;
        if (index >= 0 && index < accounts.size()) {
            accounts.remove(index);
            // Keeps the checkmark on the same account. Removing the active row clears it; removing
            // an earlier row shifts it up, so removing 2 with current 4 gives 3; removing a later
            // row leaves it unchanged.
            if (position == currentPosition) {
                currentPosition = -1;
            } else if (position < currentPosition) {
                currentPosition--;
            }
            notifyDataSetChanged();
        }
    }

    /** 是否切换过账号，返回时需要重启首页 */
    public boolean isAccountChanged() {
        return accountChanged;
    }

    static class AccountViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatarView;
        TextView nameView;
        ImageView checkView;

        AccountViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            checkView = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {

        TextViewHolder(View itemView) {
            super(itemView);
        }
    }
}
