/*
 * Reports, as one flag fixed at construction, whether the package download finished successfully.
 */
package com.galteno.forum.event;

/**
 * 安装包下载结束。
 */
public class DownloadEvent {
    private boolean success;

    public DownloadEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
