/*
 * Loads every cached video row once from DatabaseHandler.getData into a SearchListAdapter, then
 * filters that adapter by the typed text on each change. Each keystroke shows the progress bar
 * before the asynchronous filter runs. The adapter hides the bar again once it shows the results,
 * which is why progress is a field it can reach.
 */
package com.live.santalivideos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Searches the cached videos by title as the user types; SearchListAdapter hides progress once
 * the rows are shown.
 */
public class SearchActivity extends AppCompatActivity {

    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        progress = findViewById(R.id.progress);
        // The list is read only once, so rows stored later appear only when this screen is opened
        // again.
        final SearchListAdapter adapter = new SearchListAdapter(this, new DatabaseHandler(this).getData());
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);

        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                progress.setVisibility(View.VISIBLE);
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
