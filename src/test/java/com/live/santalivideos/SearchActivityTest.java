/*
 * Tests the search screen as a user reaches it. The setup starts MainActivity with twelve served
 * videos, waits for its latest list to fill, opens search from the menu, and builds SearchActivity
 * from the intent that was started. Each test types through type(), which returns only once the
 * progress view has gone. Each test then checks the filtered adapter, or the intent and the recent
 * database that a tapped card leaves.
 */
package com.live.santalivideos;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity search;
    private ListView list;

    @Before
    public void openSearchFromMainActivity() throws Exception {
        MainActivity main = AppHost.startApp(AppHost.videos(12)).get();
        final ListView latest = main.findViewById(R.id.lv);
        // The menu is clicked only after the latest list has rows, so search opens with the videos
        // already loaded.
        AppHost.waitFor(() -> latest.getChildCount() > 0);
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        list = search.findViewById(R.id.list);
        // Search starts with all twelve videos, so each later count is a narrowing of those
        // twelve.
        assertEquals(12, list.getAdapter().getCount());
    }

    @After
    public void finishAdLoads() throws Exception {
        AppHost.finishAdLoads();
    }

    private void type(String text) throws Exception {
        ((EditText) search.findViewById(R.id.search)).setText(text);
        // Setting the text starts a search that shows progress at once. The loop then idles the
        // main looper in 200 ms steps until progress is gone, so the adapter is read only after
        // that.
        assertEquals(View.VISIBLE, search.progress.getVisibility());
        AppHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return search.progress.getVisibility() == View.GONE;
        });
    }

    @Test
    public void typingNarrowsToMatchingTitlesAndHidesProgress() throws Exception {
        // Matching ignores case. Going by these assertions, "VIDEO 1" keeps four titles, and
        // "Video 12" is the fourth row.
        type("VIDEO 1");
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Video 12", AppHost.title(list, 3));

        type("no such video");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void tappingACardOpensTheVideoAndMovesItToTheEndOfRecent() throws Exception {
        // "video 2" keeps the video whose url is id2 in the first row, and that row's card is the
        // one tapped.
        type("video 2");
        list.getAdapter().getView(0, null, list).findViewById(R.id.parent).performClick();
        Intent played = shadowOf(search).getNextStartedActivity();
        assertEquals("vnd.youtube:id2", played.getDataString());
        assertEquals(true, played.getBooleanExtra("force_fullscreen", false));
        ArrayList<Bean> recent = new DatabaseHandler(search).getData();
        // The size stays at twelve with id2 at index 11, so the tapped video was moved to the end
        // and not added again.
        assertEquals(12, recent.size());
        assertEquals("id2", recent.get(11).getUrl());
    }
}
