/*
 * Offers copy, delete or report, and admin manage actions for one reply inside a feed post, and
 * after a successful delete updates that post and the adapter that displays it. The constructor
 * looks up the reply in the post by index. setUp then sets the layout, finds the views, sizes a
 * full-width bottom window and binds every listener before the dialog can be shown. Whether the
 * fourth button deletes or reports depends on whether the reply's author is the logged-in user.
 * Deletion goes through NoticeRequest, whose callback edits the post's reply count and list,
 * refreshes the adapter and closes the dialog.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.common.ReportHelper;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;
import com.galteno.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.util.AdRouter;

public class ReplyActionDialog extends Dialog {
    Context context;
    private TextView copyView;
    private TextView reportView;
    private TextView cancelView;
    private TextView managerView;

    /**
     * Post id, passed as the post argument when a reply is reported.
     */
    private int itemId;
    private InfoFlowPaiEntity item;
    private InfoFlowPaiEntity.Reply reply;
    /**
     * Position of the reply in item.getReplies(). Delete reuses it to remove the entry, so the
     * list must not be reordered or shortened while the dialog is open.
     */
    private int replyIndex;
    /**
     * Adapter that shows the post; it is redrawn after a successful delete.
     */
    private RecyclerView.Adapter adapter;

    public ReplyActionDialog(Context context, InfoFlowPaiEntity item, int replyIndex, RecyclerView.Adapter adapter) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.item = item;
        this.itemId = item.getId();
        this.replyIndex = replyIndex;
        // List.get throws if replyIndex falls outside the replies list, so callers must pass an
        // index that exists.
        this.reply = (InfoFlowPaiEntity.Reply) item.getReplies().get(replyIndex);
        this.adapter = adapter;
        setUp();
    }

    public void setUp() {
        setContentView(R.layout.pai_reply_dialog);
        bindViews();
        setWindowLayout();
        bindListeners();
    }

    /**
     * 绑定视图元素
     */
    private void bindViews() {
        LayoutInflater.from(context).inflate(R.layout.pai_reply_dialog, null);
        copyView = (TextView) getWindow().findViewById(R.id.copy);
        cancelView = (TextView) getWindow().findViewById(R.id.cancel);
        reportView = (TextView) getWindow().findViewById(R.id.report);
        managerView = (TextView) getWindow().findViewById(R.id.tv_manager);

        if(MyApplication.getIsAdmin()){
            managerView.setVisibility(View.VISIBLE);
        }else{
            managerView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置窗口布局属性
     */
    private void setWindowLayout() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        managerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the reply's own id as the id parameter, not the post's itemId.
                String managerContentUrl = ApiPaths.buildUrl(ApiPaths.adminSideReplyPath)+"?id="+reply.getId();
                AdRouter.openDirect(context, managerContentUrl, null);
                dismiss();
            }
        });
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager copyManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the reply text is copied, under the clip label "reply"; the toast that
                // follows confirms the copy.
                ClipData copy_text = ClipData.newPlainText("reply", reply.getContent());
                copyManager.setPrimaryClip(copy_text);
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();

            }
        });

        // Chosen once, when the dialog is built: the author of the reply gets a delete button
        // labelled in Chinese, and everyone else gets a report button.
        if(reply.getUser_id() == UserSession.getInstance().getUid()){
            reportView.setText("删除");
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteReply(reply.getId());
                }
            });
        }else{
            reportView.setText("举报");
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reporting needs a logged-in session. A guest is sent to login and the dialog
                    // closes, while this branch leaves the dialog open for a logged-in user after
                    // ReportHelper runs.
                    if (UserSession.getInstance().isLogin()) {
                        ReportHelper.reportPaiReply(context, itemId, reply.getUser_id(), reply.getId());
                    } else {
                        AdRouter.gotoLogin(context);
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * The dialog stays open while the request runs. onAfter then closes it and prints, rather than
     * throws, any exception from dismiss.
     */
    private void deleteReply(final int replyId){
        final NoticeRequest<SimpleReplyEntity> noticeRequest = new NoticeRequest<>();
        noticeRequest.deletePaiReply(replyId, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleSuccess(response);
            }

            public void handleSuccess(SimpleReplyEntity result) {
                super.onSuccess(result);
                try {
                    // A ret of 0 counts as a successful delete. For example, with reply_num 5 and
                    // replyIndex 2, the count becomes 4, the reply at index 2 is removed and later
                    // replies shift down by one, and then the whole adapter redraws.
                    if (result.getRet() == 0) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        item.setReply_num(item.getReply_num() - 1);
                        item.getReplies().remove(replyIndex);
                        adapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Network or HTTP failures show the same failure toast as a non-zero ret and leave the
            // post data unchanged.
            @Override
            public void onError(Request request, Exception e, int statusCode) {
                try {
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        });
    }
}
