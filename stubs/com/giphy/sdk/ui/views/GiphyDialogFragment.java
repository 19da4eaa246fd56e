// Stand-in for the Giphy SDK's GIF picker, which no registry serves and whose service is outside this
// machine: a plain dialog listing the GIFs that the content stand-in holds (giphy.json: the url of
// each) and handing the one tapped to the listener, with its https address on that stand-in, as Giphy's are.
package com.giphy.sdk.ui.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.ContentServer;

public class GiphyDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();
    private GifSelectionListener listener;

    public void setGifSelectionListener(GifSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(ContentServer.url() + "giphy.json").openStream()) {
                JSONArray gifs = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                main.post(() -> {
                    for (int i = 0; i < gifs.length(); i++) {
                        JSONObject gif = gifs.optJSONObject(i);
                        Media media = new Media(ContentServer.secureUrl() + gif.optString("url"));
                        ImageView view = new ImageView(list.getContext());
                        view.setMinimumHeight(200);
                        Glide.with(view).load(media.getImages().getDownsized().getGifUrl()).into(view);
                        view.setOnClickListener(v -> {
                            // The search term is always null here and didSearchTerm is never
                            // called, since this picker has no search; Giphy's picker reports the
                            // term searched.
                            if (listener != null) listener.onGifSelected(media, null);
                            dismiss();
                        });
                        list.addView(view);
                    }
                });
            } catch (Exception e) {
                main.post(this::dismissAllowingStateLoss);
            }
        }, "giphy").start();
        return scroll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) listener.onDismissed();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The settings are ignored here, while Giphy's newInstance applies them to the picker.
         */
        public GiphyDialogFragment newInstance(GPHSettings settings) {
            return new GiphyDialogFragment();
        }
    }

    public interface GifSelectionListener {
        void onGifSelected(Media media, String searchTerm);

        void onDismissed();

        void didSearchTerm(String term);
    }
}
