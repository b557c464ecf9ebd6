// Stand-in for the Guardian Project's android-ffmpeg-java ShellUtils (library not served; obfuscated as
// org.ffmpeg.android.b in callers): only its callback for the output and the end of an ffmpeg run.
package org.ffmpeg.android;

public class ShellUtils {

    public interface ShellCallback {

        void shellOut(String shellLine);

        void processComplete(int exitValue);
    }
}
