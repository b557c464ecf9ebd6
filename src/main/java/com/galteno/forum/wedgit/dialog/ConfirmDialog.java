/*
 * Builds a dialog from a layout given by the caller. The builder records a text and an optional
 * click listener against view ids. build then creates the dialog with the chosen theme, sets the
 * layout, and applies each text and listener to the matching view. Title, content and button text
 * all go into one id-keyed map, so the separate setters differ only in name. The constructor is
 * private, so instances come only from the builder.
 */
package com.galteno.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 按调用方给的布局拼出来的提示框：
 * new ConfirmDialog.CustomDialogBuilder(ctx).setContentLayout(layout)
 * .setTitleText(id, ..).setContentText(id, ..).setButton(id, .., listener).build()
 */
public class ConfirmDialog extends Dialog {

    private ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class CustomDialogBuilder {

        private final Context context;
        private int layoutId;
        /**
         * These defaults apply when setTheme or setCancelable is not called.
         */
        private int themeResId = R.style.DialogTheme;
        private boolean cancelable = true;
        /**
         * Keyed by view id, so setting text twice for the same id keeps only the last value.
         */
        private final SparseArray<CharSequence> texts = new SparseArray<>();
        private final SparseArray<View.OnClickListener> listeners = new SparseArray<>();

        public CustomDialogBuilder(Context context) {
            this.context = context;
        }

        public CustomDialogBuilder setContentLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public CustomDialogBuilder setTheme(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public CustomDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialogBuilder setTitleText(int viewId, String title) {
            texts.put(viewId, title);
            return this;
        }

        public CustomDialogBuilder setContentText(int viewId, String content) {
            texts.put(viewId, content);
            return this;
        }

        /**
         * Writes the same id to both maps; a later setTitleText or setContentText with that id
         * would replace the button label but keep the listener.
         */
        public CustomDialogBuilder setButton(int viewId, String text, View.OnClickListener listener) {
            texts.put(viewId, text);
            listeners.put(viewId, listener);
            return this;
        }

        public ConfirmDialog build() {
            ConfirmDialog dialog = new ConfirmDialog(context, themeResId);
            // layoutId stays 0 unless setContentLayout was called, so the layout must be set
            // before build.
            dialog.setContentView(layoutId);
            dialog.setCancelable(cancelable);
            for (int i = 0; i < texts.size(); i++) {
                View view = dialog.findViewById(texts.keyAt(i));
                // Ids that are missing from the layout, or that belong to views that are not
                // TextViews, are skipped without an error.
                if (view instanceof TextView) {
                    ((TextView) view).setText(texts.valueAt(i));
                }
            }
            for (int i = 0; i < listeners.size(); i++) {
                View view = dialog.findViewById(listeners.keyAt(i));
                // A listener can go on any view type. The dialog does not dismiss itself on these
                // clicks, so each listener must close it.
                if (view != null) {
                    view.setOnClickListener(listeners.valueAt(i));
                }
            }
            return dialog;
        }
    }
}
