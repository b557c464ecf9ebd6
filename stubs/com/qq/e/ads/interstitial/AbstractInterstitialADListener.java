// Stand-in for Tencent GDT's AbstractInterstitialADListener (SDK not served): the events of an interstitial
// ad; only onADReceive and onNoAD must be written, the others do nothing unless overridden.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {

    public abstract void onADReceive();

    public abstract void onNoAD(AdError error);

    public void onADClicked() {
    }

    public void onADClosed() {
    }
}
