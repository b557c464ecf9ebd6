/*
 * Collects a per-packet amount and a packet count for a red packet where every packet holds the
 * same amount, checks them against limits read from the app settings, and hands the total to
 * RedPacketUtils.sendRedPacket. initData must run first: initViews finds the widgets, initSettings
 * reads the SendPacketEntity argument and picks post or chat limits, and bindListeners wires the
 * inputs. Every edit of the amount or count calls updateSendState, which parses the text into the
 * money and num fields, shows the first rule broken and enables the send button only when none is.
 * The send click and getRedPacketData read those cached fields rather than the text boxes.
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
 * 普通红包（每个红包金额相同）
 */
public class AverageRedPacketFragment extends BaseFragment {

    private Button sendButton;

    private EditText moneyEdit;
    private EditText numEdit;
    private EditText wishEdit;

    private TextView moneyHint;
    private TextView numHint;

    private TextView allMoneyText;
    private TextView bottomText;
    private TextView reasonText;

    /**
     * Last parsed amount per packet and packet count. Only updateSendState writes them, and they
     * are zero when the box is empty or can't be parsed.
     */
    private float money;
    private int num;
    /**
     * Comes from the "red_packet_entity" argument. The send click writes the wish into it and
     * passes it on, so it must be present by then.
     */
    private SendPacketEntity packet;

    private DecimalFormat decimalFormat;

    private CustomDialog dialog;

    /**
     * Limits used by both the live check and the send click. They stay 0 until initSettings finds
     * both a packet and settings.
     */
    private float maxMoney;
    private float minMoney;
    private int maxNum;
    private BaseSettingDataEntity settings;

    /**
     * The arguments should carry the SendPacketEntity under "red_packet_entity". Without it no
     * limits are loaded.
     */
    public static AverageRedPacketFragment newInstance(Bundle bundle) {
        AverageRedPacketFragment fragment = new AverageRedPacketFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_average_red_packet;
    }

    @Override
    protected void initData() {
        // Order matters: initSettings sets hints and filters on the views that initViews found,
        // and its closing updateSendState call needs them too.
        initViews();
        initSettings();
        bindListeners();
    }

    private void initViews() {
        sendButton = (Button) getContentView().findViewById(R.id.btn_send);

        moneyEdit = (EditText) getContentView().findViewById(R.id.et_money);
        numEdit = (EditText) getContentView().findViewById(R.id.et_num);
        wishEdit = (EditText) getContentView().findViewById(R.id.et_wish);

        moneyHint = (TextView) getContentView().findViewById(R.id.tv_money_hint);
        numHint = (TextView) getContentView().findViewById(R.id.tv_num_hint);

        allMoneyText = (TextView) getContentView().findViewById(R.id.tv_all_money);
        bottomText = (TextView) getContentView().findViewById(R.id.tv_bottom);
        reasonText = (TextView) getContentView().findViewById(R.id.tv_reason);

    }

    private void initSettings() {
        // Shared by the input-length sizing, the total display and the amount sent, so all three
        // use exactly two decimals.
        decimalFormat = new DecimalFormat("0.00");
        if (getArguments() != null) {
            packet = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }
        settings = AppSettingManager.getInstance().loadSettings();
        if (packet != null) {
            // Post-type targets (PAI or POST) use the share limits from settings as they are, with
            // no fallback for zero values.
            if (packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI
                    ||
                    packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST

            ) {
                wishEdit.setHint(R.string.red_packet_default_wish);
                // The tip text takes the share expiry from settings, or 15 when settings are
                // unavailable.
                if (AppSettingManager.getInstance().loadSettings() != null)
                    bottomText.setText(getResources().getString(R.string.red_packet_tips, AppSettingManager.getInstance().loadSettings().getPackage_share_expire()));
                else
                    bottomText.setText(getResources().getString(R.string.red_packet_tips, 15));
                if (settings != null) {
                    maxNum = settings.getPackage_share_num();
                    maxMoney = settings.getPackage_share_max();
                    minMoney = settings.getPackage_share_min();
                }
            } else {
                // 发送给聊天
                wishEdit.setHint(R.string.red_packet_chat_default_wish);
                bottomText.setText(R.string.red_packet_tips_chat);
                if (settings != null) {
                    // A zero setting falls back to a default: 100 packets, 200 per packet and a
                    // 0.01 minimum.
                    maxNum = settings.getPackage_chat_num() != 0 ? settings.getPackage_chat_num() : 100;
                    maxMoney = settings.getPackage_chat_max() != 0 ? settings.getPackage_chat_max() : 200;
                    minMoney = settings.getPackage_chat_min() != 0 ? settings.getPackage_chat_min() : 0.01f;
                }
            }

        }

        if (settings != null) {
            // 设置 金额和个数 输入长度限制 小数点后面是两位
            String max_money = decimalFormat.format(maxMoney);
            String max_num = String.valueOf(maxNum);
            InputFilter[] FilterMoney = {new DecimalInputFilter(max_money.length() > 3 ? max_money.length() : 3)};
            moneyEdit.setFilters(FilterMoney);

            InputFilter[] FilterNum = {new InputFilter.LengthFilter(max_num.length() > 3 ? max_num.length() : 3)};
            numEdit.setFilters(FilterNum);
        }
        // Sets the starting hint, total and disabled button before the user types.
        updateSendState();
    }

