/*
 * Builds a centered toast whose view is the toast_voice_short layout. makeText returns a plain
 * Toast with that view, center gravity and the given duration, so callers use it like
 * Toast.makeText and then call show.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.galteno.forum.R;

public class VoiceShortToast extends Toast {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        bindView(toast, context, text);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(duration);
        return toast;
    }

    private static void bindView(Toast toast, Context context, CharSequence text) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.toast_voice_short,null,false);
        toast.setView(contentView);
    }

    protected VoiceShortToast() {
        super(null);
    }
}
