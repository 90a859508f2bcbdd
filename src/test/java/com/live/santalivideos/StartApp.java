/*
 * Reads the JSON from a path relative to the working directory and starts the app on it. It waits
 * until the latest list has laid out rows, then builds the screen as text: the activity title, the
 * tabs with the selected one in brackets, and one line per row with its title and duration.
 */
package com.live.santalivideos;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: the video server stand-in on 127.0.0.1 with stubs/videos.json, then MainActivity
 * under Robolectric, its host here; prints what the screen shows. The README's start command
 * runs it; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String videos = new String(Files.readAllBytes(Paths.get("stubs/videos.json")), StandardCharsets.UTF_8);
        MainActivity activity = AppHost.startApp(videos).get();
        final ListView latest = activity.findViewById(R.id.lv);
        AppHost.waitFor(() -> latest.getChildCount() > 0);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder screen = new StringBuilder(activity.getTitle() + "\n");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs A and B with A selected give "[A] B ".
            screen.append(tabs.getTabAt(i).isSelected() ? "[" + tabs.getTabAt(i).getText() + "] " : tabs.getTabAt(i).getText() + " ");
        }
        screen.append("\n");
        // Only rows the ListView has laid out as children are printed, which can be fewer than the
        // adapter's items.
        for (int i = 0; i < latest.getChildCount(); i++) {
            View row = latest.getChildAt(i);
            screen.append("  ").append(((TextView) row.findViewById(R.id.title)).getText())
                    .append("  ").append(((TextView) row.findViewById(R.id.duration)).getText()).append("\n");
        }
        System.out.print(screen);
    }
}
