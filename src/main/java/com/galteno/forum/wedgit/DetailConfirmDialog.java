/*
 * Builds on CustomDialog's two-button dialog: the title and detail are shown as a single message
 * joined by a newline, and the OK button is exposed as the confirm button.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.widget.Button;

/**
 * 带说明文字的确认框：标题一行，说明另起一行
 */
public class DetailConfirmDialog extends CustomDialog {

    public DetailConfirmDialog(Context context) {
        super(context);
    }

    public void show(String title, String detail, String confirm, String cancel) {
        showTwoButtons(title + "\n" + detail, confirm, cancel);
    }

    public Button getConfirmButton() {
        return getOkButton();
    }
}
