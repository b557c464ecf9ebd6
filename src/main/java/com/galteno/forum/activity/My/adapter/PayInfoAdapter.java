/*
 * Builds the rows of a payment screen from one PayInfoData and reports the chosen payment to the
 * screen's Handler. Rows follow a fixed order: order info, an address row only when need_address
 * is 1, a note field, one row per payment way unless the price is zero or less, then the pay
 * button. getItemCount, getItemViewType and getWayIndex all compute positions from that same
 * order, so they must change together. Selecting a way, picking an address and typing a note only
 * update adapter state. submit reads that state and sends a single empty message whose what is the
 * way code.
 */
package com.galteno.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.activity.My.wallet.MyShippingAddressActivity;
import com.galteno.forum.entity.wallet.MyShippingAddressEntity;
import com.galteno.forum.entity.wallet.PayInfoEntity;
import com.galteno.forum.util.StringUtils;

/**
 * 支付页：订单信息、收货地址（需要时）、备注、支付方式与支付按钮。
 * 点击支付按钮时向页面的 Handler 发送所选方式：0 支付宝，1 微信，2 余额（输密码），3 无需支付（金额为 0）。
 */
public class PayInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 打开收货地址页的请求码，选中后该页以结果码 107 返回 address_detail */
    public static final int REQUEST_SELECT_ADDRESS = 106;

    /**
     * Row types, listed in the order the rows appear; onCreateViewHolder builds a button holder
     * for any type it does not list.
     */
    private static final int TYPE_INFO = 0;
    private static final int TYPE_ADDRESS = 1;
    private static final int TYPE_EXTRA = 2;
    private static final int TYPE_PAY_WAY = 3;
    private static final int TYPE_BUTTON = 4;

    /**
     * For the first three codes, a way code is also its index into WAY_NAMES. Every code can be
     * the message what sent by submit, but WAY_FREE has no name and no row.
     */
    private static final int WAY_ALIPAY = 0;
    private static final int WAY_WECHAT = 1;
    private static final int WAY_BALANCE = 2;
    private static final int WAY_FREE = 3;
    private static final String[] WAY_NAMES = {"支付宝支付", "微信支付", "余额支付"};

    private Context context;
    private Handler handler;
    /**
     * Null until setPayInfo is called; while it is null the adapter shows no rows.
     */
    private PayInfoEntity.PayInfoData payInfo;
    /**
     * Starts as the first address in payInfo, if there is one. setAddress can replace it and
     * clearAddress can clear it.
     */
    private MyShippingAddressEntity.MyShippingAddressData address;
    private String extraInfo = "";
    /**
     * setPayInfo does not reset this, so a new order keeps the last chosen way.
     */
    private int selectedWay = WAY_ALIPAY;

    public PayInfoAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setPayInfo(PayInfoEntity.PayInfoData payInfo) {
        // Replacing the order also resets address to that order's first address, dropping any
        // address chosen earlier.
        this.payInfo = payInfo;
        if (payInfo != null && payInfo.getAddress() != null && payInfo.getAddress().size() > 0) {
            address = payInfo.getAddress().get(0);
        } else {
            address = null;
        }
        notifyDataSetChanged();
    }

    public void setAddress(MyShippingAddressEntity.MyShippingAddressData address) {
        this.address = address;
        refreshAddress();
    }

    /** 收货地址有改动时重绘地址栏 */
    public void refreshAddress() {
        // Position 1 is the address row only when an address is needed; otherwise nothing is
        // redrawn.
        if (needAddress()) {
            notifyItemChanged(1);
        }
    }

    public void clearAddress() {
        this.address = null;
        refreshAddress();
    }

    /** 用户填写的备注 */
    public String getExtraInfo() {
        return extraInfo;
    }

    /** 订单金额（元） */
    public String getPrice() {
        return payInfo == null ? "" : payInfo.getPrice();
    }

    private boolean needAddress() {
        return payInfo != null && payInfo.getNeed_address() == 1;
    }

    private boolean isFree() {
        // A price that does not parse as a float counts as not free, so the payment ways stay
        // visible.
        try {
            return Float.parseFloat(getPrice()) <= 0f;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private int getWayCount() {
        return isFree() ? 0 : WAY_NAMES.length;
    }

    @Override
    public int getItemCount() {
        if (payInfo == null) {
            return 0;
        }
        // For an order that needs an address at price 9.90 this gives 1+1+1+3+1 = 7 rows; for a
        // free order without an address it gives 1+0+1+0+1 = 3.
        return 1 + (needAddress() ? 1 : 0) + 1 + getWayCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_INFO;
        }
        // index counts rows after the info row, and the optional address row is subtracted before
        // testing for the note row. In the 7-row example, position 6 leaves index 3 after the note
        // row; that equals the way count, so it maps to the button.
        int index = position - 1;
        if (needAddress()) {
            if (index == 0) {
                return TYPE_ADDRESS;
            }
            index--;
        }
        if (index == 0) {
            return TYPE_EXTRA;
        }
        index--;
        return index < getWayCount() ? TYPE_PAY_WAY : TYPE_BUTTON;
    }

    private int getWayIndex(int position) {
        // Subtracts the info row, the optional address row and the note row; in the 7-row example
        // position 3 gives way 0, Alipay.
        return position - 1 - (needAddress() ? 1 : 0) - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_INFO:
                return new InfoViewHolder(inflater.inflate(R.layout.item_pay_info, parent, false));
            case TYPE_ADDRESS:
                return new AddressViewHolder(inflater.inflate(R.layout.item_pay_address, parent, false));
            case TYPE_EXTRA:
                return new ExtraViewHolder(inflater.inflate(R.layout.item_pay_extra, parent, false));
            case TYPE_PAY_WAY:
                return new WayViewHolder(inflater.inflate(R.layout.item_pay_way, parent, false));
            default:
                return new ButtonViewHolder(inflater.inflate(R.layout.item_pay_button, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InfoViewHolder) {
            InfoViewHolder infoHolder = (InfoViewHolder) holder;
            infoHolder.titleView.setText(payInfo.getTitle());
            infoHolder.priceView.setText("¥" + payInfo.getPrice());
        } else if (holder instanceof AddressViewHolder) {
            bindAddress((AddressViewHolder) holder);
        } else if (holder instanceof WayViewHolder) {
            bindWay((WayViewHolder) holder, getWayIndex(position));
        } else if (holder instanceof ButtonViewHolder) {
            ((ButtonViewHolder) holder).payView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        }
    }

    private void bindAddress(AddressViewHolder holder) {
        if (address == null) {
            holder.tipsView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.GONE);
            holder.phoneView.setVisibility(View.GONE);
            holder.addressView.setVisibility(View.GONE);
        } else {
            holder.tipsView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.phoneView.setVisibility(View.VISIBLE);
            holder.addressView.setVisibility(View.VISIBLE);
            holder.nameView.setText(address.getName());
            holder.phoneView.setText(address.getMobile());
            // The four address parts are joined with no separator.
            holder.addressView.setText(address.getProvince() + address.getCity() + address.getArea() + address.getDetail());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, because the address page is started for a
                // result that the hosting activity receives under REQUEST_SELECT_ADDRESS.
                Intent intent = new Intent(context, MyShippingAddressActivity.class);
                intent.putExtra("select_address", true);
                ((Activity) context).startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
            }
        });
    }

    private void bindWay(final WayViewHolder holder, final int way) {
        holder.nameView.setText(WAY_NAMES[way]);
        // The balance line appears only on the balance row, and only when the server supplied a
        // non-empty balance.
        if (way == WAY_BALANCE && !StringUtils.isEmpty(payInfo.getBalance())) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText("可用余额 ¥" + payInfo.getBalance());
        } else {
            holder.contentView.setVisibility(View.GONE);
        }
        holder.checkView.setVisibility(way == selectedWay ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedWay != way) {
                    selectedWay = way;
                    // The whole list is redrawn so that both the old and the new way rows update
                    // their check marks.
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void submit() {
        // Without a handler the pay button does nothing.
        if (handler == null) {
            return;
        }
        if (needAddress() && address == null) {
            Toast.makeText(context, "请先添加收货地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // A free order always sends WAY_FREE, whatever selectedWay holds, because its way rows are
        // absent. Otherwise the last selected way is sent, Alipay if none was tapped.
        handler.sendEmptyMessage(isFree() ? WAY_FREE : selectedWay);
    }

    static class InfoViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView priceView;

        InfoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView tipsView;
        TextView nameView;
        TextView phoneView;
        TextView addressView;

        AddressViewHolder(View itemView) {
            super(itemView);
            tipsView = (TextView) itemView.findViewById(R.id.tv_tips);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    /**
     * An inner class so the watcher can write the adapter's extraInfo. The saved note is copied
     * into the field only when the holder is created. Every edit stores the trimmed text, which
     * getExtraInfo returns.
     */
    class ExtraViewHolder extends RecyclerView.ViewHolder {

        ExtraViewHolder(View itemView) {
            super(itemView);
            EditText extraEdit = (EditText) itemView.findViewById(R.id.et_mul_input);
            extraEdit.setText(extraInfo);
            extraEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    extraInfo = s.toString().trim();
                }
            });
        }
    }

    static class WayViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView contentView;
        ImageView checkView;

        WayViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_pay_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_pay_content);
            checkView = (ImageView) itemView.findViewById(R.id.imv_check);
        }
    }

    static class ButtonViewHolder extends RecyclerView.ViewHolder {

        TextView payView;

        ButtonViewHolder(View itemView) {
            super(itemView);
            payView = (TextView) itemView.findViewById(R.id.tv_pay);
        }
    }
}
