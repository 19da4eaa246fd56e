// Stand-in for mobile-ffmpeg's FFmpeg (com.arthenica), which no registry serves: hands each command to
// this machine's ffmpeg program on a background thread and reports its return code on the main thread.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong EXECUTIONS = new AtomicLong();

    private FFmpeg() {
    }

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long id = EXECUTIONS.incrementAndGet();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code = execute(arguments);
            main.post(() -> callback.apply(id, code));
        }, "ffmpeg-" + id).start();
        return id;
    }

    /** Runs one command to its end and gives ffmpeg's return code. */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-hide_banner", "-loglevel", "error"));
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "ffmpeg.log")).start();
            return process.waitFor();
        } catch (Exception e) {
            return 1;
        }
    }
}
