package com.calrivia.eortvandroid;

/**
 * One post of the short-video feed, mapped by Firebase from EOR Tok2/<key> through its public fields
 * and the no-argument constructor: the video and its thumbnail, the caption, and the sound it uses.
 */
public class MediaObject {
    /**
     * Each field name must match a key under the post. A key that is absent leaves its field null.
     */
    public String key,video,thumbnail,caption,song,by;

    public String getKey() {
        return key;
    }

    public String getSong() {
        return song;
    }

    public String getBy() {
        return by;
    }

    public String getCaption() {
        return caption;
    }
}
