/*
 * Handles Firebase Cloud Messaging callbacks for incoming messages and token refreshes. For a
 * message with a data payload it reads the title, message and MessageNotShow values into fields
 * and shows a notification that opens Splashscreen. If the splash preferences show a first-run
 * count above zero, it also saves MessageNotShow under PassChange in the Login preferences through
 * Home's static fields. A refreshed token is saved to the ah_firebase preferences and announced
 * with a local broadcast.
 */
package com.velrelia;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    int appTime;
    String title = " ";
    String message = " ";
    String MessageNotShow=" ";
    Context mContext;
    public static SharedPreferences pref;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent intent = new Intent(this, Home.class);
            // All three keys must be present in the payload, because a missing one gives null and
            // the toString call throws; the values go into fields that sendNotification reads
            // later.
            title = remoteMessage.getData().get("title").toString();
            message = remoteMessage.getData().get("message").toString();
            MessageNotShow = remoteMessage.getData().get("MessageNotShow").toString();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra("MessageNotShow", MessageNotShow);
            // Must follow the three assignments above, since the notification title comes from the
            // message field and its text from MessageNotShow.
            generateNotification(this,MessageNotShow);

            // Reads the count Splashscreen keeps under app1sttime; 0, the default when the key is
            // unset, skips the save below.
            Splashscreen.sp = getSharedPreferences("splash", 0);
            appTime = Splashscreen.sp.getInt("app1sttime", 0);
            System.out.println("appTime inside fcmmmmmmmm..."+appTime);

            // With appTime 0 nothing is written; with 1 or more, PassChange gets the trimmed
            // value, so " yes " is stored as "yes".
            if (appTime>0) {
                Home.sp1 = getSharedPreferences("Login", 0);
                Home.Ed=Home.sp1.edit();
                if (MessageNotShow!=null) {
                    Home.Ed.putString("PassChange", (MessageNotShow.trim()));
                }
                // commit writes synchronously, so the value is stored before this callback
                // returns.
                Home.Ed.commit();
                System.out.println("inside appTime==============================" + appTime);
            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }


    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");

        // The token is saved before the broadcast so that any receiver of registrationComplete
        // already finds it in the preferences.
        sendRegistrationToServer(token);
        storeRegIdInPref(token);
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }


    private void sendRegistrationToServer(String token) {
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, Intent intent) {
        // FLAG_ONE_SHOT lets this PendingIntent be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title is the message field, not a parameter; messageBody, which generateNotification
        // fills with MessageNotShow, becomes the text.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.dpsdohaicon)
                        .setContentTitle(message)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each new notification replaces the one still showing instead of
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void storeRegIdInPref(String token) {
        // Kept in the static pref field, so other classes can read the token through it once this
        // has run.
        pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("tokenn", token);

        editor.commit();
    }

    /**
     * The intent carries FCMPageStatus true so Splashscreen can tell it was opened from this
     * notification rather than from the launcher.
     */
    void generateNotification(Context context, String message) {
        Log.i(TAG,"Inside generateNotification message "+message);
        Log.i(TAG,"Inside generateNotification context"+context);

        Intent intent = new Intent(context, Splashscreen.class);
        intent.putExtra("FCMPageStatus", true);
        sendNotification(message, intent);
    }
}
