/*
 * Builds and shows a Snackbar from options collected through a builder made by create(view). Unset
 * options hold marker values from reset(), and show() applies only options that differ from them:
 * text color through a span, a background resource or else a color, a bottom margin, and an
 * action. The last shown Snackbar is kept in a static weak reference so that the static dismiss()
 * can hide it.
 */
package com.galteno.forum.util;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.design.widget.Snackbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 *
 * Snackbar提示
 *
 */
public class SnackbarBuilder {

    /**
     * Anchor passed to Snackbar.make; when it is null, show() returns without showing anything.
     */
    private View view;

    private CharSequence text;//文字
    private CharSequence actionText;//按钮文字
    private View.OnClickListener actionListener;//按钮监听
    private int duration;//显示时间
    @ColorInt
    private int textColor;
    @ColorInt
    private int backgroundColor;
    @DrawableRes
    private int backgroundRes;
    @ColorInt
    private int actionTextColor;
    private int bottomMargin;


    /**
     * Shared by all builders and replaced on each show(), so dismiss() reaches only the most
     * recently shown Snackbar; the weak reference does not keep it alive.
     */
    private static WeakReference<Snackbar> cachedSnackbar;


    private SnackbarBuilder(View view) {
        reset();
        this.view = view;
    }

    private void reset() {
        this.text = "";
        // Color.BLACK - 1 marks "no color set" for all three color fields, so that exact color
        // can't be chosen.
        this.textColor = Color.BLACK - 1;
        this.backgroundColor = Color.BLACK - 1;
        this.backgroundRes = -1;
        this.duration = -1;//默认为LENGTH_SHORT
        this.actionText = "";
        this.actionTextColor = Color.BLACK - 1;
        this.bottomMargin = 0;
    }

    public static SnackbarBuilder create(View view) {
        return new SnackbarBuilder(view);
    }

    public SnackbarBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }


    public SnackbarBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public void show() {
        if (view == null) {
            return;
        }
        // Snackbar.make takes only text, so the color is applied by spanning the whole text.
        if (textColor != Color.BLACK - 1) {
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
            spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cachedSnackbar = new WeakReference<>(Snackbar.make(view, spannableString, duration));
        } else {
            cachedSnackbar = new WeakReference<>(Snackbar.make(view, text, duration));
        }

        Snackbar snackbar = cachedSnackbar.get();

        View snackbarView = snackbar.getView();
        if (backgroundRes != -1) {
            snackbarView.setBackgroundResource(backgroundRes);
        } else if (backgroundColor != Color.BLACK - 1) {
            snackbarView.setBackgroundColor(backgroundColor);
        }


        if (bottomMargin != 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackbarView.getLayoutParams();
            params.bottomMargin = bottomMargin;
        }

        // The action needs both non-empty text and a listener; its color is set before it is
        // attached.
        if (actionText.length() > 0 && actionListener != null) {
            if (actionTextColor != Color.BLACK - 1) {
                snackbar.setActionTextColor(actionTextColor);
            }
            snackbar.setAction(actionText, actionListener);
        }
        snackbar.show();
    }


    /**
     * Does nothing if no Snackbar was shown or it has been collected.
     */
    public static void dismiss() {
        if (cachedSnackbar != null && cachedSnackbar.get() != null) {
            cachedSnackbar.get().dismiss();
            cachedSnackbar = null;
        }
    }

}
