/*
 * Robolectric tests of MainActivity's tabs with 12 served videos. They cover tab titles and order,
 * starring rows on Latest and then viewing and unstarring them on Favourites, and playing videos
 * and then viewing them on Recent. Each test starts with Latest loaded and ends by letting pending
 * ad loads time out.
 */
package com.live.santalivideos;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.live.santalivideos.fragment.FavouriteFragment;
import com.live.santalivideos.fragment.RecentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ListView latest;

    @Before
    public void startApp() throws Exception {
        activity = AppHost.startApp(AppHost.videos(12)).get();
        latest = activity.findViewById(R.id.lv);
        AppHost.waitFor(() -> latest.getChildCount() > 0);
    }

    @After
    public void finishAdLoads() throws Exception {
        AppHost.finishAdLoads();
    }

    /**
     * Selecting a tab makes the pager attach its fragment, and the list is then read from that
     * fragment's view.
     */
    private ListView selectTab(int position, Class<? extends Fragment> type) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        return AppHost.fragment(activity, type).getView().findViewById(R.id.list);
    }

    @Test
    public void startsOnLatestWithThreeTabs() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Latest", tabs.getTabAt(0).getText());
        assertEquals("Favourites", tabs.getTabAt(1).getText());
        assertEquals("Recent", tabs.getTabAt(2).getText());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(10, latest.getAdapter().getCount());
    }

    @Test
    public void favouritesTabListsStarredVideosUntilUnstarred() throws Exception {
        latest.getChildAt(0).findViewById(R.id.imgFav_custom).performClick();
        latest.getChildAt(1).findViewById(R.id.imgFav_custom).performClick();
        ListView favourites = selectTab(1, FavouriteFragment.class);
        assertEquals(2, favourites.getAdapter().getCount());
        // Video 1 was starred before Video 2, yet Favourites shows Video 2 first, so the newest
        // favourite leads.
        assertEquals("Video 2", AppHost.title(favourites, 0));
        assertEquals("vnd.youtube:id2", AppHost.play(activity, favourites, 0).getDataString());

        favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.imgFav_custom).performClick();
        // Leaving the tab and selecting it again makes the activity call update, which reloads the
        // list without the unstarred video.
        selectTab(0, FavouriteFragment.class);
        favourites = selectTab(1, FavouriteFragment.class);
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals("Video 1", AppHost.title(favourites, 0));
    }

    @Test
    public void recentTabListsPlayedVideosNewestFirst() throws Exception {
        AppHost.play(activity, latest, 0);
        AppHost.play(activity, latest, 2);
        ListView recent = selectTab(2, RecentFragment.class);
        assertEquals(2, recent.getAdapter().getCount());
        // Video 3, played last, comes first, and Video 1 comes second.
        assertEquals("Video 3", AppHost.title(recent, 0));
        assertEquals("Video 1", AppHost.title(recent, 1));
        // Row 1 on Recent is Video 1, so playing it opens id1.
        Intent played = AppHost.play(activity, recent, 1);
        assertEquals("vnd.youtube:id1", played.getDataString());
    }
}
