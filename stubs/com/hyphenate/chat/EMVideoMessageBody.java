// Stand-in for Easemob/Hyphenate's EMVideoMessageBody (in-memory chat stand-in): a video clip with its cover.
package com.hyphenate.chat;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {

    private final String localThumb;
    private final int duration;
    private final long fileLength;

    public EMVideoMessageBody(String videoFilePath, String thumbPath, int duration, long fileLength) {
        super(new File(videoFilePath));
        this.localThumb = thumbPath;
        this.duration = duration;
        this.fileLength = fileLength;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    /**
     * Gives the local cover as a file URI, where the SDK gives a server address for the thumbnail.
     */
    public String getThumbnailUrl() {
        return localThumb == null ? null : "file://" + localThumb;
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }

    public long getVideoFileLength() {
        return fileLength;
    }
}
