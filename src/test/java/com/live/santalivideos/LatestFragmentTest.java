/*
 * Robolectric tests of the Latest tab against AppHost's local server. They cover the first fetch
 * into the cache, reuse of cached rows, paging by ten on scroll, pull to refresh, taps that record
 * and open a video, the favourite star, title filtering, and failure cases. Each test starts the
 * full MainActivity, so LatestFragment loads during setup, and each test ends by running pending
 * ad loads out.
 */
package com.live.santalivideos;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.live.santalivideos.fragment.LatestFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LatestFragmentTest {

    /**
     * Opened on the same application as the activity, so it reads the rows the fragment wrote.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @After
    public void finishAdLoads() throws Exception {
        AppHost.finishAdLoads();
    }

    private ListView startWithVideos(int count) throws Exception {
        // The helper waits for child views rather than for the count, because rows appear only
        // after the fetch returns and the list lays out.
        final ListView latest = AppHost.startApp(AppHost.videos(count)).get().findViewById(R.id.lv);
        AppHost.waitFor(() -> latest.getChildCount() > 0);
        return latest;
    }

    @Test
    public void emptyTableFetchesStoresAndShowsFirstPage() throws Exception {
        ListView latest = startWithVideos(25);
        // 25 rows are stored but 10 are shown: the list pages by ten, and the first page comes
        // from the top of the stored rows.
        assertEquals(10, latest.getAdapter().getCount());
        ArrayList<Bean> stored = db.getData();
        assertEquals(25, stored.size());
        assertEquals("Video 25", stored.get(24).getTitle());
        assertEquals("25:00", stored.get(24).getDuration());
        // The served JSON has no isFav field, so stored rows start at 0.
        assertEquals("0", stored.get(24).getIsFav());
        assertEquals("Video 1", ((Bean) latest.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void cachedRowsShowWithoutFetching() throws Exception {
        // With a cached row present the fragment shows the cache instead of fetching. The sleep
        // gives any stray fetch time to write before the row count is checked.
        db.addData(new Bean("2:00", "2024-01-01", "Cached", "cached1", "d", "0"));
        MainActivity activity = AppHost.startApp(AppHost.videos(5)).get();
        ListView latest = activity.findViewById(R.id.lv);
        assertEquals(1, latest.getAdapter().getCount());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        Thread.sleep(500);
        assertEquals(1, db.getData().size());
    }

    @Test
    public void scrollingToTheLastRowAppendsTheNextPage() throws Exception {
        final ListView latest = startWithVideos(25);
        // Selecting row 9, the last of the first page, loads rows 11 to 20. Selecting row 19 then
        // loads the final 5, for 25 in all, and no footer remains once a page is in.
        latest.setSelection(9);
        AppHost.waitFor(() -> latest.getAdapter().getCount() == 20);
        assertEquals(0, latest.getFooterViewsCount());
        latest.setSelection(19);
        AppHost.waitFor(() -> latest.getAdapter().getCount() == 25);
        assertEquals(0, latest.getFooterViewsCount());
    }

    @Test
    public void pullToRefreshStoresNewVideosAndStopsTheSpinner() throws Exception {
        MainActivity activity = AppHost.startApp(AppHost.videos(12)).get();
        final SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        AppHost.waitFor(() -> db.getData().size() == 12 && !swipe.isRefreshing());
        // Only the data file changes, so the same address now answers with 14 videos. onRefresh is
        // called directly, as a pull would call it.
        AppHost.serve(AppHost.videos(14));
        AppHost.fragment(activity, LatestFragment.class).onRefresh();
        AppHost.waitFor(() -> db.getData().size() == 14 && !swipe.isRefreshing());
        // The new videos are stored after the earlier ones, with id14 last.
        assertEquals("id14", db.getData().get(13).getUrl());
    }

    @Test
    public void tapRecordsTheVideoAndOpensItAfterTheAdStep() throws Exception {
        ListView latest = startWithVideos(12);
        // Row 2 is the third video, url id3. The tap puts it first in fetchAll and opens it.
        Intent played = AppHost.play((MainActivity) latest.getContext(), latest, 2);
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals("vnd.youtube:id3", played.getDataString());
        assertTrue(played.getBooleanExtra("force_fullscreen", false));
        assertEquals("id3", db.fetchAll().get(0).getUrl());
    }

    @Test
    public void withoutTheVideoAppTheTapOpensTheWebPage() throws Exception {
        ListView latest = startWithVideos(12);
        // With activity checks on, starting an intent that nothing resolves fails, so only the
        // browser registered below can handle the play, and the tap falls back to the watch page
        // for id1.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=id1"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getData(), AppHost.play((MainActivity) latest.getContext(), latest, 0).getData());
    }

    @Test
    public void starFlipsTheFavouriteInTableRowAndImage() throws Exception {
        ListView latest = startWithVideos(12);
        // Child 1 is the second row, id2. The star view is looked up again after each click
        // because the list may rebind its rows.
        ImageView star = latest.getChildAt(1).findViewById(R.id.imgFav_custom);
        star.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        star = latest.getChildAt(1).findViewById(R.id.imgFav_custom);
        // One tap sets the row's flag, adds the favourite and shows the marked star, and the
        // second tap reverses all three.
        assertEquals("1", ((Bean) latest.getAdapter().getItem(1)).getIsFav());
        assertEquals("id2", db.getFavoriteData().get(0).getUrl());
        assertEquals(R.drawable.ic_star_marked_30dp, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        star = latest.getChildAt(1).findViewById(R.id.imgFav_custom);
        assertEquals("0", ((Bean) latest.getAdapter().getItem(1)).getIsFav());
        assertTrue(db.getFavoriteData().isEmpty());
        assertEquals(R.drawable.ic_star_unmarked_white_30dp, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void filterListNarrowsToMatchingTitlesAndEmptyTextShowsAll() throws Exception {
        final ListView latest = startWithVideos(12);
        LatestFragment fragment = AppHost.fragment((MainActivity) latest.getContext(), LatestFragment.class);
        // The lower-case query matches Video 1 and Video 10 among the 10 loaded rows, so 2 rows
        // remain with Video 10 second.
        fragment.filterList("video 1");
        AppHost.waitFor(() -> latest.getAdapter().getCount() == 2);
        assertEquals("Video 10", AppHost.title(latest, 1));
        // A tap and a star act on the row shown.
        assertEquals("vnd.youtube:id10", AppHost.play((MainActivity) latest.getContext(), latest, 1).getDataString());
        latest.getAdapter().getView(1, null, latest).findViewById(R.id.imgFav_custom).performClick();
        assertEquals("id10", db.getFavoriteData().get(0).getUrl());
        fragment.filterList("");
        // Clearing the filter returns the 10 loaded rows, and row 9, Video 10, keeps the flag that
        // was set through the filtered view.
        AppHost.waitFor(() -> latest.getAdapter().getCount() == 10);
        assertEquals("1", ((Bean) latest.getAdapter().getItem(9)).getIsFav());
    }

    @Test
    public void emptyServerAnswerStopsTheSpinner() throws Exception {
        // An empty JSON array leaves no rows but must still end the refresh spinner.
        MainActivity activity = AppHost.startApp("[]").get();
        final SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        AppHost.waitFor(() -> !swipe.isRefreshing());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());
    }

    @Test
    public void fetchEndingAfterTheScreenClosedOnlyStoresTheRows() throws Exception {
        ArrayList<Runnable> fetches = new ArrayList<>();
        // Fetch tasks are collected instead of run, so the single fetch can be run by hand after
        // the activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        AppHost.startApp(AppHost.videos(3)).pause().stop().destroy();
        fetches.get(0).run();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no screen left the rows are still stored.
        assertEquals(3, db.getData().size());
    }

    @Test
    public void serverRowMissingAFieldKeepsTheRowsBeforeIt() throws Exception {
        // With title removed from the second object, only video 1 is stored, so parsing keeps the
        // rows before the first row that lacks a field.
        String json = AppHost.videos(3).replace("\"title\":\"Video 2\",", "");
        MainActivity activity = AppHost.startApp(json).get();
        final SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        AppHost.waitFor(() -> !swipe.isRefreshing());
        assertEquals(1, db.getData().size());
        assertEquals("id1", db.getData().get(0).getUrl());
    }
}
