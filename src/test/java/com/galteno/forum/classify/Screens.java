package com.galteno.forum.classify;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galteno.forum.StartApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertNotNull;

/** Taps through the classified screens as a user does: finds views by their text, follows the screens they open. */
final class Screens {

    private Screens() {
    }

    /** The shown view whose text is {@code text}, searched from {@code root}; fails when there is none. */
    static View text(View root, String text) {
        View found = find(root, text);
        assertNotNull("no \"" + text + "\" in " + StartApp.visibleTexts(root), found);
        return found;
    }

    static View find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text box whose hint is {@code hint}. */
    static EditText input(View root, String hint) {
        if (root.isShown() && root instanceof EditText && hint.equals(String.valueOf(((EditText) root).getHint()))) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = input(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the view as a finger does: the view, or the nearest view around it that takes taps, handles it. */
    static void tap(View view) throws InterruptedException {
        // a user's taps are further apart than the app's double-tap guard (DensityUtil.isFastClick, 500 ms of real time)
        Thread.sleep(Math.max(0, lastTap + 600 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /** Presses the view long, as a finger does: the view, or the nearest view around it that takes long presses. */
    private static long lastTap;

    static void longPress(View view) {
        View target = view;
        while (!target.isLongClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performLongClick();
    }

    /** Taps the view, lets the app answer, and opens the screen it started (resolving links to their page). */
    static Activity tapToNext(Activity activity, View view) throws Exception {
        tap(view);
        StartApp.settle(3000, activity);
        Intent next = StartApp.nextScreen(activity);
        assertNotNull("tapping opened no screen", next);
        return open(next);
    }

    /** Opens the screen an intent names, as the system would, and lets it load. */
    static Activity open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no screen for " + intent, info);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Activity activity = StartApp.launch(intent);
        StartApp.settle(3000, activity);
        return activity;
    }
}
