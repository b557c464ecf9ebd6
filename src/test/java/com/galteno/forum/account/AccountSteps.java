package com.galteno.forum.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.galteno.forum.StartApp;
import com.galteno.forum.backend.BackendServer;

import java.util.concurrent.Callable;

/** Steps the account tests share: waiting for network answers, and what the backend stand-in holds. */
final class AccountSteps {

    private AccountSteps() {
    }

    /**
     * Runs the main looper until {@code done} holds (network answers arrive), for up to 5 s of the host's clock; then a
     * little longer, as a user looks before the next tap: a condition that the stand-in meets before the app has its
     * answer (a code sent, a phone bound) leaves the answer, and the click guard that the last tap set, to run.
     */
    static void until(Activity activity, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            StartApp.settle(100, activity);
        }
        StartApp.settle(300, activity);
        assertTrue(done.call());
    }

    /** The captcha that the screen's image shows (the stand-in keeps the one it drew last). */
    static String captcha(BackendServer backend, Activity activity) throws Exception {
        until(activity, () -> backend.data().getString("account_captcha") != null);
        StartApp.settle(200, activity);
        return backend.data().getString("account_captcha");
    }

    /** The code that the stand-in "sent" for purpose:target. */
    static String sentCode(BackendServer backend, String key, Activity activity) throws Exception {
        until(activity, () -> backend.data().getJSONObject("account_codes").getString(key) != null);
        return backend.data().getJSONObject("account_codes").getString(key);
    }

    static JSONObject user(BackendServer backend, String username) {
        for (Object user : backend.data().getJSONArray("users")) {
            if (username.equals(((JSONObject) user).getString("username"))) {
                return (JSONObject) user;
            }
        }
        return null;
    }
}
