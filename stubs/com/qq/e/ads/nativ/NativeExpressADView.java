// Stand-in for Tencent GDT's NativeExpressADView (SDK not served): the view of one native express ad,
// handed out by NativeExpressAD; render() lays the ad out, destroy() releases it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
