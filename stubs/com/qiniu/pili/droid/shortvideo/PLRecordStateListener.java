// Stand-in for Qiniu short video's PLRecordStateListener (SDK not served): what the recorder reports.
package com.qiniu.pili.droid.shortvideo;

public interface PLRecordStateListener {

    /** The camera and microphone are open: sections can be recorded. */
    void onReady();

    /** Setting up failed; the code is one of {@link PLErrorCode}. */
    void onError(int code);

    /** The section just ended was too short and was dropped. */
    void onDurationTooShort();

    void onRecordStarted();

    void onSectionRecording(long sectionDurationMs, long videoDurationMs, int sectionCount);

    void onRecordStopped();

    void onSectionIncreased(long incDuration, long totalDuration, int sectionCount);

    void onSectionDecreased(long decDuration, long totalDuration, int sectionCount);

    /** The video reached the longest duration of the record setting. */
    void onRecordCompleted();
}
