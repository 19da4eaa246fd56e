package com.calrivia.eortvandroid;

/**
 * Plain data holder for one catalogue item read from the content server's JSON: its picture, its
 * link (a playable link, a show id or a language's index) and its name.
 */
public class YTAdapter {
    /**
     * Each field stays null until set.
     */
    public String image,link,name;
}
