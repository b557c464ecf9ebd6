/*
 * Bottom-anchored input dialog that posts a comment on a local-circle post, or a reply to one of
 * its comments. Callers pass the ids through show or showReply, which store them in fields before
 * the fragment is shown. The ids are saved in onSaveInstanceState and read back in onCreateDialog,
 * which builds the text field and send button in code. send checks the text, disables the button
 * and posts through NoticeRequest. On success it hands the result to the ReplyCallback and closes
 * the dialog.
 */
package com.galteno.forum.wedgit;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.pai.newpai.PaiReplyCallBackEntity;
import com.galteno.forum.util.DensityUtil;

/**
 * 本地圈动态的评论输入框（底部弹出）：评论动态，或回复其中一条评论。
 */
public class PaiNewReplyView extends DialogFragment {

    public interface ReplyCallback {
        void onReplySuccess(PaiReplyCallBackEntity paiEntity);
    }

    /**
     * Target of the comment. For a plain comment, replyId is 0 and replyName is null, as set by
     * show.
     */
    private int paiId;
    private int replyId;
    private String replyName;
    /**
     * Not part of the saved state. After the fragment is recreated this stays null until
     * setOnReplyListener is called again, and a successful send then goes unreported.
     */
    private ReplyCallback callback;
    private EditText input;
    private Button sendButton;

    /** 评论动态 */
    public void show(FragmentManager manager, int paiId) {
        // Delegates with replyId 0 and no name, which makes the hint fall back to the generic
        // prompt.
        showReply(manager, paiId, 0, null);
    }

    /** 回复动态里的一条评论 */
    public void showReply(FragmentManager manager, int paiId, int replyId, String replyName) {
        this.paiId = paiId;
        this.replyId = replyId;
        this.replyName = replyName;
        // Fields are set before show so that onCreateDialog, which runs after the fragment is
        // added, already sees them.
        show(manager, "pai_reply");
    }

    public void setOnReplyListener(ReplyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("paiId", paiId);
        outState.putInt("replyId", replyId);
        outState.putString("replyName", replyName);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores the ids after recreation, when the new instance's fields start at their
        // defaults.
        if (savedInstanceState != null) {
            paiId = savedInstanceState.getInt("paiId");
            replyId = savedInstanceState.getInt("replyId");
            replyName = savedInstanceState.getString("replyName");
        }
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        int padding = DensityUtil.dp2px(getActivity(), 10);
        LinearLayout root = new LinearLayout(getActivity());
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(0xffffffff);
        root.setPadding(padding, padding, padding, padding);
        input = new EditText(getActivity());
        input.setId(R.id.et_reply);
        // The hint names the comment being answered: a non-empty replyName gives "回复 " followed by
        // the name, and an empty or null name gives the generic prompt.
        input.setHint(TextUtils.isEmpty(replyName) ? "说点什么吧…" : "回复 " + replyName);
        // Zero width with weight 1 lets the input take all the space the button leaves.
        root.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(getActivity());
        sendButton.setId(R.id.btn_send_reply);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(sendButton);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // The window is pinned to the bottom and stretched to full width, with its height wrapping
        // the row.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private void send() {
        // Trimmed so that whitespace-only text counts as empty and is rejected with a toast before
        // any request is made.
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept disabled until onAfter, so repeated taps cannot send the same comment twice while
        // the request runs.
        sendButton.setEnabled(false);
        new NoticeRequest<PaiReplyCallBackEntity>().replyPai(paiId, replyId, content, new ResponseCallback<PaiReplyCallBackEntity>() {
            @Override
            public void onSuccess(PaiReplyCallBackEntity response) {
                // The fragment may have been detached while the request ran; without an activity
                // there is nothing to toast or dismiss.
                if (getActivity() == null) {
                    return;
                }
                // ret 0 means success. Any other value shows the server's text and leaves the
                // dialog open with the typed content.
                if (response.getRet() == 0) {
                    Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onReplySuccess(response);
                    }
                    // Uses the state-loss variant because the response can arrive after the
                    // activity has saved its state, when a plain dismiss would throw.
                    dismissAllowingStateLoss();
                } else {
                    Toast.makeText(getActivity(), response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter() {
                // This is the only place the send button is turned back on.
                sendButton.setEnabled(true);
            }
        });
    }
}
