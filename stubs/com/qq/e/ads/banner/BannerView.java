// Stand-in for Tencent GDT's BannerView (SDK not served): an empty banner container; destroy() empties it.
// The ad network is not reachable, so loadAD() fetches nothing and the banner stays empty.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
    }

    /** A banner of {@code size} for the ad position {@code posId} of the app {@code appId}. */
    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /** Asks for an ad: there is none to get, so nothing is added. */
    public void loadAD() {
    }

    public void destroy() {
        removeAllViews();
    }
}
