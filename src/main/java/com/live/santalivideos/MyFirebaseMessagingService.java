/*
 * Turns incoming Firebase messages that carry a video_id extra into a notification. handleIntent
 * reads the title, video id and duration straight from the raw intent and passes them to
 * sendNotification. sendNotification builds a notification whose big picture is the video's
 * thumbnail, and a tap on it opens MainActivity with the video's details.
 */
package com.live.santalivideos;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.koushikdutta.ion.Ion;

import java.util.concurrent.ExecutionException;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendNotification(String notificationTitle,String videoTitle,String videoId,String videoDuration) {


        // MainActivity receives the video id, title and duration under the keys URL, TITLE and
        // DURATION.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("URL",videoId);
        intent.putExtra("TITLE",videoTitle);
        intent.putExtra("DURATION",videoDuration);
        // If MainActivity is already in the task, the activities above it are finished and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each new notification overwrite the extras
        // of the earlier pending intent; FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(notificationTitle)
                .setContentText(videoTitle)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(loadBitmap(videoId)))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The fixed ID 0 makes each new notification replace the one already shown instead of
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Blocks on get() until Ion has downloaded the thumbnail; if the wait is interrupted or the
     * download fails, the stack trace is printed and null is returned.
     */
    private Bitmap loadBitmap(String videoId) {
        Bitmap bitmap = null;
        try {
            bitmap = Ion.with(getApplicationContext())
                    .load("https://img.youtube.com/vi/" + videoId + "/sddefault.jpg")
                    .asBitmap().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }



    @Override
    public void handleIntent(Intent intent) {



       // A missing key or missing extras yield null.
       String notificationTitle=intent.getStringExtra("gcm.notification.title");


        String videoId = intent.getStringExtra("video_id");
        String title = intent.getStringExtra("title");
        String duration = intent.getStringExtra("duration");


        // Intents without a video, such as a token refresh, post nothing.
        if (videoId != null) {
            sendNotification(notificationTitle,title,videoId,duration);
        }

        // Logs the video id, or "null" when the intent carried none.
        Log.d("intentT", "called:" + videoId);
    }




}
