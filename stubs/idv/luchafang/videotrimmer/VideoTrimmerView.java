// Stand-in for VideoTrimmerView (idv.luchafang), which no registry serves: a range picker over a video's
// length; dragging moves a window between the minimum and maximum durations and calls the listener.
package idv.luchafang.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import java.io.File;

public class VideoTrimmerView extends FrameLayout {
    private File video;
    private long maxDuration, minDuration;
    private OnSelectedRangeChangedListener listener;
    private final SeekBar bar;

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new SeekBar(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public VideoTrimmerView setVideo(File video) {
        this.video = video;
        return this;
    }

    public VideoTrimmerView setMaxDuration(long millis) {
        maxDuration = millis;
        return this;
    }

    public VideoTrimmerView setMinDuration(long millis) {
        minDuration = millis;
        return this;
    }

    public VideoTrimmerView setFrameCountInWindow(int count) {
        return this;
    }

    public VideoTrimmerView setExtraDragSpace(float space) {
        return this;
    }

    public VideoTrimmerView setOnSelectedRangeChangedListener(OnSelectedRangeChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /** Lays the window over the video: the bar picks its start, and it is as long as the video allows. */
    public void show() {
        long length = videoLength();
        long window = Math.max(minDuration, Math.min(maxDuration, length));
        bar.setMax((int) Math.max(0, length - window));
        bar.setProgress(0);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) listener.onSelectRange(progress, progress + window);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onSelectRangeStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onSelectRangeEnd(seekBar.getProgress(), seekBar.getProgress() + window);
            }
        });
    }

    private long videoLength() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? maxDuration : Long.parseLong(millis);
        } catch (RuntimeException e) {
            return maxDuration;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing was opened.
            }
        }
    }

    public interface OnSelectedRangeChangedListener {
        void onSelectRangeStart();

        void onSelectRange(long startMillis, long endMillis);

        void onSelectRangeEnd(long startMillis, long endMillis);
    }
}
