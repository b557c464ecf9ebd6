// Stand-in for Qiniu short video's PLVideoEditSetting (SDK not served): the video an editor works on and
// the file it saves to.
package com.qiniu.pili.droid.shortvideo;

public class PLVideoEditSetting {

    private String sourceFilepath;
    private String destFilepath;

    public void setSourceFilepath(String sourceFilepath) {
        this.sourceFilepath = sourceFilepath;
    }

    public String getSourceFilepath() {
        return sourceFilepath;
    }

    public void setDestFilepath(String destFilepath) {
        this.destFilepath = destFilepath;
    }

    public String getDestFilepath() {
        return destFilepath;
    }
}
