/*
 * A dialog fragment for a red packet. The packet travels in the arguments bundle, so it is still
 * there if the fragment is recreated. The view shows the sender's avatar and name and the
 * greeting; when the packet has a failure message, that message takes the greeting's place and the
 * open button is hidden. Tapping open sends an open request; on ret 0 the dialog closes and routes
 * to the packet detail, otherwise the server's text replaces the message and the button
 * disappears. The detail link routes straight to the detail page.
 */
package com.galteno.forum.wedgit.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.chat.ChatRedPacketEntity;
import com.galteno.forum.entity.my.OpenRedPacketEntity;
import com.galteno.forum.util.AdRouter;

/**
 * 分享成功后弹出的分享红包，或聊天里点开的红包：发红包的人、祝福语，“开”拆开红包后进入红包详情；
 * 红包已失效时显示失效原因。
 */
public class ChatRedPacketDialog extends DialogFragment {

    private static final String TAG = "ChatRedPacketDialog";
    private static final String ARG_PACKET = "packet";

    /**
     * Returns without doing anything if the manager or packet is null or this instance is already
     * added, so one instance is never shown twice. The arguments are stored before show attaches
     * the fragment.
     */
    public void show(FragmentManager fragmentManager, ChatRedPacketEntity packet) {
        if (fragmentManager == null || packet == null || isAdded()) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable(ARG_PACKET, packet);
        setArguments(args);
        show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chat_red_packet, container, false);
        // Reads the packet back from the arguments; it is null when no arguments were set.
        final ChatRedPacketEntity packet = getArguments() == null ? null
                : (ChatRedPacketEntity) getArguments().getSerializable(ARG_PACKET);
        SimpleDraweeView avatarView = view.findViewById(R.id.sdv_avatar);
        TextView nameView = view.findViewById(R.id.tv_name);
        final TextView msgView = view.findViewById(R.id.tv_msg);
        ImageView openView = view.findViewById(R.id.imv_open);
        TextView detailView = view.findViewById(R.id.tv_detail);
        view.findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Without a packet only the close button works, and the views keep their layout defaults.
        if (packet == null) {
            return view;
        }
        if (!TextUtils.isEmpty(packet.getUserAvatar())) {
            avatarView.setImageURI(Uri.parse(packet.getUserAvatar()));
        }
        nameView.setText(packet.getUserName());
        // Any non-empty failure message marks the packet as unusable. The message view then shows
        // that reason, and the open button is removed.
        boolean failed = !TextUtils.isEmpty(packet.getFailureMsg());
        msgView.setText(failed ? packet.getFailureMsg() : packet.getMsg());
        openView.setVisibility(failed ? View.GONE : View.VISIBLE);
        // Shared by the successful open path and the detail link. It dismisses first and then
        // routes with the packet's pid, using the clicked view's context.
        final View.OnClickListener openDetail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                AdRouter.openRedPacket(v.getContext(), packet.getPid());
            }
        };
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabling the button blocks repeat taps while the request runs. On a non-zero
                // ret the button is hidden rather than re-enabled.
                v.setEnabled(false);
                new ApiPresenter<OpenRedPacketEntity>().openRedPacket(packet.getPid(), 0, new ResponseCallback<OpenRedPacketEntity>() {
                    @Override
                    public void onSuccess(OpenRedPacketEntity response) {
                        // ret 0 means the open succeeded, so the same view is passed on to
                        // openDetail.
                        if (response.getRet() == 0) {
                            openDetail.onClick(v);
                        } else {
                            msgView.setText(response.getText());
                            v.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        detailView.setOnClickListener(openDetail);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog or its window may be null, so the transparent background is set only when both
        // exist; it lets the layout's own shape show in place of the default dialog frame.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
