/*
 * Shows the favourite videos stored in the local database in a list, and opens a tapped one in the
 * YouTube app after an interstitial ad. onCreateView loads the favourites into arrayList, binds
 * them to a CustomListAdapter with this fragment as its ClickListener, and starts loading the
 * first ad. A tap shows the ad if it is ready, then sets a listener that starts the video intent
 * when the ad closes or fails to load. onCustomClick flips a row's favourite flag in the database
 * and in arrayList. update reloads arrayList from the database in reverse order.
 */
package com.live.santalivideos.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.live.santalivideos.Bean;
import com.live.santalivideos.ClickListener;
import com.live.santalivideos.CustomListAdapter;
import com.live.santalivideos.DatabaseHandler;
import com.live.santalivideos.R;
import com.live.santalivideos.utils.AppPrefs;
import com.live.santalivideos.utils.BeanTest;

import java.util.ArrayList;
import java.util.Collections;

public class FavouriteFragment extends Fragment implements ClickListener {

    private CustomListAdapter arrayAdapter;
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;

    AppPrefs appPrefs;

    ListView lv1;
    TextView textView;
    /**
     * The list handed to the adapter. update clears and refills this same object so the adapter
     * sees the new rows.
     */
    ArrayList<Bean> arrayList = new ArrayList<>();
    ArrayList<BeanTest> beanTests = new ArrayList<>();
    ArrayList<Bean> al_beans = new ArrayList<>();
    private DatabaseHandler db;
    ArrayList<String> list = new ArrayList<>();

    public FavouriteFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recent, null, false);
        db = new DatabaseHandler(getActivity());

        lv1 = view.findViewById(R.id.list);
        appPrefs=AppPrefs.getInstance(getContext());

        // Replaces the empty initial list. The adapter below is built on this returned list
        // object.
        arrayList = db.getFavoriteData();

        adRequest = new AdRequest.Builder().build();

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getActivity().getString(R.string.interstitial_ad_unit_id));
        // Loading starts here so an ad may already be ready by the first tap.
        interstitialAd.loadAd(adRequest);

        arrayAdapter = new CustomListAdapter(getActivity(), R.layout.custom_list_layout, arrayList, FavouriteFragment.this);
        lv1.setAdapter(arrayAdapter);

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                // If the ad is not loaded yet, it is requested again, and the listener set below
                // shows it once it arrives.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    interstitialAd.loadAd(adRequest);
                }

                final Intent appIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("vnd.youtube:" + arrayList.get(i).getUrl()));
                // This try only wraps building the listener. startActivity runs inside play, which
                // has its own catch.
                try {
                    // Each tap replaces the ad listener, so the callbacks open only the most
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

                        // Nothing opens when no app handles the video.
                        private void play() {
                            try {
                                getActivity().startActivity(appIntent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // When an ad requested by a tap finishes loading, it is shown at once,
                            // and closing it then triggers play.
                            interstitialAd.show();
                        }
                    });
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("fav resume","call true");

    }

    public void update()
    {
            // Clears the list in place rather than reassigning it, so the adapter keeps pointing
            // at the same list.
            arrayList.clear();
            // A new handler replaces the one created in onCreateView.
            db = new DatabaseHandler(getContext());
            arrayList.addAll(db.getFavoriteData());
            // Reverses the database order; for example, rows A, B, C display as C, B, A.
            Collections.reverse(arrayList);
            arrayAdapter.notifyDataSetChanged();
    }



    @Override
    public void onCustomClick(View view, int pos) {

        // pos indexes arrayList directly, which is the list the adapter was built on.
        Bean bean = arrayList.get(pos);

        // isFav holds text. Any value other than "0" is treated as set and is cleared to "0".
        if (bean.getIsFav().equals("0")) {
            boolean isupdate = db.updateFavorite(bean.getUrl(), "1");
            if (isupdate) {
                // The in-memory row changes only when the database update reports success, which
                // keeps the two in step.
                arrayList.get(pos).setIsFav("1");

                Log.v("posPos", "..." + pos + " " + bean.getIsFav());
            } else {
                Log.v("posPos", "...00000");
            }
        } else {
            boolean isupdate = db.updateFavorite(bean.getUrl(), "0");
            if (isupdate) {
                arrayList.get(pos).setIsFav("0");
                Log.v("posPos", "..." + pos + " " + bean.getIsFav());
            } else {
                Log.v("posPos", "...1111111111");
            }
        }
        // Redraws the rows so the adapter reads the new flag.
        arrayAdapter.notifyDataSetChanged();
    }
}
