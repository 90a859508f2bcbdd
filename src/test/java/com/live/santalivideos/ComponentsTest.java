/*
 * Robolectric tests of single components outside the tab flow: a plain activity start, the row
 * adapters and their title filters, DatabaseHandler's tables and upgrade, and the Common helpers
 * for dates, text, numbers, files, keyboard and connectivity. The adapter tests all build their
 * lists over the same three sample videos, two of whose titles contain Song.
 */
package com.live.santalivideos;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.live.santalivideos.fragment.FavouriteAdapter;
import com.live.santalivideos.fragment.FavouriteListAdapter;
import com.live.santalivideos.fragment.RecentListAdapter;
import com.live.santalivideos.utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns fresh Bean objects on each call, so a flag changed in one adapter cannot leak into
     * another. The second row is a favourite.
     */
    private static ArrayList<Bean> videos() {
        return new ArrayList<>(Arrays.asList(
                new Bean("1:00", "2024-01-01", "Dong Song", "a", "d", "0"),
                new Bean("2:00", "2024-01-01", "Karam Song", "b", "d", "1"),
                new Bean("3:00", "2024-01-01", "Flute", "c", "d", "0")));
    }

    @Test
    public void recentSongsOpensWithItsLayout() {
        RecentSongs activity = Robolectric.buildActivity(RecentSongs.class).setup().get();
        assertNotNull(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rowAdaptersShowRowsAndFilterByTitle() throws Exception {
        ListView rows = new ListView(app);
        // This adapter is checked only for row binding, not for filtering.
        rows.setAdapter(new Listyoutubecustomadapter(app, R.layout.listyoutubecustom_layout, videos()));
        assertEquals("Karam Song", AppHost.title(rows, 1));
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("3:00", ((TextView) row.findViewById(R.id.duration)).getText().toString());

        for (final ArrayAdapter<Bean> adapter : Arrays.<ArrayAdapter<Bean>>asList(
                new FavouriteAdapter(app, R.layout.custom_list_layout, videos()),
                new FavouriteListAdapter(app, R.layout.listyoutubecustom_layout, videos()),
                new RecentListAdapter(app, R.layout.custom_list_layout, videos()))) {
            final ListView list = new ListView(app);
            list.setAdapter(adapter);
            ((Filterable) adapter).getFilter().filter("SONG");
            // Filter results are published through the main looper, so the count is polled rather
            // than read at once.
            AppHost.waitFor(() -> adapter.getCount() == 2);
            assertEquals("Karam Song", AppHost.title(list, 1));
            ((Filterable) adapter).getFilter().filter("");
            AppHost.waitFor(() -> adapter.getCount() == 3);
            assertEquals("Flute", AppHost.title(list, 2));
        }
    }

    @Test
    public void favouritesTableAddsAndDeletesAndUpgradeKeepsIt() {
        DatabaseHandler db = new DatabaseHandler(app);
        // Both calls report success. A second delete of url a finds no row and returns false.
        assertTrue(db.addFavorite(videos().get(0)));
        assertTrue(db.deleteFavourite("a"));
        assertFalse(db.deleteFavourite("a"));

        // A video of the Recent table stays there when it is added to Favourites.
        db.addData(videos().get(1));
        assertTrue(db.addFavorite(videos().get(1)));
        assertEquals(1, db.getData().size());

        // An upgrade rebuilds the Recent cache and keeps the other tables.
        db.addRecent(videos().get(2));
        // Called directly with versions 1 and 2 rather than by opening a newer database.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertTrue(db.getData().isEmpty());
        assertEquals("c", db.fetchAll().get(0).getUrl());
        assertTrue(db.deleteFavourite("b"));
    }

    @Test
    public void commonDateTextAndNumberRules() throws Exception {
        // Today's date in dd-MM-yyyy form passes checkDate, and a past date fails it.
        assertTrue(Common.checkDate(new SimpleDateFormat("dd-MM-yyyy").format(new Date())));
        assertFalse(Common.checkDate("01-01-2001"));
        // Text in yyyy-MM-dd form becomes dd-MMM-yyyy with a month abbreviation, and text that
        // cannot be parsed gives an empty string.
        assertEquals("05-Mar-2024", Common.changeDateFormat("2024-03-05"));
        assertEquals("", Common.changeDateFormat("5 March"));
        // The moment is 26 h 3 min ahead. 26 h is 1 day and 2 h, so remainTime, given that
        // moment's date and 12-hour time, should read 1 Day, 2 Hr, 3 Min.
        long ahead = System.currentTimeMillis() + (26 * 60 + 3) * 60 * 1000L;
        assertEquals("1 Day, 2 Hr, 3 Min", Common.remainTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date(ahead)),
                new SimpleDateFormat("hh:mm aa").format(new Date(ahead))));
        assertEquals("Santali Video Song", Common.toTitleCase("santali video song"));
        // The double 2.675 is expected to give 2.67, and a long gets two decimal places, so 5
        // becomes 5.00.
        assertEquals("2.67", Common.getBigDecimalValue(2.675));
        assertEquals("5.00", Common.getBigDecimalValue(5L, 2));

        File file = File.createTempFile("video", ".tmp");
        // A real file is deleted and true is returned, while a blank path returns false.
        assertTrue(Common.deleteFileFromStorage(file.getPath()));
        assertFalse(file.exists());
        assertFalse(Common.deleteFileFromStorage(" "));
    }

    @Test
    public void commonKeyboardAndConnectivity() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.search);
        box.requestFocus();
        // The shadow is also told which view has focus, so getCurrentFocus returns the box when
        // the keyboard helpers run.
        shadowOf(activity).setCurrentFocus(box);
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        Common.showSoftKeyBoard(activity);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        Common.hideSoftKeyBoard(activity);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        assertTrue(Common.isConnected(app));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes both connectivity checks false. isConnected also posts a
        // toast, which appears once the main looper runs.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Common.isInternetAvailable(app));
        assertFalse(Common.isConnected(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
