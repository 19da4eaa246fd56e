package com.calrivia.eortvandroid;

/**
 * Row model of the video grids. The rows read their data through getRef, so Firebase only needs the
 * no-argument constructor.
 */
public class VideoAdapter {
}
