/*
 * Handler tied to a StartActivity. On message 1 it stops the splash countdown, starts
 * MainTabActivity in a new task with the account_removed flag only when no repeat ad is pending
 * and the launch is not yet handled, and then always calls finishAndRoute.
 */
package com.galteno.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.galteno.forum.MainTabActivity;
import com.galteno.forum.util.LaunchState;

class StartActivityClosure extends StartActivity.WeakActivityHandler {
    final StartActivity owner;

    StartActivityClosure(StartActivity activity, Activity container) {
        // The qualified super call supplies the enclosing StartActivity instance that the inner
        // handler class needs.
        activity.super(container);
        owner = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 1:
                if (owner.countDownTimer != null) {
                    owner.countDownTimer.cancel();
                    owner.countDownTimer = null;
                }
                Intent mainIntent = new Intent(owner, MainTabActivity.class);
                if (!owner.againOpenAd && !LaunchState.getInstance().isHandled()) {
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainIntent.putExtra("account_removed", owner.accountRemoved);
                    owner.startActivity(mainIntent);
                    owner.overridePendingTransition(0, 0);
                }
                owner.finishAndRoute();
                break;
        }
    }
}
