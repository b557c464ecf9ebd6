/*
 * Shows a themed dialog from the dialog_custom_item layout with up to three text rows that act as
 * choices, and a touch outside cancels it. setTexts fills the first two rows and hides the third.
 * Only the second row gets a click listener through this class; the first row is reachable through
 * its getter.
 */
package com.galteno.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galteno.forum.R;

public class CustomItemDialog extends Dialog{


    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;

    public CustomItemDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.initView();
    }

    public CustomItemDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.initView();
    }

    private void initView() {

        this.setContentView(R.layout.dialog_custom_item);

        firstText = findViewById(R.id.text_1);
        secondText = findViewById(R.id.text_2);
        thirdText = findViewById(R.id.text_3);

        this.setCanceledOnTouchOutside(true);

    }

    /**
     * 两个button的dialog
     */
    public void setTexts(String mgs_first,String mgs_second){
        firstText.setText(mgs_first);
        secondText.setText(mgs_second);
        // The third row is GONE, so it takes no space, and nothing here makes it visible again.
        thirdText.setVisibility(View.GONE);
    }



    public TextView getFirstText() {
        return firstText;
    }

    public TextView getSecondText() {
        return secondText;
    }

    public void setSecondClickListener(View.OnClickListener listener){
        secondText.setOnClickListener(listener);
    }
}
