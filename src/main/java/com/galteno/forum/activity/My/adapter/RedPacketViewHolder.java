/*
 * Binds one red-packet entry to a list row and handles the actions that row offers. bindPacket
 * fills nine label rows, hiding any whose text is empty, then uses the status code to show either
 * a badge image or one of two action views. The receive area opens OpenRedPacketDialog with a
 * one-element list built from the packet. The confirm button either asks the user to confirm and
 * then sends a receive request, or opens CheckCodeDialog when the packet has a nonzero real code.
 * A successful request posts a RedPacketStatusEvent with status 5 on the application bus, and one
 * ProgressDialog, created with the holder, is shown and dismissed around that request.
 */
package com.galteno.forum.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.wangjing.utilslibrary.ActivityTracker;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.base.adapter.BaseViewHolder;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.RedPacketStatusEvent;
import com.galteno.forum.entity.BaseResultEntity;
import com.galteno.forum.entity.RedPacketJsEntity;
import com.galteno.forum.entity.my.RedPacketListEntity;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.ConfirmDialog2;
import com.galteno.forum.wedgit.dialog.RedPacketDialog.CheckCodeDialog;
import com.galteno.forum.wedgit.dialog.RedPacketDialog.OpenRedPacketDialog;

import java.util.ArrayList;
import java.util.List;

public class RedPacketViewHolder extends BaseViewHolder {
    /**
     * Created once per holder from the constructor's context and reused for every request this
     * holder sends.
     */
    private ProgressDialog progressDialog;
    /**
     * Request helper shared by all binds of this holder.
     */
    private ApiPresenter<BaseResultEntity> requestPresenter = new ApiPresenter<>();

