// Stand-in for Qiniu short video's PLVideoEncodeSetting (SDK not served): the recorder's video encoding;
// the stand-in encodes nothing, so the SDK's defaults are all it carries.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {

    public PLVideoEncodeSetting(Context context) {
    }
}
