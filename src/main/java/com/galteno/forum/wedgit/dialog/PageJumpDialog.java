/*
 * Holds the views of the page-jump layout and sets no text or listeners. The caller fills the
 * hint, reads the typed page, and wires both confirm and cancel.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 跳页：输入页码，确认或取消由所在页面处理
 */
public class PageJumpDialog extends Dialog {

    private final EditText pageInput;
    private final TextView pageHint;
    private final TextView confirmView;
    private final TextView cancelView;

    public PageJumpDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_page_jump);
        pageInput = (EditText) findViewById(R.id.et_page);
        pageHint = (TextView) findViewById(R.id.tv_page_hint);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        // The cancel view is not wired here, so the caller must dismiss the dialog from its own
        // listener.
        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    /**
     * The input is returned as is; the caller parses the page number and checks that it is in
     * range.
     */
    public EditText getPageInput() {
        return pageInput;
    }

    public TextView getPageHint() {
        return pageHint;
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    public TextView getCancelView() {
        return cancelView;
    }
}
