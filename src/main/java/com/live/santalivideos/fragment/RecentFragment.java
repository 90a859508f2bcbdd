/*
 * Lists videos read from the local database and opens a tapped one in an app that handles the
 * vnd.youtube scheme, after an interstitial ad. onCreateView loads the rows and hands them to a
 * RecentListAdapter that shares the same ArrayList, starts loading the ad and installs the click
 * handler. onResume then refills that shared list in reverse order and tells the adapter to
 * redraw. A tap never starts the video directly: it replaces the ad listener, and the video opens
 * only from that listener, once the ad closes or fails to load.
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
import com.live.santalivideos.DatabaseHandler;
import com.live.santalivideos.R;

import java.util.ArrayList;
import java.util.Collections;

public class RecentFragment extends Fragment{
    /**
     * The adapter gets this same object, so after onCreateView it must be changed in place, never
     * reassigned, or the adapter keeps showing the old list.
     */
    private ArrayList<Bean> arrayList = new ArrayList<>();
    private DatabaseHandler db;
    private RecentListAdapter arrayAdapter;
    ListView lv1;
    TextView textView;
    private AdRequest adRequest;
    /**
     * Created once per view; its listener is replaced on every tap, so the callbacks always use
     * the video of the latest tap.
     */
    private InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recent,null,false);
        db = new DatabaseHandler(getActivity());
        lv1 = (ListView)view.findViewById(R.id.list);
        // Replaces the initial empty list; the adapter built below receives this exact instance.
        arrayList = db.fetchAll();

        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getActivity().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(adRequest);

        Log.d("arraySize","size"+arrayList.size());
        arrayAdapter = new RecentListAdapter(getActivity(), R.layout.custom_list_layout, arrayList);
        lv1.setAdapter(arrayAdapter);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else {
                    // No ad is ready yet, so another is requested; the listener set below shows it
                    // from onAdLoaded when it arrives.
                    interstitialAd.loadAd(adRequest);
                }

                // The Bean's URL field is used as a bare video id after the vnd.youtube: prefix,
                // the same way the adapter builds thumbnail addresses from it.
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( "vnd.youtube:" + arrayList.get(position).getUrl()));
                try {
                    appIntent.putExtra("force_fullscreen",true);

                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Playing only after close means the video starts once the user
                            // dismisses the ad.
                            play();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // A failed ad load still opens the video, so a missing ad does not
                            // block playback.
                            play();
                        }

                        // Nothing opens when no app handles the video.
                        private void play() {
                            try {
                                getActivity().startActivity(appIntent);
                            } catch (ActivityNotFoundException ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            interstitialAd.show();
                        }
                    });


                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refilling in place keeps the adapter, which holds this same list, in step. Reversing
        // shows the rows in the opposite order to fetchAll, and since onResume follows
        // onCreateView, the first display is already reversed.
        arrayList.clear();
        arrayList.addAll(db.fetchAll());
        Collections.reverse(arrayList);
        arrayAdapter.notifyDataSetChanged();
    }
}
