// Stand-in for Qiniu short video's PLErrorCode (SDK not served): the error codes the stand-in reports.
package com.qiniu.pili.droid.shortvideo;

public class PLErrorCode {

    public static final int ERROR_SETUP_CAMERA_FAILED = -2;
    public static final int ERROR_SETUP_MICROPHONE_FAILED = -3;
    /** concatSections found no recorded video to write. */
    public static final int ERROR_NO_VIDEO_TRACK = -6;
}
