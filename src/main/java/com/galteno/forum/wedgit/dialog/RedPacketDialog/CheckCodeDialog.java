/*
 * Dialog for claiming a red-packet prize that needs a check code. The user types the code into an
 * InputDialog, and confirm sends it with userEnvelopeId through ApiPresenter.receiveRedPacket. On
 * ret 0 it posts a RedPacketStatusEvent with status 5 on the application bus and closes. Otherwise
 * it shows the server's message and stays open for another try.
 */
package com.galteno.forum.wedgit.dialog.RedPacketDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiPresenter;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.BaseResultEntity;
import com.galteno.forum.event.RedPacketStatusEvent;
import com.galteno.forum.wedgit.dialog.InputDialog;

/**
 * 领取需要核实码的红包奖品：输入核实码后确认领取，成功后红包状态变为已领取（5）。
 */
public class CheckCodeDialog extends DialogFragment {

    private int userEnvelopeId;

    public void showDialog(int userEnvelopeId, FragmentManager fragmentManager, String tag) {
        // A second call while already added is ignored, so a double tap cannot add the fragment
        // twice.
        if (isAdded()) {
            return;
        }
        this.userEnvelopeId = userEnvelopeId;
        show(fragmentManager, tag);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("userEnvelopeId", userEnvelopeId);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the envelope id, which would otherwise be 0 in a recreated fragment.
            userEnvelopeId = savedInstanceState.getInt("userEnvelopeId");
        }
        final InputDialog dialog = new InputDialog(getActivity());
        dialog.getEditText().setHint(R.string.red_packet_check_code_hint);
        dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed but not checked for emptiness; the server's reply decides
                // whether it is accepted.
                final String code = dialog.getEditText().getText().toString().trim();
                new ApiPresenter<BaseResultEntity>().receiveRedPacket(userEnvelopeId, code, new ResponseCallback<BaseResultEntity>() {
                    @Override
                    public void onSuccess(BaseResultEntity response) {
                        // A non-zero ret keeps the dialog open so the user can correct the code.
                        if (response.getRet() != 0) {
                            Toast.makeText(dialog.getContext(), response.getText(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        RedPacketStatusEvent event = new RedPacketStatusEvent();
                        event.setUserEnvelopeId(userEnvelopeId);
                        // Listeners receive the envelope id with status 5 and can mark that entry
                        // as claimed without reloading.
                        event.setStatus(5);
                        MyApplication.getBus().post(event);
                        dismissAllowingStateLoss();
                    }
                });
            }
        });
        return dialog;
    }
}
