// Stand-in for Easemob/Hyphenate's VoiceRecorder (the chat SDK is an in-memory stand-in): records a voice
// note to an AMR file with android.media.MediaRecorder.
package com.hyphenate.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

    /** What stopRecoding() answers when nothing was being recorded (e.g. the microphone could not be opened). */
    public static final int NOT_RECORDING = -1011;

    private MediaRecorder recorder;
    private File file;
    private long startTime;

    /** The handler would receive volume levels; this recorder sends none. */
    public VoiceRecorder(Handler handler) {
    }

    /**
     * Starts recording to {@code <dir>/<userName><time>.amr}; dir null means the app's "voice" folder.
     * Returns the file path.
     */
    public String startRecording(String dir, String userName, Context appContext) throws IOException {
        if (recorder != null) {
            discardRecording();
        }
        File folder = dir != null ? new File(dir) : new File(appContext.getFilesDir(), "voice");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        file = new File(folder, userName + System.currentTimeMillis() + ".amr");
        // the output file is there from the start of a recording, as MediaRecorder opens it on a device
        if (!file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setAudioChannels(1);
            r.setAudioSamplingRate(8000);
            r.setAudioEncodingBitRate(64);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            file.delete();
            file = null;
            throw e;
        }
        recorder = r;
        startTime = System.currentTimeMillis();
        return file.getAbsolutePath();
    }

    /** Stops recording and returns its length in seconds, or NOT_RECORDING. A failed stop gives 0 and no file. */
    public int stopRecoding() {
        if (recorder == null) {
            return NOT_RECORDING;
        }
        MediaRecorder r = recorder;
        recorder = null;
        try {
            r.stop();
        } catch (RuntimeException e) {
            // stopped before any audio was written
            r.release();
            if (file != null) {
                file.delete();
            }
            return 0;
        }
        r.release();
        if (file == null || !file.exists() || file.length() == 0) {
            return 0;
        }
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    /** Stops any recording and deletes its file. */
    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // nothing was recorded yet
            }
            recorder.release();
            recorder = null;
        }
        if (file != null) {
            file.delete();
            file = null;
        }
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }
}
