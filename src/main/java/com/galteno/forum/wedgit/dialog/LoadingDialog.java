/*
 * A progress dialog built in code: a centred vertical box holding a spinner and a loading label on
 * a translucent dark background. The window background is made transparent so only that box is
 * drawn. Tapping outside does not close it.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 处理中的转圈提示，不可点外部取消。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.DialogTheme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 20 dp to pixels for the current screen, e.g. 60 px at density 3.0; the label's
        // top padding is half of that.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);
        // An ARGB colour with alpha B3, which is about 70 percent opaque black.
        layout.setBackgroundColor(Color.parseColor("#B3000000"));
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText("加载中...");
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);
        setContentView(layout);
        // Only outside taps are blocked; cancelable is left at its default, so the back key can
        // still close the dialog.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
