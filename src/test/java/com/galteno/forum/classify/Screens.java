package com.galteno.forum.classify;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.StartApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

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

    /**
     * Depth-first in child order, and the first match wins. A hidden view is skipped along with
     * everything under it. The whole text must match; containing it is not enough.
     */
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
        // Unlike find, a hidden ViewGroup is still searched, because only the EditText itself must
        // be shown. String.valueOf turns a missing hint into "null", so a box without a hint
        // matches only the hint "null".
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
        // lastTap is set after the sleep, so the next tap waits until 600 ms after this one. For
        // example, a tap at 1000 ms followed by a call at 1200 ms sleeps 400 ms.
        lastTap = System.currentTimeMillis();
        View target = view;
        // Climbs to the nearest ancestor with a click listener. The walk stops at the root, whose
        // parent is not a View, and the root gets the click even if nothing along the way takes
        // taps.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /** Presses the view long, as a finger does: the view, or the nearest view around it that takes long presses. */
    private static long lastTap;

    /**
     * The view, or its nearest long-clickable ancestor, gets the long press. If none is
     * long-clickable, the root gets it.
     */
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

    /** On the pay screen: chooses the balance, confirms, and types the pay password into the dialog that asks for it. */
    static void payWithBalance(Activity pay, String password) throws Exception {
        payOption(pay, "余额支付");
        StartApp.settle(100, pay);
        payOption(pay, "确认支付");
        StartApp.settle(100, pay);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password)).setText(password);
        // Waits up to 50 × 100 ms for the pay screen to finish. It gives up without failing, so
        // the caller checks the outcome.
        for (int i = 0; i < 50 && !pay.isFinishing(); i++) {
            StartApp.settle(100, pay);
        }
    }

    /** Taps the pay screen's row that shows {@code text}. */
    static void payOption(Activity pay, String text) {
        // Rows match by containment and the first match is clicked. A row whose texts include
        // {@code text} as part of a longer text is taken too.
        for (View view : pay.getWindow().getDecorView().findViewById(R.id.recyclerView).getTouchables()) {
            if (StartApp.visibleTexts(view).toString().contains(text)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + StartApp.visibleTexts(pay.getWindow().getDecorView()));
    }

    /**
     * What a web page's browser gets for {@code url}: Robolectric's web view runs no browser engine, so a test fetches
     * the page that the web view was asked to load (with the fields of a form it submits, if any).
     */
    static String page(String url, Map<String, String> form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                // Builds a form body. For example, {a: "1", b: "x y"} gives "a=1&b=x+y".
                body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            // Writing a body through HttpURLConnection makes the request a POST. Without a form it
            // stays a GET.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            // "\A" makes the whole stream one token. An empty response makes next() throw
            // NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** Opens the screen an intent names, as the system would, and lets it load. */
    static Activity open(Intent intent) throws Exception {
        // An explicit intent is launched as it is. An implicit one must resolve to an activity, or
        // the test fails.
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