    private void bindListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//支付消息
                // Runs only when both boxes have text. The checks go in this order: count zero,
                // count over maxNum, amount under minMoney, total over maxMoney times maxNum,
                // amount over maxMoney. The minimum is checked only here, so the button can be
                // enabled with an amount that is still rejected on send.
                if (!TextUtils.isEmpty(moneyEdit.getText()) && !TextUtils.isEmpty(numEdit.getText())) {
                    if (settings != null) {
                        if (num == 0) {
                            Toast.makeText(context, "请选择红包个数", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (num > maxNum) {
                            Toast.makeText(context, "红包个数不能大于" + maxNum, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (money < minMoney) {
                            // The dialog is created once and reused. Its OK listener is reset on
                            // each showing and only dismisses the dialog.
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
                        }
                        // Example: maxMoney 200 and maxNum 100 allow a total of 20000, so 250 each
                        // over 100 packets (25000) is rejected here.
                        if (money * num > maxMoney * maxNum) {
                            Toast.makeText(context, "红包总额不可超过" + maxMoney * maxNum + "元", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (money > maxMoney) {
                            Toast.makeText(context, "单个红包金额不可超过" + maxMoney + "元", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Repeated taps inside DensityUtil's fast-click window are dropped after
                    // validation has passed.
                    if (DensityUtil.isFastClick()) return;
                    String wishStr = wishEdit.getText().toString().trim();
                    // An empty wish sends the hint text instead, which initSettings set to the
                    // post or chat default greeting.
                    if (TextUtils.isEmpty(wishStr)) {//祝福语为空时的处理
                        wishStr = wishEdit.getHint().toString();
                    }
                    packet.setPacketMsg(wishStr);
                    // The amount sent is the total, formatted from the cached fields: 1.5 per
                    // packet times 4 packets gives "6.00".
                    RedPacketUtils.sendRedPacket(getActivity(), 0, num, decimalFormat.format(money * num), packet);
                }
            }
        });
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes money, the total and the button on every keystroke. The hint label
                // shows only over an empty box.
                updateSendState();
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
                // As with the amount box, the whole state is rebuilt here, not just the count.
                updateSendState();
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
     * Rebuilds money, num, the total label, the reason label and the send button from the current
     * text. The count is parsed first and its reason wins: the amount reason is shown only if the
     * reason label is still hidden after the count check.
     */
    private void updateSendState() {
        String reason = "";
        try {
            if (!TextUtils.isEmpty(numEdit.getText())) {
                // Text that isn't a valid int, such as a value above Integer.MAX_VALUE, is caught
                // below and counts as 0.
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

        if (!TextUtils.isEmpty(reason)) {
            reasonText.setText(reason);
            reasonText.setVisibility(View.VISIBLE);
        } else {
            reasonText.setVisibility(View.GONE);
        }

        try {
            if (!TextUtils.isEmpty(moneyEdit.getText())) {
                money = Float.parseFloat(moneyEdit.getText().toString());
                // With no count yet, the total shows the single amount: "2.5" with an empty count
                // displays "¥ 2.50", and with count 3 it displays "¥ 7.50".
                allMoneyText.setText("¥ " + decimalFormat.format(money * (num != 0 ? num : 1)));
                if (money > maxMoney) {
                    reason = "单个红包金额不可超过" + decimalFormat.format(maxMoney) + "元";
                } else if (!TextUtils.isEmpty(numEdit.getText())) {
                    // The total check applies only when a count was entered and the amount itself
                    // is within maxMoney.
                    if (money * num > maxMoney * maxNum) {
                        reason = "红包总额不可超过" + decimalFormat.format(maxMoney * maxNum) + "元";
                    }
                }
            } else {
                money = 0;
                allMoneyText.setText("¥ 0.00");
            }

        } catch (NumberFormatException e) {
            money = 0;
            allMoneyText.setText("¥ 0.00");

            e.printStackTrace();
        }

        // If the count check already showed a message, that message stays on screen. An amount
        // message can still replace the value of reason, so the button check below sees a
        // non-empty reason either way.
        if (reasonText.getVisibility() == View.GONE) {
            if (!TextUtils.isEmpty(reason)) {
                reasonText.setText(reason);
                reasonText.setVisibility(View.VISIBLE);
            } else {
                reasonText.setVisibility(View.GONE);
            }
        }


        // The button is enabled only when both boxes are filled, both values are positive and
        // there is no reason. The background color resource is swapped to match.
        if (!TextUtils.isEmpty(moneyEdit.getText()) && !TextUtils.isEmpty(numEdit.getText()) && money > 0 && num > 0 && TextUtils.isEmpty(reason)) {
            sendButton.setEnabled(true);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f));
        } else {
            sendButton.setEnabled(false);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f_40));
        }
    }

    /**
     * Returns the cached values rather than the text, plus the raw, untrimmed wish. The wish is
     * empty if the views aren't created yet.
     */
    public RedPacketMoneyNumEntity getRedPacketData() {
        String msg = wishEdit != null ? wishEdit.getText().toString() : "";
        return new RedPacketMoneyNumEntity(money, num, msg);
    }

    /**
     * Writing the boxes fires their watchers, so money, num and the button are recomputed from the
     * restored text. A zero amount or count clears the box instead of showing 0, and a nonzero
     * amount is formatted, so 2.5 becomes "2.50".
     */
    public void setRedPacketData(RedPacketMoneyNumEntity redPacketMoneyNumEntity) {
        if (moneyEdit != null) {
            if (redPacketMoneyNumEntity.getMoney() != 0) {
                moneyEdit.setText(decimalFormat.format(redPacketMoneyNumEntity.getMoney()));
            } else {
                moneyEdit.setText("");
            }
        }
        if (numEdit != null) {
            if (redPacketMoneyNumEntity.getNum() != 0) {
                numEdit.setText(String.valueOf(redPacketMoneyNumEntity.getNum()));
            } else {
                numEdit.setText("");
            }
        }
        if (wishEdit != null) {
            wishEdit.setText(redPacketMoneyNumEntity.getMsg());
        }

    }
}
