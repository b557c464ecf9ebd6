/*
 * A themed dialog with two text lines and one button, laid out from dialog_reward_refresh. Callers
 * fill both lines through setTitles, which also shows the dialog, and attach their own click
 * handling through getButton.
 */
package com.galteno.forum.classify.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.galteno.forum.R;

public class RewardRefreshDialog extends Dialog {
    private TextView title1;
    private TextView title2;
    private Button button;

    public RewardRefreshDialog(Context context) {
        // The one-argument form uses R.style.DialogTheme.
        this(context, R.style.DialogTheme);
        bindViews();
    }

    public RewardRefreshDialog(Context context, int themeResId) {
        super(context, themeResId);
        bindViews();
    }

    private void bindViews() {
        setContentView(R.layout.dialog_reward_refresh);

        title1 = (TextView) findViewById(R.id.tv_title1);
        title2 = (TextView) findViewById(R.id.tv_title2);
        button = (Button) findViewById(R.id.btn_get);
    }

    public void setTitles(String firstTitle, String secondTitle) {
        title1.setText(firstTitle);
        title2.setText(secondTitle);
        // The dialog is shown here, so callers need no separate show call after setting the text.
        show();
    }

    public Button getButton() {
        return button;
    }
}
