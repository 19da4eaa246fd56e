/*
 * Holds one feed item's views, found once when the holder is built, and the MediaObject it shows.
 * onBind stores that object and loads its thumbnail through the caller's Glide RequestManager.
 * VideoPlayerRecyclerView then reads mediaObject.video and shows or hides the thumbnail, so both
 * classes share those two fields.
 */
package com.calrivia.eortvandroid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkTextView;

/**
 * One post of the short-video feed (layout listitem): the video with its thumbnail until it plays,
 * the uploader, caption, sound and counts, and the action buttons that VideoPlayerRecyclerAdapter
 * wires up.
 */
public class VideoPlayerViewHolder extends RecyclerView.ViewHolder {

    public TextView music, comm, likess, viewscount, nametext, username, follow, promo;
    public AutoLinkTextView caption;
    public ImageView profileimage, thumbnail;
    public View browse, menu, comments, like, share, duet, flag, heart, heartfilled, promotecard, prorel, cardView;
    public VideoView videoView;
    /**
     * Package-private for the player; null before the first onBind, and playVideo skips a holder
     * in that state.
     */
    MediaObject mediaObject;

    public VideoPlayerViewHolder(View itemView) {
        super(itemView);
        music = itemView.findViewById(R.id.music);
        comm = itemView.findViewById(R.id.comm);
        likess = itemView.findViewById(R.id.likess);
        viewscount = itemView.findViewById(R.id.viewscount);
        nametext = itemView.findViewById(R.id.nametext);
        username = itemView.findViewById(R.id.username);
        follow = itemView.findViewById(R.id.follow);
        promo = itemView.findViewById(R.id.promo);
        caption = itemView.findViewById(R.id.caption);
        // Set once per holder, so every caption bound later has its hashtags detected.
        caption.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG);
        profileimage = itemView.findViewById(R.id.profileimage);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        browse = itemView.findViewById(R.id.browse);
        menu = itemView.findViewById(R.id.menu);
        comments = itemView.findViewById(R.id.comments);
        like = itemView.findViewById(R.id.like);
        share = itemView.findViewById(R.id.share);
        duet = itemView.findViewById(R.id.duet);
        flag = itemView.findViewById(R.id.flag);
        heart = itemView.findViewById(R.id.heart);
        heartfilled = itemView.findViewById(R.id.heartfilled);
        promotecard = itemView.findViewById(R.id.promotecard);
        prorel = itemView.findViewById(R.id.prorel);
        cardView = itemView.findViewById(R.id.card);
        videoView = itemView.findViewById(R.id.video);
    }

    /** Shows the post's thumbnail; the feed's VideoPlayerRecyclerView plays the video when it is in view. */
    public void onBind(MediaObject mediaObject, RequestManager requestManager) {
        this.mediaObject = mediaObject;
        // A reused holder may still have its thumbnail hidden from an earlier playback, so it is
        // shown again here.
        thumbnail.setVisibility(View.VISIBLE);
        // Loading into the same ImageView through Glide replaces any earlier request for it, so a
        // recycled row does not show a stale picture.
        requestManager.load(mediaObject.thumbnail).into(thumbnail);
    }
}
