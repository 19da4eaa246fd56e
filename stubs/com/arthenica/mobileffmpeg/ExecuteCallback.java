// Part of the stand-in for mobile-ffmpeg (com.arthenica), which no registry serves.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
