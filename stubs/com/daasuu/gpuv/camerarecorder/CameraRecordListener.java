// Part of the stand-in for GPUVideo (com.daasuu.gpuv), which no registry serves.
package com.daasuu.gpuv.camerarecorder;

public interface CameraRecordListener {
    void onGetFlashSupport(boolean flashSupport);

    void onRecordComplete();

    void onRecordStart();

    void onError(Exception exception);

    void onCameraThreadFinish();

    void onVideoFileReady();
}
