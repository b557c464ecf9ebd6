// Stand-in for Tencent GDT's BannerView (SDK not served): an empty banner container; destroy() empties it.
package com.qq.e.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
