/*
 * Builds the form for a lucky-draw red packet, where the user enters a total amount, a packet
 * count and a wish. initSettings reads the packet from the arguments, chooses count and amount
 * limits from the app settings by target type, and sizes the input filters. Every edit to the
 * amount or count reruns updateState, which parses both fields, shows at most one error and
 * enables sending only for positive, valid values. The send click checks the limits again before
 * handing count, formatted total and packet to RedPacketUtils. buildEntity and restoreEntity let
 * the parent screen move the entered values to and from the other page.
 */
package com.galteno.forum.fragment.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.entity.home.BaseSettingDataEntity;
import com.galteno.forum.entity.packet.RedPacketMoneyNumEntity;
import com.galteno.forum.entity.packet.SendPacketEntity;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.RedPacketUtils;
import com.galteno.forum.wedgit.CustomDialog;
import com.galteno.forum.wedgit.EditText.DecimalInputFilter;

import java.text.DecimalFormat;

/**
 * 拼手气红包
 */

public class LuckRedPacketFragment extends BaseFragment {
    private DecimalFormat formatter;
    private EditText moneyEdit;
    private EditText numEdit;
    private EditText wishEdit;
    private TextView moneyHint;
    private TextView numHint;
    private TextView totalMoneyView;
    private TextView reasonText;
    private TextView bottomText;
    private Button sendButton;
    /**
     * The parsed amount field; it is 0 when the field is empty or cannot be parsed.
     */
    private float totalMoney;
    private float maxMoney;//单个红包最大金额
    private float minMoney;//单个红包最小额度
    /**
     * The parsed count field; it is 0 when the field is empty or cannot be parsed.
     */
    private int num;
    private int maxNum;//红包最大个数
    private SendPacketEntity packet;
    /**
     * Loaded once in initSettings. When it is null, the limits stay 0 and the send click skips its
     * limit checks.
     */
    private BaseSettingDataEntity settings;
    private CustomDialog dialog;


    public static LuckRedPacketFragment newInstance(Bundle args) {
        LuckRedPacketFragment fragment = new LuckRedPacketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        initViews();
        initSettings();
        setListeners();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_luck_red_packet;
    }

    private void initViews() {
        sendButton = (Button) getContentView().findViewById(R.id.btn_send);
        moneyEdit = (EditText) getContentView().findViewById(R.id.et_money);
        numEdit = (EditText) getContentView().findViewById(R.id.et_num);
        wishEdit = (EditText) getContentView().findViewById(R.id.et_wish);
        moneyHint = (TextView) getContentView().findViewById(R.id.tv_money_hint);
        numHint = (TextView) getContentView().findViewById(R.id.tv_num_hint);
        totalMoneyView = (TextView) getContentView().findViewById(R.id.tv_all_money);
        bottomText = (TextView) getContentView().findViewById(R.id.tv_bottom);
        reasonText = (TextView) getContentView().findViewById(R.id.tv_reason);

    }

    private void initSettings() {
        formatter = new DecimalFormat("0.00");
        if (getArguments() != null) {
            packet = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }
        settings= AppSettingManager.getInstance().loadSettings();
        // Limits are set only when a packet was passed in; otherwise they keep their default of 0.
        if (packet != null) {
            // PAI and POST targets take the share limits from settings as they are, and every
            // other target uses the chat limits.
            if (packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI
                    || packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                wishEdit.setHint(R.string.red_packet_default_wish);
                if (AppSettingManager.getInstance().loadSettings() != null) {
                    bottomText.setText(getResources().getString(R.string.red_packet_tips, AppSettingManager.getInstance().loadSettings().getPackage_share_expire()));
                } else {
                    // Without settings, the tips text is filled with 15.
                    bottomText.setText(getResources().getString(R.string.red_packet_tips, 15));
                }
                //广播红包默认值
                if(settings!=null) {
                    maxNum = settings.getPackage_share_num();
                    maxMoney = settings.getPackage_share_max();
                    minMoney = settings.getPackage_share_min();
                }
            } else {
                wishEdit.setHint(R.string.red_packet_chat_default_wish);
                bottomText.setText(R.string.red_packet_tips_chat);
                //聊天红包默认值
                if(settings!=null){
                    // A chat setting of zero falls back to 100 packets, 200.00 per packet and a
                    // 0.01 minimum.
                    maxNum=settings.getPackage_chat_num()!=0 ? settings.getPackage_chat_num() : 100;
                    maxMoney=settings.getPackage_chat_max()!=0 ? settings.getPackage_chat_max() : (float)200.00;
                    minMoney=settings.getPackage_chat_min()!=0 ? settings.getPackage_chat_min() : (float)0.01;
                }

            }
        }
        if (settings != null) {
            // The amount field may hold as many characters as the largest total (maxNum times
            // maxMoney, with two decimals), and never fewer than 6. Example: 100 × 200.00 gives
            // "20000.00", which is 8 characters.
            String maxString = formatter.format(maxNum * maxMoney);
            String numString = String.valueOf(maxNum);
            InputFilter[] moneyFilters = {new DecimalInputFilter(maxString.length() > 6 ? maxString.length() : 6)};
            moneyEdit.setFilters(moneyFilters);
            // The count field likewise allows as many characters as maxNum has digits, with at
            // least 3.
            InputFilter[] numFilters = {new InputFilter.LengthFilter(numString.length() > 3 ? numString.length() : 3)};
            numEdit.setFilters(numFilters);
        }
        // This first run makes the button and the total view match the empty fields.
        updateState();
    }

