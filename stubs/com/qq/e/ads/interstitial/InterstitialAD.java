// Stand-in for Tencent GDT's InterstitialAD (SDK not served): the ad network is not reachable, so loadAD()
// fetches nothing and answers onNoAD to the listener, on the main thread; show() has nothing to show.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {

    private static final int NO_AD = 5004;

    private volatile AbstractInterstitialADListener listener;

    /** An interstitial ad for the ad position {@code posId} of the app {@code appId}. */
    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AbstractInterstitialADListener target = listener;
                if (target != null) {
                    target.onNoAD(new AdError(NO_AD, "no ad"));
                }
            }
        });
    }

    /** Shows the loaded ad; none is ever loaded here. */
    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
