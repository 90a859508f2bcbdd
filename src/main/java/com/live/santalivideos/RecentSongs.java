/*
 * Activity that only shows the activity_recent_songs layout.
 */
package com.live.santalivideos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class RecentSongs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_songs);
    }
}
