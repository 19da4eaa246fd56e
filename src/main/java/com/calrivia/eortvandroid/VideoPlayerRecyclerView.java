/*
 * Decides which feed item plays. After a scroll comes to rest, or after a child attaches while
 * nothing plays, playVideo starts the holder with the most pixels inside the list and stops the
 * previous one first. The field playing is the only record of the active holder; stop clears it,
 * while pausePlayer leaves it set.
 */
package com.calrivia.eortvandroid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The short-video feed's list: when scrolling stops, the post most in view plays its video in its own
 * VideoView, looping, and the one that played before stops.
 */
public class VideoPlayerRecyclerView extends RecyclerView {
    private VideoPlayerViewHolder playing;

    public VideoPlayerRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) playVideo();
            }
        });
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Posted so the measurement runs after layout, when the new child has its real
                // bounds; once something plays, later attaches change nothing.
                if (playing == null) post(VideoPlayerRecyclerView.this::playVideo);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A detached view's video stops instead of running off screen.
                if (playing != null && playing.itemView == view) stop();
            }
        });
    }

    /** Plays the post that shows the most of itself, unless it is already playing. */
    public void playVideo() {
        VideoPlayerViewHolder best = null;
        int bestShown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // E.g. a child from -300 to 500 in a 1000-pixel list shows 500; one off screen scores
            // zero or less and never beats the starting 0.
            int shown = Math.min(child.getBottom(), getHeight()) - Math.max(child.getTop(), 0);
            if (shown > bestShown && getChildViewHolder(child) instanceof VideoPlayerViewHolder) {
                best = (VideoPlayerViewHolder) getChildViewHolder(child);
                bestShown = shown;
            }
        }
        // A settled scroll on the same item does not restart it, and a holder that was never bound
        // is skipped.
        if (best == null || best == playing || best.mediaObject == null) return;
        stop();
        playing = best;
        VideoPlayerViewHolder holder = best;
        // The thumbnail stays over the view until the media is prepared.
        holder.videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            holder.thumbnail.setVisibility(View.INVISIBLE);
        });
        holder.videoView.setVideoPath(holder.mediaObject.video);
        holder.videoView.start();
    }

    public void pausePlayer() {
        if (playing != null) playing.videoView.pause();
    }

    private void stop() {
        if (playing == null) return;
        playing.videoView.stopPlayback();
        playing.thumbnail.setVisibility(View.VISIBLE);
        playing = null;
    }
}
