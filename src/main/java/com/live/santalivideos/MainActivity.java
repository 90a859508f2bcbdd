/*
 * Hosts a three-tab pager over one latest-videos fragment, one favourites fragment and one recent
 * fragment, plus a search menu item. The fragments are created once with the activity, and the
 * pager always hands back those same instances, so the page-change listener can find the
 * favourites tab by identity. When the launching intent carries a URL extra, onCreate stores the
 * video in the recent table through DatabaseHandler and then asks for it to be opened full screen
 * through the video app's URI scheme.
 */
package com.live.santalivideos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.live.santalivideos.fragment.FavouriteFragment;
import com.live.santalivideos.fragment.LatestFragment;
import com.live.santalivideos.fragment.RecentFragment;

import java.util.ArrayList;

/**
 * Tabs for the latest, favourite and recently played videos. Started from a notification with
 * URL, TITLE and DURATION extras, it records that video as played and opens it.
 */
public class MainActivity extends AppCompatActivity {

    public ArrayList<Bean> arrayList = new ArrayList<>();

    private final FavouriteFragment favouriteFragment = new FavouriteFragment();
    /**
     * This order fixes the tab order and must match titles index by index, because getItem,
     * getCount and getPageTitle all index these arrays by position.
     */
    private final Fragment[] fragments = {new LatestFragment(), favouriteFragment, new RecentFragment()};
    private final int[] titles = {R.string.latest, R.string.favourites, R.string.recent};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // The favourites list is read again each time its tab is shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (fragments[position] == favouriteFragment) {
                    favouriteFragment.update();
                }
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        Intent intent = getIntent();
        String url = intent.getStringExtra("URL");
        // A plain launcher start has no URL extra, so nothing is recorded or opened. TITLE and
        // DURATION may be null and are stored as given.
        if (url != null) {
            // The video is recorded before the view intent starts, so the Recent tab already lists
            // it when the user comes back. Its flag starts at 0.
            new DatabaseHandler(this).addRecent(new Bean(intent.getStringExtra("DURATION"), null,
                    intent.getStringExtra("TITLE"), url, null, "0"));
            // The URL extra is a bare video id: id7 gives vnd.youtube:id7, which is what
            // NotificationTest expects.
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + url));
            appIntent.putExtra("force_fullscreen", true);
            startActivity(appIntent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
