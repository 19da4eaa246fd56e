package com.calrivia.eortvandroid;

/**
 * Plain data holder for one show read from the content server's JSON: its picture and its id.
 */
public class YTAdapter2 {
    /**
     * Each field stays null until set.
     */
    public String image,id;
}
