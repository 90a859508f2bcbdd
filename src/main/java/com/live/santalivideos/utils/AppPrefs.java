/*
 * Wraps the private preferences file and one key in it, the video list address, which falls back
 * to the built-in address until setVideoApiUrl stores another. getInstance builds a new wrapper on
 * every call, but all wrappers read the same file, so a value set through one is seen by the next.
 */
package com.live.santalivideos.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class AppPrefs {

    private static final String PREFS_NAME = "santali_prefs";
    private static final String VIDEO_API_URL = "video_api_url";
    private static final String DEFAULT_VIDEO_API_URL = "https://videos.example/video_api/get_video_santali.php";

    private final SharedPreferences preferences;

    private AppPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AppPrefs getInstance(Context context) {
        return new AppPrefs(context);
    }

    /**
     * The address that LatestFragment fetches the video list from.
     */
    public String getVideoApiUrl() {
        return preferences.getString(VIDEO_API_URL, DEFAULT_VIDEO_API_URL);
    }

    public void setVideoApiUrl(String url) {
        preferences.edit().putString(VIDEO_API_URL, url).apply();
    }
}
