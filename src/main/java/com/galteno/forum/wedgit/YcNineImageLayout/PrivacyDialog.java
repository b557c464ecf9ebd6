/*
 * Builds a dialog from a fixed layout with a title, scrollable content text and two buttons. The
 * views are looked up once in the constructor, and showDialog fills in the texts and shows the
 * dialog. Callers use the getters to attach click handlers or change the layout, because the
 * dialog sets no button behaviour of its own.
 */
package com.galteno.forum.wedgit.YcNineImageLayout;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galteno.forum.R;

public class PrivacyDialog extends Dialog {
    private  Button okButton;
    private  Button cancelButton;
    private  TextView contentText;
    private  TextView titleText;
    private   LinearLayout titleLayout;
    private ScrollView scrollView;

    /**
     * initViews runs here, so every view field is filled before any getter or showDialog can be
     * called.
     */
    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    /**
     * setContentView must come before the findViewById calls, or they would find nothing; the
     * casts assume the layout's view types match.
     */
    private void initViews() {
        setContentView(R.layout.dialog_custom_title_scrollbar);
        titleLayout = (LinearLayout) findViewById(R.id.ll_dialog_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        scrollView = (ScrollView) findViewById(R.id.sv_privacy);
    }

    /**
     * Both buttons are made visible again each time, so a caller that hid one earlier gets it back
     * on the next call.
     */
    public void showDialog(String title,String content,String okStr,String cancelStr){
        titleText.setText(title);
        contentText.setText(content);
        okButton.setText(okStr);
        cancelButton.setText(cancelStr);
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        show();
    }

    /**
     * Click listeners are set by the caller through these getters; without one, a button does
     * nothing here.
     */
    public Button getOkButton() {
        return okButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public TextView getContentText() {
        return contentText;
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    public LinearLayout getTitleLayout() {
        return titleLayout;
    }
}
