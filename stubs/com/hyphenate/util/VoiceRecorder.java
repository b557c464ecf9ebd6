// Stand-in for Easemob/Hyphenate's VoiceRecorder (the chat SDK is an in-memory stand-in). The microphone is a
// device: what it hears is the sound file set with setMicrophoneSound by whoever runs the app. A recording
// copies that sound into a new voice file and lasts as long as the time between start and stop; with no
// sound set the microphone cannot be opened and startRecording fails.
package com.hyphenate.util;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VoiceRecorder {

    /** What stopRecoding() answers when nothing was being recorded (e.g. the microphone could not be opened). */
    public static final int NOT_RECORDING = -1011;

    private static File microphoneSound;

    private File file;
    private boolean recording;
    private long startTime;

    /** The handler would receive volume levels; this recorder sends none. */
    public VoiceRecorder(Handler handler) {
    }

    /** What the microphone hears from now on (an audio file), or null for no microphone. */
    public static void setMicrophoneSound(File sound) {
        microphoneSound = sound;
    }

    /**
     * Starts recording to {@code <dir>/<userName><time>.amr}; dir null means the app's "voice" folder.
     * Returns the file path.
     */
    public String startRecording(String dir, String userName, Context appContext) throws IOException {
        discardRecording();
        if (microphoneSound == null || !microphoneSound.isFile()) {
            throw new IOException("no microphone");
        }
        File folder = dir != null ? new File(dir) : new File(appContext.getFilesDir(), "voice");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        file = new File(folder, userName + System.currentTimeMillis() + ".amr");
        // The whole sound is copied at once, where the SDK records from the microphone until
        // stopped.
        InputStream in = new FileInputStream(microphoneSound);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        recording = true;
        startTime = System.currentTimeMillis();
        return file.getAbsolutePath();
    }

    /** Stops recording and returns its length in seconds, or NOT_RECORDING. */
    public int stopRecoding() {
        if (!recording) {
            return NOT_RECORDING;
        }
        recording = false;
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    /** Stops any recording and deletes its file. */
    public void discardRecording() {
        recording = false;
        if (file != null) {
            file.delete();
            file = null;
        }
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }
}
