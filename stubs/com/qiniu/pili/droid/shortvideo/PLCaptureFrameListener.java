// Stand-in for Qiniu short video's PLCaptureFrameListener (SDK not served): the frame captureFrame took,
// or null when none could be taken.
package com.qiniu.pili.droid.shortvideo;

public interface PLCaptureFrameListener {

    void onFrameAvailable(PLVideoFrame frame);
}
