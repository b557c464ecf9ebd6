// Stand-in for Qiniu short video's PLShortVideoTranscoder (SDK not served): it cannot re-encode, so
// transcode() copies the source file to the destination unchanged, on a worker thread, and reports
// progress and success (or failure when the copy fails) to the listener from that thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTranscoder {

    /** Error code given to onSaveVideoFailed when the copy failed. */
    private static final int ERROR_IO = -1;

    private final String srcPath;
    private final String destPath;

    public PLShortVideoTranscoder(Context context, String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    /** Width, height and bit rate are what a real transcode would aim for; the copy keeps the source's. */
    public boolean transcode(int width, int height, int bitrate, final PLVideoSaveListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(new File(srcPath), new File(destPath), listener);
                } catch (IOException e) {
                    new File(destPath).delete();
                    listener.onSaveVideoFailed(ERROR_IO);
                    return;
                }
                listener.onSaveVideoSuccess(destPath);
            }
        }, "PLShortVideoTranscoder").start();
        return true;
    }

    private static void copy(File src, File dest, PLVideoSaveListener listener) throws IOException {
        long total = src.length();
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[64 * 1024];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        listener.onProgressUpdate((float) done / total);
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
