// Stand-in for Easemob/Hyphenate's EMFileMessageBody (in-memory chat stand-in): a message that carries a file.
// There is no file server: the sender's local file is the attachment, so the remote URL is that file's
// URI and a download finds it at once.
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {

    public enum EMDownloadStatus {
        DOWNLOADING, SUCCESSED, FAILED, PENDING
    }

    private final String localUrl;
    private final String fileName;
    private volatile EMDownloadStatus downloadStatus = EMDownloadStatus.PENDING;

    EMFileMessageBody(File file) {
        localUrl = file.getAbsolutePath();
        fileName = file.getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return "file://" + localUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public EMDownloadStatus downloadStatus() {
        return downloadStatus;
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return downloadStatus;
    }

    /** Called by EMChatManager.downloadAttachment: the attachment is a file on this device. */
    void setDownloadStatus(EMDownloadStatus status) {
        downloadStatus = status;
    }
}