    private void setListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {//进行过滤逻辑

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(moneyEdit.getText()) && !TextUtils.isEmpty(numEdit.getText())) {
                    if (settings != null) {
                        // These checks repeat those in updateState and add the per-packet minimum;
                        // each failure shows a message and stops the send.
                        if (LuckRedPacketFragment.this.num == 0) {
                            Toast.makeText(context, "请选择红包个数", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (LuckRedPacketFragment.this.num > maxNum) {
                            Toast.makeText(context, "红包个数不能大于" + maxNum, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Example: 0.05 split into 10 packets is 0.005 each, which is below a 0.01
                        // minimum, so a dialog is shown. The dialog is created once and reused.
                        if (totalMoney / num < minMoney) {
                            if (dialog == null) {
                                dialog = new CustomDialog(context);
                            }
                            dialog.showOneButton("单个红包金额不可低于" + minMoney + "元，请重新填写金额", "确定");
                            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            return;
                        } else if (LuckRedPacketFragment.this.totalMoney > maxMoney * maxNum) {
                            Toast.makeText(context, "红包总额不可超过" + maxMoney * maxNum + "元", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (LuckRedPacketFragment.this.totalMoney / num > maxMoney) {
                            Toast.makeText(context, "单个红包金额不可超过" + maxMoney + "元", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Returns early when DensityUtil.isFastDoubleClick reports a quick repeat tap.
                    if (DensityUtil.isFastDoubleClick()) {
                        return;
                    }
                    String wishString = wishEdit.getText().toString().trim();
                    // An empty wish falls back to the hint that initSettings set for the target
                    // type.
                    if (TextUtils.isEmpty(wishString)) {
                        wishString = wishEdit.getHint().toString();
                    }
                    packet.setPacketMsg(wishString);
                    // The total is passed as a string with two decimals.
                    RedPacketUtils.sendRedPacket(getActivity(), 1, num, formatter.format(totalMoney), packet);
                }
            }
        });
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change rechecks both fields, because the per-packet limit depends on
                // amount and count together.
                LuckRedPacketFragment.this.updateState();
                if (TextUtils.isEmpty(s)) {
                    moneyHint.setVisibility(View.VISIBLE);
                } else {
                    moneyHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LuckRedPacketFragment.this.updateState();
                if (TextUtils.isEmpty(s)) {
                    numHint.setVisibility(View.VISIBLE);
                } else {
                    numHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 更新状态
     */
    private void updateState() {
        //根据数量判断
        String reason = "";
        try {
            if (!TextUtils.isEmpty(numEdit.getText())) {
                // Text that is not an int, such as a number beyond int range, lands in the catch
                // and counts as 0.
                num = Integer.parseInt(numEdit.getText().toString());
                if (num == 0) {
                    reason = "请选择红包个数";
                } else if (num > maxNum) {
                    reason = "红包个数不能大于" + maxNum;
                }
            } else {
                num = 0;
            }

        } catch (NumberFormatException e) {
            num = 0;
            e.printStackTrace();
        }
        // The count error is shown first. The amount check below may overwrite reason, but it
        // shows the new text only when no count error is visible.
        if (!TextUtils.isEmpty(reason)) {
            reasonText.setText(reason);
            reasonText.setVisibility(View.VISIBLE);
        } else {
            reasonText.setVisibility(View.GONE);
        }
        //根据红包总金额判断
        try {
            if (!TextUtils.isEmpty(moneyEdit.getText())) {
                totalMoney = Float.parseFloat(moneyEdit.getText().toString());
                totalMoneyView.setText("¥ " + formatter.format(totalMoney));
                // Example: limits of 100 packets at 200.00 each cap the total at 20000.00.
                if (totalMoney > maxMoney * maxNum) {
                    reason = "红包总额不可超过" + formatter.format(maxMoney * maxNum) + "元";
                } else if (!TextUtils.isEmpty(numEdit.getText())) {
                    // A count of 0 divides by 1, so the whole total is compared against the
                    // per-packet maximum.
                    float price = totalMoney / (num == 0 ? 1 : num);
                    if (price > maxMoney) {
                        reason = "单个红包金额不可超过" + formatter.format(maxMoney) + "元";
                    }
                }
            } else {
                totalMoney = 0;
                totalMoneyView.setText("¥ 0.00");
            }

        } catch (NumberFormatException e) {
            totalMoney = 0;
            totalMoneyView.setText("¥ 0.00");
            e.printStackTrace();
        }
        //个数没有错误提示时才显示金额的错误提示
        if (reasonText.getVisibility() == View.GONE) {
            if (!TextUtils.isEmpty(reason)) {
                reasonText.setText(reason);
                reasonText.setVisibility(View.VISIBLE);
            } else {
                reasonText.setVisibility(View.GONE);
            }
        }

        // The button is enabled only when both fields are filled, both values are positive and
        // neither check left an error; the per-packet minimum is left to the send click.
        if (!TextUtils.isEmpty(moneyEdit.getText())
                && !TextUtils.isEmpty(numEdit.getText())
                && totalMoney > 0
                && num > 0
                && TextUtils.isEmpty(reason)) {
            sendButton.setEnabled(true);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f));
        } else {
            sendButton.setEnabled(false);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f_40));
        }
    }

    /**
     * 回传Entity
     */
    public RedPacketMoneyNumEntity buildEntity() {
        // Returns the per-packet amount, not the total: the total in cents is cut down by its
        // remainder modulo num and then split evenly.
        float price = 0;
        if (!TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
            if (num != 0) {
                int money = (int) (totalMoney * 100);
                // Example: a total of 10.00 over 3 packets is 1000 cents; 1000 % 3 = 1, so 999 /
                // 100 / 3 = 3.33.
                price = (money - money % num) / 100f / num;
            } else {
                price = totalMoney;
            }
            // If rounding down puts the share below minMoney, the unrounded share totalMoney / num
            // is used instead; with a count of 0, the total itself is returned.
            if (price < minMoney) {
                price = num != 0 ? totalMoney / num : totalMoney;
            }
        }
        String msg = wishEdit != null ? wishEdit.getText().toString() : "";
        return new RedPacketMoneyNumEntity(price, num, msg);
    }

    /**
     * 回填临时数据
     */
    public void restoreEntity(RedPacketMoneyNumEntity entity) {
        if (moneyEdit != null) {
            // The entity holds a per-packet amount, so when a count is present the field shows
            // amount times count to rebuild the total. Example: 3.33 and 3 give 9.99.
            if (entity.getMoney() != 0) {
                if (entity.getNum() != 0) {//都不为0全部显示
                    moneyEdit.setText(formatter.format(entity.getMoney() * entity.getNum()));
                } else {
                    moneyEdit.setText(formatter.format(entity.getMoney()));
                }
            } else {
                // Each setText here fires the text watchers, so updateState runs again and the
                // hints follow the new contents.
                moneyEdit.setText("");
            }
        }
        if (numEdit != null) {
            if (entity.getNum() != 0) {
                numEdit.setText(String.valueOf(entity.getNum()));
            } else {
                numEdit.setText("");
            }
        }
        if (wishEdit != null) {
            wishEdit.setText(entity.getMsg());
        }
    }
}
