// Stand-in for Qiniu short video's PLShortVideoEditor (SDK not served), a renderer: the preview is a
// GLSurfaceView cleared to black, so playback and seeking show nothing. The filters are those of the app's
// assets (as the recorder's); save() cannot re-encode with a filter, so it copies the source video to the
// destination on a worker thread and reports success (or failure when the copy fails) from there.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PLShortVideoEditor {

    private final GLSurfaceView preview;
    private final PLVideoEditSetting setting;

    public PLShortVideoEditor(GLSurfaceView preview, PLVideoEditSetting setting) {
        this.preview = preview;
        this.setting = setting;
        preview.setEGLContextClientVersion(2);
        preview.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                GLES20.glClearColor(0f, 0f, 0f, 1f);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
        preview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        return PLBuiltinFilter.listAssets(preview.getContext());
    }

    public void setBuiltinFilter(String filterName) {
        // the blank preview has nothing to filter
    }

    public void startPlayback() {
        // nothing is drawn
    }

    public void pausePlayback() {
        // nothing is drawn
    }

    public void seekTo(int timeMs) {
        // nothing is drawn
    }

    /**
     * Unlike the SDK, which reports progress through onProgressUpdate while saving, this stub
     * reports only success or failure.
     */
    public void save(final PLVideoSaveListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new FileInputStream(setting.getSourceFilepath());
                     OutputStream out = new FileOutputStream(setting.getDestFilepath())) {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    listener.onSaveVideoFailed(-1);
                    return;
                }
                listener.onSaveVideoSuccess(setting.getDestFilepath());
            }
        }, "PLShortVideoEditor").start();
    }
}
