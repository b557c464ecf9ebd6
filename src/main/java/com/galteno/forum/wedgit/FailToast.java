/*
 * A toast whose view comes from the toast_fail layout, centered vertically. setupView must run
 * before setText, because setText writes into the message view that setupView inflates. That view
 * is kept in a static field, so it belongs to whichever toast was set up most recently.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.R;

public class FailToast extends Toast {

    public FailToast(Context context) {
        super(context);
    }

    private static TextView messageView;

    public void setupView(Toast toast, Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.toast_fail,null,false);
        messageView = contentView.findViewById(R.id.num_add_experience);
        toast.setView(contentView);
        toast.setGravity(Gravity.CENTER_VERTICAL,0,0);

    }

    @Override
    public void setText(CharSequence text) {
        messageView.setText(text);
    }
}
