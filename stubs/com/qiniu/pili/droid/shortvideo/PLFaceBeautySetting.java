// Stand-in for Qiniu short video's PLFaceBeautySetting (SDK not served): the face beauty filter's levels
// (0 to 1) and whether it is on. The stand-in's preview shows no face, so nothing here is applied.
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {

    public PLFaceBeautySetting(float beautyLevel, float whiten, float redden) {
    }

    public void setEnable(boolean enable) {
        // nothing to beautify
    }
}
