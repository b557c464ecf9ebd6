// Stand-in for Qiniu short video's PLRecordSetting (SDK not served): the longest video the recorder takes
// and the file concatSections writes.
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {

    private long maxRecordDuration = 10 * 1000;
    private String videoFilepath;

    public PLRecordSetting setMaxRecordDuration(long maxRecordDurationMs) {
        this.maxRecordDuration = maxRecordDurationMs;
        return this;
    }

    public long getMaxRecordDuration() {
        return maxRecordDuration;
    }

    public PLRecordSetting setVideoFilepath(String videoFilepath) {
        this.videoFilepath = videoFilepath;
        return this;
    }

    public String getVideoFilepath() {
        return videoFilepath;
    }
}
