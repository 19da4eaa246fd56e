// Stand-in for VideoTrimmerView (idv.luchafang), which no registry serves: a range picker over a video's
// length. One bar moves the start and one the end, each kept between the minimum and maximum durations
// from the other, and the listener hears the range chosen.
package idv.luchafang.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.File;

/**
 * Uses two plain SeekBars, with progress in milliseconds, instead of the library's strip of video
 * frames. show() reads the video's length through MediaMetadataRetriever and falls back to the
 * maximum duration when it can't. Because show() reads the setters' values only once, call it
 * after them.
 */
public class VideoTrimmerView extends FrameLayout {
    private File video;
    private long maxDuration, minDuration;
    private OnSelectedRangeChangedListener listener;
    private final SeekBar startBar, endBar;

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bars = new LinearLayout(context);
        bars.setOrientation(LinearLayout.VERTICAL);
        startBar = new SeekBar(context);
        endBar = new SeekBar(context);
        bars.addView(startBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bars.addView(endBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(bars, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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

    /**
     * This count is ignored here, since no frames are drawn.
     */
    public VideoTrimmerView setFrameCountInWindow(int count) {
        return this;
    }

    /**
     * This is ignored here; dragging is limited to the two bars.
     */
    public VideoTrimmerView setExtraDragSpace(float space) {
        return this;
    }

    public VideoTrimmerView setOnSelectedRangeChangedListener(OnSelectedRangeChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /** Lays the range over the video: from its start, as long as the video and the maximum allow. */
    public void show() {
        long length = videoLength();
        startBar.setOnSeekBarChangeListener(null);
        endBar.setOnSeekBarChangeListener(null);
        startBar.setMax((int) Math.max(0, length - minDuration));
        endBar.setMax((int) length);
        endBar.setMin((int) Math.min(minDuration, length));
        startBar.setProgress(0);
        endBar.setProgress((int) Math.min(maxDuration, length));
        SeekBar.OnSeekBarChangeListener drag = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The other end follows, so that the range stays between the minimum and the maximum.
                if (seekBar == startBar) {
                    endBar.setProgress((int) Math.max(progress + minDuration, Math.min(progress + maxDuration, endBar.getProgress())));
                } else {
                    startBar.setProgress((int) Math.max(progress - maxDuration, Math.min(progress - minDuration, startBar.getProgress())));
                }
                if (listener != null) listener.onSelectRange(startBar.getProgress(), endBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onSelectRangeStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onSelectRangeEnd(startBar.getProgress(), endBar.getProgress());
            }
        };
        startBar.setOnSeekBarChangeListener(drag);
        endBar.setOnSeekBarChangeListener(drag);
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
