/*
 * Shows a full-width action sheet at the bottom of the screen for a reply, with copy, report,
 * cancel and an admin-only manage entry. The constructor runs setUp, which sets the layout, finds
 * the views, sizes the window and wires cancel and manage in that order, so all views exist before
 * any listener is attached. Copy and report do nothing until the caller supplies handlers through
 * the setters.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.host.ApiPaths;
import com.galteno.forum.util.AdRouter;

public class PaiReplyDialog extends Dialog {
    Context context;
    TextView copyView;
    TextView reportView;
    TextView cancelView;
    TextView managerView;
    /**
     * Id appended to the admin manage URL: for 42 the link becomes buildUrl(adminSideReplyPath)
     * followed by "?id=42".
     */
    int itemId;

    public PaiReplyDialog(Context context, int itemId) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.itemId = itemId;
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

        // Visibility is decided once, at construction, so a later change of admin status does not
        // show or hide the entry on a dialog that already exists.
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
        // Full width, wrap-content height and bottom gravity make the dialog sit as a sheet along
        // the lower screen edge.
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
                String managerContentUrl = ApiPaths.buildUrl(ApiPaths.adminSideReplyPath)+"?id="+itemId;
                AdRouter.openDirect(context, managerContentUrl, null);
                dismiss();
            }
        });
    }

    /**
     * Works any time after construction because setUp has already found copyView; a second call
     * replaces the earlier listener.
     */
    public void setCopyListener(View.OnClickListener listener) {
        copyView.setOnClickListener(listener);
    }

    public void setReportListener(View.OnClickListener listener) {
        reportView.setOnClickListener(listener);
    }

    public TextView getReportView() {
        return reportView;
    }
}
