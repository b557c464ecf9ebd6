// Stand-in for Qiniu short video's PLMicrophoneSetting (SDK not served): the recorder's microphone
// settings; the stand-in records no sound, so the SDK's defaults are all it carries.
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
}
