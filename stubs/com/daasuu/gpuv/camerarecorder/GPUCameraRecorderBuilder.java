// Part of the stand-in for GPUVideo (com.daasuu.gpuv), which no registry serves.
package com.daasuu.gpuv.camerarecorder;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public class GPUCameraRecorderBuilder {
    private CameraRecordListener listener;
    private int videoWidth = 720, videoHeight = 1280;
    private LensFacing lensFacing = LensFacing.FRONT;

    /**
     * The activity and surface view are ignored in this stub; GPUVideo's builder uses them for the
     * camera preview.
     */
    public GPUCameraRecorderBuilder(Activity activity, GLSurfaceView glSurfaceView) {
    }

    public GPUCameraRecorderBuilder cameraRecordListener(CameraRecordListener listener) {
        this.listener = listener;
        return this;
    }

    public GPUCameraRecorderBuilder videoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        return this;
    }

    public GPUCameraRecorderBuilder cameraSize(int width, int height) {
        return this;
    }

    public GPUCameraRecorderBuilder lensFacing(LensFacing lensFacing) {
        this.lensFacing = lensFacing;
        return this;
    }

    public GPUCameraRecorder build() {
        return new GPUCameraRecorder(listener, videoWidth, videoHeight, lensFacing);
    }
}
