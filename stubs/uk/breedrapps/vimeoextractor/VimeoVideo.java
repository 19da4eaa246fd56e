// Part of the stand-in for vimeoextractor (uk.breedrapps), which no registry serves.
package uk.breedrapps.vimeoextractor;

import java.util.Map;

public class VimeoVideo {
    private final Map<String, String> streams;

    VimeoVideo(Map<String, String> streams) {
        this.streams = streams;
    }

    /** Stream addresses keyed by quality, such as "360p", "720p" and "1080p". */
    public Map<String, String> getStreams() {
        return streams;
    }
}
