/*
 * Shows the cached video list page by page, fetching it from a JSON endpoint when the local
 * database is empty or on pull-to-refresh. showData reads every cached row into arrayList.
 * setInShowList copies the next page of up to offset rows into showlist, which the adapter
 * displays, and scrolling to the last row appends another page. GetJson downloads the array in the
 * background, stores each object through DatabaseHandler, then calls showData on the UI thread. A
 * tap records the row as recent and opens it in the YouTube app or a browser after an interstitial
 * ad, and onCustomClick toggles a row's favourite flag.
 */
package com.live.santalivideos.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.live.santalivideos.Bean;
import com.live.santalivideos.ClickListener;
import com.live.santalivideos.CustomListAdapter;
import com.live.santalivideos.DatabaseHandler;
import com.live.santalivideos.MainActivity;
import com.live.santalivideos.R;
import com.live.santalivideos.utils.AppPrefs;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LatestFragment extends Fragment implements ClickListener, SwipeRefreshLayout.OnRefreshListener {


    CustomListAdapter adapter;

    ListView lv;

    /**
     * Every cached row from the database. Each showData call reassigns it.
     */
    ArrayList<Bean> arrayList;
    ArrayList<Bean> showlist = new ArrayList<>();
    /**
     * Page size for setInShowList, and also the minimum row count before scroll paging starts.
     */
    static int offset = 10;
    /**
     * A static counter, shared by all instances, that goes up once per setInShowList call.
     */
    public static int pageCount = 0;

    private InterstitialAd interstitialAd;
    private AdRequest adRequest;

    Button button;

    Context context;
    DatabaseHandler databaseHandler;

    StringBuilder result;
    public static final String TAG = MainActivity.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;
    boolean activityStatus = false;
    private boolean isLoading = false;
    private Handler mHandler;
    private View ftView;

    public void filterList(String text) {
        // Filter.filter runs asynchronously, so the displayed rows change after this method
        // returns.
        adapter.getFilter().filter(text);
    }

    public LatestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_latest, null, false);

        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Footer added in onScroll before a page is appended. setInShowList removes it at its end.
        ftView = mInflater.inflate(R.layout.footer_view, null);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        activityStatus = true;
        context = getActivity();
        databaseHandler = new DatabaseHandler(context);
        arrayList = new ArrayList<>();
        arrayList.clear();
        // showlist is created with the fragment and outlives its view, so clearing it makes a
        // re-created view start again from the first page.
        showlist.clear();
        lv = v.findViewById(R.id.lv);
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(adRequest);
        // The adapter is bound to showlist, the paged subset, while arrayList holds every cached
        // row. Clicks and favourite toggles take the adapter's row at that position, which a
        // filter may have narrowed.
        adapter = new CustomListAdapter(context, R.layout.custom_list_layout, showlist, this);
        // Runs before the adapter is attached. It fills showlist at once when the cache has rows,
        // and otherwise starts a fetch.
        showData();
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    interstitialAd.loadAd(adRequest);
                }

                // The row is recorded as recent before the ad and the video, so it is stored even
                // if neither opens.
                databaseHandler.addRecent(adapter.getItem(i));
                final Intent appIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("vnd.youtube:" + adapter.getItem(i).getUrl()));
                // The browser address for the same id is used when no app handles the video.
                final Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + adapter.getItem(i).getUrl()));
                try {

                    // Each tap sets a new ad listener, so the callbacks open only the most
                    // recently tapped video.
                    appIntent.putExtra("force_fullscreen", true);
                    // The video opens once the ad is closed or could not be loaded
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            play();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            play();
                        }

                        // Opens the video in the app, or in the browser when no app handles it.
                        private void play() {
                            try {
                                getActivity().startActivity(appIntent);
                            } catch (ActivityNotFoundException e) {
                                webIntent.putExtra("force_fullscreen", true);
                                getActivity().startActivity(webIntent);
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // An ad reloaded by a tap is shown as soon as it is ready, and closing
                            // it then runs play.
                            interstitialAd.show();
                        }
                    });
                } catch (ActivityNotFoundException e) {
                    // This catch only guards building the listener. The fallback that normally
                    // applies is the one inside play.
                    webIntent.putExtra("force_fullscreen", true);
                    getActivity().startActivity(webIntent);
                }
            }
        });


        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page when the last row becomes visible
                if (absListView.getLastVisiblePosition() == totalItemCount - 1) {
                    // Paging needs at least offset rows listed, no load in progress, and cached
                    // rows not yet shown. For example, with 25 cached and 20 shown, rows 20 to 24
                    // are appended.
                    if (lv.getCount() >= offset && !isLoading && arrayList.size() > showlist.size()) {
                        int shownBefore = showlist.size();
                        // The footer is added just before the append, which runs synchronously and
                        // removes the footer when it ends.
                        lv.addFooterView(ftView);
                        setInShowList();
                        // shownBefore is the row count before this page, so the list scrolls to the
                        // last previously shown row, e.g. 10 shown gives position 9.
                        lv.smoothScrollToPositionFromTop(shownBefore - 1, shownBefore);

                        Log.v("posPos","...onScroll.."+arrayList.size()+".."+showlist.size());
                    }
                }

            }
        });


        return v;
    }

    @Override
    public void onCustomClick(View view, int pos) {

        Bean bean = adapter.getItem(pos);

        // Any isFav value other than "0" counts as set and is cleared to "0".
        if (bean.getIsFav().equals("0")) {
            boolean isupdate = databaseHandler.updateFavorite(bean.getUrl(), "1");
            if (isupdate) {
                // The in-memory flag changes only after the database reports success.
                bean.setIsFav("1");

                Log.v("posPos", "..." + pos + " " + bean.getIsFav());
            } else {
                Log.v("posPos", "...00000");
            }
        } else {
            boolean isupdate = databaseHandler.updateFavorite(bean.getUrl(), "0");
            if (isupdate) {
                bean.setIsFav("0");
                Log.v("posPos", "..." + pos + " " + bean.getIsFav());
            } else {
                Log.v("posPos", "...1111111111");
            }
        }


        // Redraws so the row reads the new flag.
        adapter.notifyDataSetChanged();
    }

    private void showData() {

        // The spinner is turned off below when cached rows exist; otherwise it is turned off in
        // GetJson.onPostExecute.
        swipeRefreshLayout.setRefreshing(true);

        // Use cached data if present, otherwise fetch from the server
        arrayList = databaseHandler.getData();
        // A null or empty result starts a network fetch, and onPostExecute calls showData again
        // once rows are stored.
        if (arrayList == null || arrayList.size() <= 0) {
            Log.v("showGetDatabase", "showSetDatabase");
            new GetJson().execute();
        } else {

            // Appends the next page rather than the first, because showlist keeps its earlier
            // rows, so a refresh adds after them.
            setInShowList();

            swipeRefreshLayout.setRefreshing(false);
            Log.v("showGetDatabase", "showGetDatabase");
        }
    }

    // Appends the next page of up to offset items to the visible list
    private void setInShowList() {

        Log.v("posPos", "Upper...setInShowList..." + arrayList.size() + ".." + showlist.size());

        // Starts at the first row not yet shown, and size caps the page. For example, 10 shown and
        // 25 cached give rows 10 to 19, and then 20 shown gives rows 20 to 24.
        int i = showlist.size();
        int size = i + offset;

        if (arrayList.size() < size) {
            // Clamped so the last page is shorter and the loop never passes the end of arrayList.
            size = arrayList.size();
        }

        for (int j = i; j < size; j++) {
            try {
                showlist.add(arrayList.get(j));
            } catch (IndexOutOfBoundsException in) {
                in.printStackTrace();
            }
        }
        // Counts every call, including calls that appended no rows because everything was already
        // shown.
        pageCount++;

        adapter.notifyDataSetChanged();
        Log.v("posPos", "Lower...setInShowList..." + arrayList.size() + ".." + showlist.size());
        // This removal also runs for calls from showData, where no footer was added.
        lv.removeFooterView(ftView);

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        activityStatus = true;

    }


    @Override
    public void onRefresh() {
        // Fetches again while the cached rows stay in the database. How repeated rows are stored
        // depends on addData.
        new GetJson().execute();
    }


    private class GetJson extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // The endpoint address comes from AppPrefs. Any failure, from connecting through
                // parsing, lands in the catch below, and rows stored before the failure stay
                // stored.
                URL url = new URL(AppPrefs.getInstance(context).getVideoApiUrl());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                // result is a fragment field, and it is written on the worker thread.
                result = new StringBuilder();

                String line;
                // readLine drops line breaks, so the body is joined without them, which JSON
                // parsing does not need.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();
                urlConnection.disconnect();
                String response = result.toString();

                Log.e(TAG, "PARSING errorrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr" + response);

                // The body must be a top-level JSON array; anything else throws and is only
                // logged.
                JSONArray jsonArray = new JSONArray(response);
                Log.d("jsonsize", "" + jsonArray.length());
                for (int i = 0, n = jsonArray.length(); i < n; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    // Each object needs the keys duration, created_at, title, url and description.
                    // A missing key makes getString throw, which skips the rest of the array.
                    databaseHandler.addData(new Bean(object.getString("duration"), object.getString("created_at"), object.getString("title"), object.getString("url"), object.getString("description"), "0"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Nothing is shown once the screen has closed.
            if (getActivity() == null) {
                return;
            }
            ((MainActivity) getActivity()).arrayList.clear();
            swipeRefreshLayout.setRefreshing(false);
            // showlist is not cleared here, so setInShowList continues from the rows already
            // shown. With no rows stored, showData would only fetch again.
            if (!databaseHandler.getData().isEmpty()) {
                showData();
            }
        }
    }


}
