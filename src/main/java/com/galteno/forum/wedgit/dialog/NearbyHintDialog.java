/*
 * A plain dialog in the default dialog theme that shows a fixed location notice in a padded text
 * view; tapping outside closes it.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 查看附近的人前的提示：需要开启定位
 */
public class NearbyHintDialog extends Dialog {

    public NearbyHintDialog(Context context) {
        super(context);
        TextView text = new TextView(context);
        // Multiplies density by 20 to get 20 dp in pixels, e.g. 40 px at density 2.0; the int cast
        // drops any fraction.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 20);
        text.setPadding(padding, padding, padding, padding);
        text.setText("查看附近的人需要开启定位，并会公开你的大致位置");
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
