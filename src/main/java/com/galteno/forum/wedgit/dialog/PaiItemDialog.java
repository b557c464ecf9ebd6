/*
 * A bottom-sheet action menu for one info-flow item. The constructor copies the item's fields and
 * inflates the layout. initViews then shows or hides each row by whether the viewer owns the item
 * and whether they are an admin. onClick routes each row to copying, opening the admin page,
 * reporting, or a confirmation dialog. Blacklisting and deleting run through asynchronous requests
 * that share one ProgressDialog and report success back through OnActionListener.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.common.ReportHelper;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.chat.Chat_BadManEntity;
import com.galteno.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.BlackListCache;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.wedgit.ConfirmDialog;
import com.galteno.forum.wedgit.ConfirmDialog2;
import com.galteno.forum.wedgit.CustomDialog;

/**
 * Implements OnClickListener itself, so every row shares one onClick that switches on the clicked
 * view's id.
 */
public class PaiItemDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private LinearLayout contentView;
    private LinearLayout managerLayout;
    private LinearLayout copyLayout;
    private LinearLayout blacklistLayout;
    private LinearLayout deleteLayout;
    private LinearLayout reportLayout;
    private LinearLayout cancelLayout;
    /**
     * Kept so the delete branch can read getRedpkg(); the other values are copied into the fields
     * below when the dialog is built.
     */
    private InfoFlowPaiEntity item;
    /**
     * The author's uid. It is compared with the session uid to hide rows and to refuse
     * self-blacklisting or self-reporting.
     */
    private int userId;
    private int itemId;
    private String nickname;
    private String content;
    private OnActionListener listener;
    /**
     * Created lazily on the first blacklist attempt. replyApi, by contrast, is created in the
     * constructor.
     */
    private ApiRequest api;
    private NoticeRequest replyApi;
    /**
     * A single spinner shared by the blacklist and delete requests. Each request changes or shows
     * it before sending.
     */
    private ProgressDialog progressDialog;

    /**
     * Callback to the host. onBlacklisted receives the blocked user's id and onDeleted receives
     * the deleted item's id, and each is called only when the server returns ret 0.
     */
    public interface OnActionListener{

        public void onBlacklisted(int blacklistedID);

        public void onDeleted(int itemId);
    }

    /**
     * Snapshots id, user id, nickname and content from the item at construction. Later changes to
     * the entity are not seen except through item.getRedpkg().
     */
    public PaiItemDialog(Context context, InfoFlowPaiEntity item, OnActionListener listener) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.item = item;
        itemId = item.getId();
        userId = item.getUser_id();
        nickname = item.getNickname();
        content = item.getContent();
        this.listener = listener;

        replyApi = new NoticeRequest<>();
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pai_item, null);
        setContentView(contentView);
        // The window is pinned to the bottom, spans the full screen width from DensityUtil and
        // wraps its height, so the menu slides up as a sheet using AnimBottom.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        dialogWindow.setLayout(DensityUtil.getScreenWidth(this.context), WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * Must run after setContentView, because each row is looked up inside contentView.
     */
    private void initViews(){
        // Evaluated once here. If the session uid later differs, the click handlers re-check it
        // themselves.
        boolean isSelf = userId == UserSession.getInstance().getUid();

        progressDialog = new ProgressDialog(this.context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The default message is for blacklisting. deleteItem overwrites it before showing.
        progressDialog.setMessage("正在加入黑名单...");

        managerLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_manager);
        copyLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_copy);
        blacklistLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_blacklist);
        deleteLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_delete);
        reportLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_report);
        cancelLayout = (LinearLayout) contentView.findViewById(R.id.pai_item_cancel);

        managerLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        blacklistLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        // An owner sees delete but not blacklist or report. Anyone else sees blacklist and report
        // but not delete. Copy and cancel always stay visible.
        if(isSelf){
            blacklistLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
        }else{
            deleteLayout.setVisibility(View.GONE);
        }

        // The manager row depends only on the global admin flag, independent of ownership. An
        // admin viewing their own item gets both manager and delete.
        if(!MyApplication.getIsAdmin()){
            managerLayout.setVisibility(View.GONE);
        }else{
            managerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each branch closes this menu with dismiss(). The follow-up dialogs are built on the same
     * context rather than on this dialog, so they outlive it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pai_item_manager:
                // For example, itemId 42 yields buildUrl(adminSidePath) + "?id=42", which is
                // opened directly by AdRouter.
                String managerContentUrl = ApiPaths.buildUrl(ApiPaths.adminSidePath)+"?id="+itemId;
                AdRouter.openDirect(context, managerContentUrl, null);
                dismiss();
                break;
            case R.id.pai_item_copy:
                ClipboardManager copyManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData copy_text = ClipData.newPlainText("onItemLongClick", content);
                copyManager.setPrimaryClip(copy_text);
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            case R.id.pai_item_blacklist:

                // A logged-out user is sent to LoginActivity and nothing is sent to the server.
                if (!UserSession.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    dismiss();
                } else {
                    if (userId == UserSession.getInstance().getUid()) {
                        Toast.makeText(context, "不能把自己加入黑名单哦", Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        // The confirm dialog's OK button starts the request and closes itself.
                        // Cancel only closes it.
                        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
                        confirmDialog.showInfo(nickname, "确定", "取消");
                        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                addToBlacklist(Integer.toString(userId));
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDialog.dismiss();
                            }
                        });
                        // This menu is dismissed before the confirm dialog is shown, so only one
                        // sheet is on screen at a time.
                        dismiss();
                        confirmDialog.show();
                    }
                }
                break;
            case R.id.pai_item_delete:
                // Items whose getRedpkg() is above zero get a ConfirmDialog2 with a refund notice
                // and blue button text. Items at zero or below, and a null item, fall through to a
                // plain CustomDialog. Both paths call deleteItem(itemId) on OK.
                if(item != null && item.getRedpkg()>0){
                    final ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
                    confirmDialog.showInfo("您在内容中设置了“分享红包”，确定要删除此内容吗？","删除后，删除后，余额将在24小时内原路返回至您的账户中","确定删除","我再想想");
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteItem(itemId);
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });

                    confirmDialog.getOkButton().setTextColor(Color.parseColor("#0072FF"));
                    confirmDialog.getCancelButton().setTextColor(Color.parseColor("#0072FF"));
                }else {
                    final CustomDialog myDialog = new CustomDialog(context);
                    myDialog.showTwoButtons("确定删除此内容？", "确定", "取消");
                    myDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteItem(itemId);
                            myDialog.dismiss();
                        }
                    });
                    myDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    });
                }
                // The menu closes on both delete paths, whether or not the user later confirms.
                dismiss();
                break;
            case R.id.pai_item_report:
                // Here dismiss() runs first, unlike the blacklist branch, so every outcome below
                // starts with the menu already closed.
                dismiss();
                if (!UserSession.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    if (userId == UserSession.getInstance().getUid()) {
                        Toast.makeText(context, "不能举报自己哦", Toast.LENGTH_SHORT).show();
                    } else {
                        // ReportHelper handles the report flow and receives both the item id and
                        // the author's id.
                        ReportHelper.reportPai(context, itemId, userId);
                    }
                }
                break;
            case R.id.pai_item_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The parameter is the author's uid as a string and shadows the int field. It is parsed back
     * to an int for the listener, so it must be numeric.
     */
    private void addToBlacklist(final String userId){
        if(api == null){
            api = new ApiRequest<>();
        }

        // The first argument is passed as "0". The callback shows the spinner in onBefore and
        // hides it in onAfter. It updates BlackListCache and the listener only on success with ret
        // 0.
        api.updateBlacklist("0", userId, new ResponseCallback<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity response) {
                handleSuccess(response);
            }

            public void handleSuccess(Chat_BadManEntity result) {
                super.onSuccess(result);
                try {
                    // A non-zero ret produces no toast and no listener call, so the user sees only
                    // the spinner disappearing.
                    if (result.getRet() == 0) {
                        BlackListCache.addUser(userId);
                        // Any exception from the cache, the parse or the listener is caught and
                        // printed. When that happens, the success toast after it is skipped.
                        listener.onBlacklisted(Integer.parseInt(userId));
                        Toast.makeText(context, "加入黑名单成功", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Wrapped in try/catch so a failure to show the spinner does not abort the request
            // callback.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    progressDialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Closing the spinner here covers success and error alike. The isShowing guard avoids
            // dismissing one that was never shown.
            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                try {
                    Toast.makeText(context, "网络错误，加入黑名单失败", Toast.LENGTH_SHORT).show();
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike addToBlacklist, this callback leaves onAfter empty, so the spinner is closed
     * separately in onError and handleSuccess.
     */
    private void deleteItem(final int id){
        replyApi.deletePai(id, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // This replaces the blacklist message set in initViews, and the new text stays in
                // place for later uses of the shared dialog.
                progressDialog.setMessage("正在删除中...");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Closes the spinner, if showing, before the failure toast. The try/catch keeps a
            // toast failure from propagating out of the callback.
            @Override
            public void onError(Request request, Exception e, int statusCode) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, "网络错误，删除失败", Toast.LENGTH_SHORT).show();
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleSuccess(response);
            }

            public void handleSuccess(SimpleReplyEntity result) {
                super.onSuccess(result);
                try {
                    // The spinner is closed before ret is checked, so it disappears even when the
                    // server rejects the delete.
                    progressDialog.dismiss();
                    // Only ret 0 notifies the host with the deleted id. Any other value ends
                    // silently.
                    if (result.getRet() == 0) {
                        listener.onDeleted(id);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
