/*
 * Opens the grid screen with a category or a language key and checks its list, search filter and
 * taps against the content the booted device serves. Every test opens a fresh screen through
 * grid(), which always adds the same user and the dark theme. key2 is null for a category and a
 * number for a language. Taps are checked through the next started activity's intent.
 */
package com.calrivia.eortvandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridMoviesActivityTest {

    @Before
    public void boot() throws Exception {
        Device.boot();
    }

    private GridMoviesActivity grid(String key1, String key2) throws Exception {
        return Device.open(GridMoviesActivity.class, new Intent().putExtra("key1", key1).putExtra("key2", key2)
                .putExtra("uid", "demo-user-0001").putExtra("theme", "Dark"));
    }

    @Test
    public void aCategoryListsItsMoviesAndPlaysOne() throws Exception {
        // The served category holds three movies, so the adapter counts three before any
        // filtering.
        GridMoviesActivity grid = grid("Tourism", null);
        assertEquals("Tourism", Device.text(grid, R.id.type));
        RecyclerView movies = grid.findViewById(R.id.rec1);
        assertEquals(3, movies.getAdapter().getItemCount());
        movies.getChildAt(0).performClick();
        Intent player = shadowOf(grid).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/media/clip.mp4", player.getStringExtra("key3"));
    }

    @Test
    public void theSearchBoxLeavesOnlyTheMatchingTitles() throws Exception {
        GridMoviesActivity grid = grid("Tourism", null);
        RecyclerView movies = grid.findViewById(R.id.rec1);
        // "vie 13" matches only inside "Movie 13", which shows the filter matches text anywhere in
        // a title, not just at its start.
        Device.type(grid, R.id.textView35, "vie 13");
        Device.settle();
        assertEquals(1, movies.getAdapter().getItemCount());
        assertEquals("Movie 13", ((TextView) movies.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // "Trailer" matches nothing, and clearing the box brings all three back. The filter
        // therefore works from the full list each time rather than narrowing the previous result.
        Device.type(grid, R.id.textView35, "Trailer");
        assertEquals(0, movies.getAdapter().getItemCount());
        Device.type(grid, R.id.textView35, "");
        assertEquals(3, movies.getAdapter().getItemCount());
    }

    @Test
    public void aLanguageListsItsShowsAndOpensTheShowPage() throws Exception {
        // A language lists shows instead of movies. Tapping one hands its section and show key to
        // the show page.
        GridMoviesActivity grid = grid("Languages", "1");
        RecyclerView shows = grid.findViewById(R.id.rec1);
        assertEquals(1, shows.getAdapter().getItemCount());
        shows.getChildAt(0).performClick();
        Intent show = shadowOf(grid).getNextStartedActivity();
        assertEquals(MovieDescriptionActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("Originals", show.getStringExtra("key1"));
        assertEquals("s2", show.getStringExtra("key2"));
    }
}
