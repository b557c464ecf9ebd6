/*
 * Reads and writes plain text on the system clipboard through the context held by ActivityTracker.
 * When no context or clipboard manager is available, reads return an empty string and writes do
 * nothing.
 */
package com.galteno.forum.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.wangjing.utilslibrary.ActivityTracker;

/**
 * 剪切板读写（口令分享用）
 */
public class ClipboardUtils {

    private static ClipboardManager manager() {
        Context context = ActivityTracker.getContext();
        return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * 剪切板第一条内容的文字，没有则返回 ""
     */
    public static String getText() {
        ClipboardManager cm = manager();
        if (cm == null || !cm.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns non-text items such as URIs into text, so a clip without plain
        // text still yields a string.
        CharSequence text = clip.getItemAt(0).coerceToText(ActivityTracker.getContext());
        return text == null ? "" : text.toString();
    }

    /**
     * 写入剪切板，label 可为 null
     */
    public static void setText(String label, String text) {
        ClipboardManager cm = manager();
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text == null ? "" : text));
        }
    }
}