    public RedPacketViewHolder(View itemView, Context context) {
        super(itemView);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Listeners are set again on each bind and replace the previous ones, so a recycled row acts
     * on the packet it currently shows. Both dialogs are shown through the top activity from
     * ActivityTracker, which must be a FragmentActivity or the casts fail.
     */
    public void bindPacket(final Context context, final RedPacketListEntity.RedPacketEntity packet) {
        ImageView imv_state = getView(R.id.imv_state);
        LinearLayout ll_receive = getView(R.id.ll_receive);
        TextView tv_confirm_receive = getView(R.id.tv_confirm_receive);
        LinearLayout ll_name = getView(R.id.ll_name);
        TextView tv_name = getView(R.id.tv_name);
        LinearLayout ll_source = getView(R.id.ll_source);
        TextView tv_source = getView(R.id.tv_source);
        LinearLayout ll_time = getView(R.id.ll_time);
        TextView tv_time = getView(R.id.tv_time);
        LinearLayout ll_open_time = getView(R.id.ll_open_time);
        TextView tv_open_time = getView(R.id.tv_open_time);
        LinearLayout ll_reward = getView(R.id.ll_reward);
        TextView tv_reward = getView(R.id.tv_reward);
        LinearLayout ll_active_time = getView(R.id.ll_active_time);
        TextView tv_active_time = getView(R.id.tv_active_time);
        LinearLayout ll_contacts = getView(R.id.ll_contacts);
        TextView tv_contacts = getView(R.id.tv_contacts);
        LinearLayout ll_phone = getView(R.id.ll_phone);
        TextView tv_phone = getView(R.id.tv_phone);
        LinearLayout ll_address = getView(R.id.ll_address);
        TextView tv_address = getView(R.id.tv_address);

        // Each field maps to one row, and text that StringUtils.isEmpty reports as empty hides the
        // whole row, so rows collapse for packets that lack that field.
        setRowText(packet.getName(), ll_name, tv_name);
        setRowText(packet.getSource(), ll_source, tv_source);
        setRowText(packet.getGet_time(), ll_time, tv_time);
        setRowText(packet.getOpen_time(), ll_open_time, tv_open_time);
        setRowText(packet.getReward(), ll_reward, tv_reward);
        setRowText(packet.getActive_time(), ll_active_time, tv_active_time);
        setRowText(packet.getReal_linkman(), ll_contacts, tv_contacts);
        setRowText(packet.getReal_tel(), ll_phone, tv_phone);
        setRowText(packet.getReal_address(), ll_address, tv_address);

        ll_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog takes a list, and here the list holds only this packet, carrying both
                // envelope ids, its name and its source.
                new OpenRedPacketDialog().showDialog(makeRedPacketJsonList(packet),
                        ((FragmentActivity) ActivityTracker.getTopActivity()).getSupportFragmentManager(), "list");
            }
        });
        tv_confirm_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A real code of 0 leads to a plain confirm dialog. Any other value leads to code
                // entry, keyed by the user envelope id.
                if (packet.getReal_code() == 0) {
                    final ConfirmDialog2 dialog2 = new ConfirmDialog2(context);
                    dialog2.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();
                        }
                    });
                    dialog2.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is sent before the dialog closes; its progress spinner
                            // then shows over the list.
                            openRedPacket(packet.getUser_envelope_id());//打开红包
                            dialog2.dismiss();
                        }
                    });
                    dialog2.showInfo("提示", "确认领取？一旦确认，无法修改", "确定", "取消");
                } else {//需要录入核实码
                    new CheckCodeDialog().showDialog(packet.getUser_envelope_id(),
                            ((FragmentActivity) ActivityTracker.getTopActivity()).getSupportFragmentManager(), "list");
                }
            }
        });
        // Only status 1 shows the receive area and only status 4 shows the confirm button.
        // Statuses 2, 3, 5 and 6 show a badge image, and any other code hides all three views.
        // Every case sets all three visibilities, which clears a recycled row's previous state.
        switch (packet.getStatus()) {
            case 1://待领取
                imv_state.setVisibility(View.GONE);
                ll_receive.setVisibility(View.VISIBLE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
            case 2://谢谢参与
                imv_state.setVisibility(View.VISIBLE);
                imv_state.setImageResource(R.mipmap.icon_thank_join);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
            case 3://已到账
                imv_state.setVisibility(View.VISIBLE);
                imv_state.setImageResource(R.mipmap.icon_red_packet_arrive_account);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
            case 4://待确认领取
                imv_state.setVisibility(View.GONE);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.VISIBLE);
                break;
            case 5://已领取
                imv_state.setVisibility(View.VISIBLE);
                imv_state.setImageResource(R.mipmap.icon_received_red_packet);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
            case 6://已过期
                imv_state.setVisibility(View.VISIBLE);
                imv_state.setImageResource(R.mipmap.icon_red_packet_expire);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
            default:
                imv_state.setVisibility(View.GONE);
                ll_receive.setVisibility(View.GONE);
                tv_confirm_receive.setVisibility(View.GONE);
                break;
        }
    }

    private List<RedPacketJsEntity> makeRedPacketJsonList(RedPacketListEntity.RedPacketEntity packet) {
        List<RedPacketJsEntity> piList = new ArrayList<>();
        // The loop body runs once, so the list holds a single entry.
        for (int i = 0; i < 1; i++) {
            RedPacketJsEntity rp = new RedPacketJsEntity();
            rp.setUser_envelope_id(packet.getUser_envelope_id());
            rp.setPacketId(packet.getEnvelope_id());
            rp.setPacketName(packet.getName());
            rp.setSource(packet.getSource());
            piList.add(rp);
        }
        return piList;
    }

    //确认领取
    private void openRedPacket(final int user_envelope_id) {
        requestPresenter.receiveRedPacket(user_envelope_id, "", new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                // Success goes through handleResult, which runs the base onSuccess handling first.
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int requestId) {
                super.onError(request, e, requestId);
            }

            public void handleResult(BaseResultEntity response) {
                super.onSuccess(response);
                // A null response is ignored, and a ret other than 0 posts nothing, so the row
                // keeps the status it shows.
                if (response == null) return;
                if (response.getRet() == 0) {
                    //通知红包状态已变为已领取
                    RedPacketStatusEvent redPacketStatusEvent = new RedPacketStatusEvent();
                    redPacketStatusEvent.setUserEnvelopeId(user_envelope_id);
                    // Status 5 matches the received case in bindPacket's switch. The event carries
                    // the user envelope id so a receiver can match it to the packet.
                    redPacketStatusEvent.setStatus(5);
                    MyApplication.getBus().post(redPacketStatusEvent);
                }
            }
        });
    }

    /**
     * Shows the row with its text when the content is non-empty and hides the whole row otherwise;
     * when the row is hidden, the text view keeps its old text.
     */
    private void setRowText(String content, LinearLayout lineItem, TextView tvContent) {
        if (!StringUtils.isEmpty(content)) {
            lineItem.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            lineItem.setVisibility(View.GONE);
        }
    }
}
