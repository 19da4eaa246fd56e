// Part of the stand-in for GPUVideo (com.daasuu.gpuv), which no registry serves.
package com.daasuu.gpuv.camerarecorder;

public enum LensFacing {
    FRONT,
    BACK
}
