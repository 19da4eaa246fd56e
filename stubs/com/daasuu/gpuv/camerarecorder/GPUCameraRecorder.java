// Stand-in for GPUVideo's camera recorder (com.daasuu.gpuv), which no registry serves: a camera and a
// renderer are not rebuilt. There is no flash here; a recording writes a test clip as long as the
// recording lasted to the path it is given, with this machine's ffmpeg (through the mobile-ffmpeg
// stand-in), so the app's next steps run.
package com.daasuu.gpuv.camerarecorder;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.daasuu.gpuv.egl.filter.GlFilter;

import java.io.File;
import java.io.IOException;

public class GPUCameraRecorder {
    private final CameraRecordListener listener;
    private final int width, height;
    private final LensFacing lensFacing;
    private final Handler main = new Handler(Looper.getMainLooper());
    private GlFilter filter;
    private String path;
    private long startedAt;

    GPUCameraRecorder(CameraRecordListener listener, int width, int height, LensFacing lensFacing) {
        this.listener = listener;
        this.width = width;
        this.height = height;
        this.lensFacing = lensFacing;
        main.post(() -> listener.onGetFlashSupport(false));
    }

    public void setFilter(GlFilter filter) {
        this.filter = filter;
    }

    /**
     * Always false in this stub, whatever the device. GPUVideo reports the camera's own flash
     * support.
     */
    public boolean isFlashSupport() {
        return false;
    }

    public void switchFlashMode() {
    }

    public void changeAutoFocus() {
    }

    public boolean isStarted() {
        return path != null;
    }

    public void start(String filePath) {
        path = filePath;
        startedAt = SystemClock.uptimeMillis();
        main.post(listener::onRecordStart);
    }

    /** Ends the recording: the clip is written before this returns. */
    public void stop() {
        if (path == null) return;
        double seconds = Math.max(1, SystemClock.uptimeMillis() - startedAt) / 1000.0;
        new File(path).delete();
        int code = FFmpeg.execute(new String[]{"-f", "lavfi", "-i", "testsrc=size=" + width / 4 + "x" + height / 4 + ":rate=30",
                "-f", "lavfi", "-i", "sine=frequency=" + (lensFacing == LensFacing.FRONT ? 440 : 660),
                "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", "-shortest", path});
        path = null;
        if (code != Config.RETURN_CODE_SUCCESS) {
            main.post(() -> listener.onError(new IOException("The recording could not be written")));
            return;
        }
        main.post(() -> {
            listener.onRecordComplete();
            listener.onVideoFileReady();
        });
    }

    public void release() {
        main.post(listener::onCameraThreadFinish);
    }
}
