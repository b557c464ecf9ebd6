// Stand-in for the Guardian Project's android-ffmpeg-java FfmpegController (library not served; obfuscated
// as org.ffmpeg.android.a in callers). The real constructor installs the ffmpeg binary into the app; there is
// no binary here, so it only keeps the temp directory it is given, and trimVideo cannot cut: it copies the
// whole input to the output and reports the run complete (exit value 0, or 1 when the copy failed).
package org.ffmpeg.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FfmpegController {

    private final File fileTemp;

    public FfmpegController(Context context, File fileTmp) throws FileNotFoundException, IOException {
        this.fileTemp = fileTmp;
    }

    /** Would cut durationMs of the input from startMs on into the output; calls back on this thread. */
    public void trimVideo(String inputPath, String outputPath, long startMs, long durationMs, ShellUtils.ShellCallback callback) {
        int exitValue = 0;
        try (InputStream in = new FileInputStream(inputPath); OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            new File(outputPath).delete();
            exitValue = 1;
        }
        // shellOut is never called here, while the real controller passes each line of ffmpeg
        // output to it.
        callback.processComplete(exitValue);
    }
}
