// Stand-in for Qiniu short video's PLAudioEncodeSetting (SDK not served): the recorder's audio encoding;
// the stand-in encodes nothing, so the SDK's defaults are all it carries.
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
}
