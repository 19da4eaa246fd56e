// Stand-in for vimeoextractor (uk.breedrapps), which no registry serves; the video host is outside this
// machine. A video's streams come from the content stand-in (standin.ContentServer), which holds
// vimeo/<id>.json mapping each quality to a stream file of its folder; an id it does not hold fails. The listener is
// called on the main thread.
package uk.breedrapps.vimeoextractor;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import standin.ContentServer;

public class VimeoExtractor {
    private static final VimeoExtractor INSTANCE = new VimeoExtractor();

    public static VimeoExtractor getInstance() {
        return INSTANCE;
    }

    public void fetchVideoWithIdentifier(String identifier, String referrer, OnVimeoExtractionListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // The referrer argument is never sent in this stub, unlike vimeoextractor, which
                // passes it as the request's Referer header.
                URL url = new URL(ContentServer.url() + "vimeo/" + URLEncoder.encode(String.valueOf(identifier), "UTF-8") + ".json");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                if (connection.getResponseCode() != 200) throw new IOException("No video " + identifier);
                JSONObject config;
                try (InputStream in = connection.getInputStream()) {
                    config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                Map<String, String> streams = new HashMap<>();
                for (Iterator<String> it = config.keys(); it.hasNext(); ) {
                    String quality = it.next();
                    streams.put(quality, new URL(new URL(ContentServer.url()), config.getString(quality)).toString());
                }
                main.post(() -> listener.onSuccess(new VimeoVideo(streams)));
            } catch (Exception e) {
                main.post(() -> listener.onFailure(e));
            }
        }, "vimeo-extractor").start();
    }
}
