/*
 * Robolectric tests of MyFirebaseMessagingService and of MainActivity started from its
 * notification. handle runs the service's handleIntent on a worker thread while the main looper is
 * idled, then returns every posted notification. The tests check the notification's texts, the tap
 * intent's extras, replacement by a second push, silence for intents without a video, and the
 * play-and-record path in onCreate.
 */
package com.live.santalivideos;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.live.santalivideos.fragment.RecentFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @After
    public void finishAdLoads() throws Exception {
        AppHost.finishAdLoads();
    }

    private static List<Notification> handle(final Intent intent) throws Exception {
        final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // handleIntent runs off the main thread, while waitFor keeps the main looper idling for
        // anything it posts.
        FutureTask<Void> worker = new FutureTask<>(() -> service.handleIntent(intent), null);
        new Thread(worker).start();
        AppHost.waitFor(worker::isDone);
        // get rethrows any exception from handleIntent, so the test fails on it.
        worker.get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static Intent push(String id) {
        // Shaped like a received message: the notification title plus video_id, title and duration
        // data, which the tap intent carries on as URL, TITLE and DURATION.
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.notification.title", "New video")
                .putExtra("video_id", id)
                .putExtra("title", "Video 7")
                .putExtra("duration", "7:00");
    }

    @Test
    public void pushPostsANotificationThatOpensMainActivityWithTheVideo() throws Exception {
        List<Notification> posted = handle(push("id7"));
        assertEquals(1, posted.size());
        assertEquals("New video", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Video 7", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("id7", tap.getStringExtra("URL"));
        assertEquals("Video 7", tap.getStringExtra("TITLE"));
        assertEquals("7:00", tap.getStringExtra("DURATION"));

        // A second push replaces the notification, and its tap opens the new video.
        posted = handle(push("id8"));
        // There is still one notification after the second push, so both pushes use the same id,
        // and the tap now carries id8.
        assertEquals(1, posted.size());
        assertEquals("id8", shadowOf(posted.get(0).contentIntent).getSavedIntent().getStringExtra("URL"));
    }

    @Test
    public void intentsWithoutAVideoPostNothing() throws Exception {
        // Neither an empty intent nor a token refresh carries a video, so nothing is posted.
        assertEquals(0, handle(new Intent()).size());
        assertEquals(0, handle(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t")).size());
    }

    @Test
    public void startedFromTheNotificationPlaysTheVideoAndListsItOnRecent() throws Exception {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("URL", "id7").putExtra("TITLE", "Video 7").putExtra("DURATION", "7:00");
        MainActivity activity = AppHost.startApp(AppHost.videos(12), tap).get();
        // onCreate starts the view intent at once, before any tab is touched.
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals("vnd.youtube:id7", played.getDataString());
        assertEquals(true, played.getBooleanExtra("force_fullscreen", false));

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        ListView recent = AppHost.fragment(activity, RecentFragment.class).getView().findViewById(R.id.list);
        // Recent holds only the notified video, with the title and duration taken from the extras.
        assertEquals(1, recent.getAdapter().getCount());
        assertEquals("Video 7", ((Bean) recent.getAdapter().getItem(0)).getTitle());
        assertEquals("7:00", ((Bean) recent.getAdapter().getItem(0)).getDuration());
    }
}
