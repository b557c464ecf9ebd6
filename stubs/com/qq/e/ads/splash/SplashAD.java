// Stand-in for Tencent GDT's SplashAD (SDK not served): the ad network is not reachable, so creating one
// fetches nothing and answers onNoAD to the listener, on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private static final int NO_AD = 5004;

    /** Fetches a splash ad for the position into adContainer, waiting at most fetchDelay ms. */
    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "no ad"));
            }
        });
    }
}
