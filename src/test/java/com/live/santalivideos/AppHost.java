/*
 * Test helpers that start one local HTTP server process per test JVM, point the app's preferences
 * at it, and drive Robolectric's paused main looper until background work lands. serve starts the
 * server on first use and afterwards only rewrites its data file, so each test picks the answer by
 * calling serve or startApp before the fetch. The other helpers build video JSON, find tab
 * fragments, read row titles and tap rows, all by idling the main looper in polling loops that
 * have timeouts.
 */
package com.live.santalivideos;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.live.santalivideos.utils.AppPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the video server stand-in, stubs/VideoServer.java, on 127.0.0.1 for the tests and the
 * start, over a data file that they rewrite, and starts the app against it.
 */
public final class AppHost {

    /**
     * Both fields are null until the first serve call and then stay fixed for the JVM. serve is
     * synchronized so that two callers cannot start two servers.
     */
    private static Path videos;
    private static String address;

    private AppHost() {
    }

    /**
     * From now on the server answers with json; returns its address.
     */
    public static synchronized String serve(String json) throws Exception {
        if (address == null) {
            int port;
            // Binding port 0 lets the system pick a free port, which is released at once so the
            // child process can bind it.
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = socket.getLocalPort();
            }
            videos = Files.createTempFile("videos", ".json");
            videos.toFile().deleteOnExit();
            String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
            // The server runs as a child JVM launched from a source file, given the data file path
            // and the port. The working directory must therefore contain the stubs folder.
            final Process server = new ProcessBuilder(java, "stubs/VideoServer.java", videos.toString(),
                    String.valueOf(port)).inheritIO().start();
            // The hook kills the child when the test JVM exits, since nothing else stops it.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Polls every 100 ms until a connection succeeds, and after 60 s rethrows the last
            // connection error.
            for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(100)) {
                try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), port)) {
                    break;
                } catch (IOException e) {
                    if (System.currentTimeMillis() > end) {
                        throw e;
                    }
                }
            }
            address = "http://127.0.0.1:" + port + "/video_api/get_video_santali.php";
        }
        // Overwrites the whole data file on every call, including the first.
        Files.write(videos, json.getBytes(StandardCharsets.UTF_8));
        return address;
    }

    /**
     * A JSON array of count videos titled "Video 1", "Video 2" ... with urls "id1", "id2" ...
     */
    public static String videos(int count) {
        // For count 2 this gives two objects with durations 1:00 and 2:00, titles Video 1 and
        // Video 2, and urls id1 and id2. Count 0 gives [].
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            json.append(i > 1 ? "," : "").append("{\"duration\":\"").append(i).append(":00\",")
                    .append("\"created_at\":\"2024-01-01\",\"title\":\"Video ").append(i)
                    .append("\",\"url\":\"id").append(i).append("\",\"description\":\"d\"}");
        }
        return json.append("]").toString();
    }

    /**
     * Points the app at the server, serving json, and starts MainActivity as the launcher does.
     */
    public static ActivityController<MainActivity> startApp(String json) throws Exception {
        return startApp(json, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public static ActivityController<MainActivity> startApp(String json, Intent intent) throws Exception {
        // The address is stored before the activity is built, so the fetch that starts during
        // setup already uses it.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setVideoApiUrl(serve(json));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Runs the main looper until condition holds, for work that ends on a background thread.
     */
    public static void waitFor(Condition condition) throws Exception {
        // Idles the main looper between checks so that results posted from worker threads get
        // delivered. After 20 s it fails with an AssertionError.
        for (long end = System.currentTimeMillis() + 20000; !condition.holds(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The fragment of that type among the activity's tabs.
     */
    public static <T> T fragment(MainActivity activity, Class<T> type) {
        // Only fragments the pager has already attached are found, so asking for a tab that was
        // never created fails.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * The title that row position of list shows.
     */
    public static String title(ListView list, int position) {
        // Builds a fresh row view from the adapter instead of reading the list's children, so it
        // works for rows that are off screen or not yet laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Taps row position of list and moves the clock until the ad step, which can't load an ad
     * here, gives up; returns the activity that is then started.
     */
    public static Intent play(final Activity activity, ListView list, int position) throws Exception {
        // The click goes to the list's item listener with the freshly built row view, so the row
        // need not be on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitFor(() -> {
            // Each check moves the fake clock 5 s so that delayed ad timeouts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Moves the clock past the 60 s after which an ad load gives up here. The ad SDK's state
     * outlives a test, and a load left pending holds up the next test's loads.
     */
    public static void finishAdLoads() throws Exception {
        // Thirteen steps of 5 s cover 0 through 60, so 65 s of fake time pass.
        for (int second = 0; second <= 60; second += 5, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
