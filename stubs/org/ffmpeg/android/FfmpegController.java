// Stand-in for the Guardian Project's android-ffmpeg-java FfmpegController (library not served; obfuscated
// as org.ffmpeg.android.a in callers). The real constructor installs the ffmpeg binary into the app;
// there is no binary here, so it only keeps the temp directory it is given.
package org.ffmpeg.android;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FfmpegController {

    private final File fileTemp;

    public FfmpegController(Context context, File fileTmp) throws FileNotFoundException, IOException {
        this.fileTemp = fileTmp;
    }
}
