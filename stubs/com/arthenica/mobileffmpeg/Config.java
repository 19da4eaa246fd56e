// Part of the stand-in for mobile-ffmpeg (com.arthenica), which no registry serves.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;

    private Config() {
    }
}
