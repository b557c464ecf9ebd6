// Stand-in for the scanner's camera (a device; no scanning library is named by the app): the code in front of
// it is the text set with setCodeText by whoever runs the app. Once opened it reads that code, on the main
// thread, after a short look; with no code set it keeps looking until it is closed.
package com.galteno.forum.scan;

import android.os.Handler;
import android.os.Looper;

public class ScanCamera {

    public interface OnCodeListener {
        void onCode(String text);
    }

    private static final long LOOK_MS = 300;
    private static String codeText;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCodeListener listener;

    private final Runnable look = new Runnable() {
        @Override
        public void run() {
            if (codeText == null) {
                handler.postDelayed(this, LOOK_MS);
            } else if (listener != null) {
                listener.onCode(codeText);
            }
        }
    };

    /** The text of the code the camera sees from now on (null: none). */
    public static void setCodeText(String text) {
        codeText = text;
    }

    public void open(OnCodeListener listener) {
        this.listener = listener;
        handler.removeCallbacks(look);
        handler.postDelayed(look, LOOK_MS);
    }

    public void close() {
        handler.removeCallbacks(look);
        listener = null;
    }
}
