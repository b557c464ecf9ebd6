/*
 * Shows the first pending red packet of a list in a title-less dialog with its name and source.
 * Tapping open calls ApiPresenter.openRedPacket for that packet's user_envelope_id. The source
 * text is then replaced by the prize name, a thanks message, or the server's error. A successful
 * open also posts the returned content object on the application bus. The list is held only in a
 * field, so a recreated fragment closes itself in onCreate, and onCreateView inflates the bare
 * layout.
 */
package com.galteno.forum.wedgit.dialog.RedPacketDialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.RedPacketJsEntity;
import com.galteno.forum.entity.my.OpenRedPacketEntity;
import com.galteno.forum.util.AdRouter;

import java.util.List;

/**
 * “我的红包”里待领取的红包：红包名称与来源，“开”拆开红包，拆开后显示得到了什么；
 * 拆开的结果（OpenRedPacketEntity.RedPacketContentEntity）通过 EventBus 发给红包列表。
 */
public class OpenRedPacketDialog extends DialogFragment {

    /**
     * Only element 0 is displayed.
     */
    private List<RedPacketJsEntity> packets;

    public void showDialog(List<RedPacketJsEntity> packets, FragmentManager fragmentManager, String tag) {
        // Null or empty lists, and repeat calls while already added, are ignored, so element 0
        // exists on a fresh show.
        if (packets == null || packets.isEmpty() || isAdded()) {
            return;
        }
        this.packets = packets;
        show(fragmentManager, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // packets is null when the system recreated the fragment, because the list is not saved.
        // The dialog closes instead of showing empty.
        if (packets == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chat_red_packet, container, false);
        // In the recreated case the unfilled layout is returned, with no listeners attached.
        if (packets == null) {
            return view;
        }
        final RedPacketJsEntity packet = packets.get(0);
        ((TextView) view.findViewById(R.id.tv_name)).setText(packet.getPacketName());
        final TextView msgView = view.findViewById(R.id.tv_msg);
        msgView.setText(packet.getSource());
        final View openView = view.findViewById(R.id.imv_open);
        view.findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                AdRouter.openRedPacket(v.getContext(), packet.getPacketId());
            }
        });
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled on the first tap so a second request cannot open the same packet twice.
                // It is never re-enabled, and the button is hidden once a success response
                // arrives.
                openView.setEnabled(false);
                new ApiPresenter<OpenRedPacketEntity>().openRedPacket(0, packet.getUser_envelope_id(),
                        new ResponseCallback<OpenRedPacketEntity>() {
                            @Override
                            public void onSuccess(OpenRedPacketEntity response) {
                                openView.setVisibility(View.GONE);
                                // A non-zero ret or missing data shows the server's text in the
                                // message line instead of a prize.
                                if (response.getRet() != 0 || response.getData() == null) {
                                    msgView.setText(response.getText());
                                    return;
                                }
                                OpenRedPacketEntity.RedPacketContentEntity content = response.getData();
                                // No item means nothing was won, so the thanks string is shown;
                                // otherwise the item's union_name is shown.
                                msgView.setText(content.getItem() == null ? msgView.getContext().getString(R.string.red_packet_thanks)
                                        : content.getItem().getUnion_name());
                                // Posts the content object itself, which the red-packet list picks
                                // up from the bus.
                                MyApplication.getBus().post(content);
                            }
                        });
            }
        });
        return view;
    }
}
