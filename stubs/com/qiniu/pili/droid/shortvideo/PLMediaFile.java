// Stand-in for Qiniu short video's PLMediaFile (SDK not served): reads a video's size, bit rate and
// rotation with android.media.MediaMetadataRetriever (0 for what cannot be read).
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;

public class PLMediaFile {

    private int videoWidth;
    private int videoHeight;
    private int videoBitrate;
    private int videoRotation;

    public PLMediaFile(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            videoWidth = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoHeight = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoBitrate = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE);
            videoRotation = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } catch (RuntimeException e) {
            // not a readable video: everything stays 0
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    private static int readInt(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getVideoRotation() {
        return videoRotation;
    }
}
