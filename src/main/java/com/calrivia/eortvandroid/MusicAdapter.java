package com.calrivia.eortvandroid;

/**
 * Plain data holder for one track of Tok Music, mapped by Firebase through its public fields and the
 * no-argument constructor.
 */
public class MusicAdapter {
    /**
     * The field names must match the database keys. Missing keys stay null.
     */
    public String name,by,time,image;

    public String getName() {
        return name;
    }

    public String getBy() {
        return by;
    }

    public String getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }
}
