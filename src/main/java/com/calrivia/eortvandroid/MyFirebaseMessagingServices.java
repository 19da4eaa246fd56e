/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification and keeps the
 * signed-in user's push token in the Realtime Database. onMessageReceived reads "title" and
 * "message" from the data payload. It makes sure the channel exists on Android 8 and later, then
 * posts a notification whose tap opens the splash screen. onNewToken writes each refreshed token
 * under Users/<uid>/token.
 */
package com.calrivia.eortvandroid;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingServices extends FirebaseMessagingService {

    /**
     * Channel id shared by the builder and setupChannels. The two must match, or on Android 8 and
     * later the notification has no channel to post to.
     */
    String ADMIN_CHANNEL_ID ="admin_channel";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

                Intent intent = new Intent(this, SplashScreenActivity.class);

                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                Random random = new Random();
                // A random notification id from 0 to 2999, so successive messages usually show as
                // separate notifications. A message that draws an id already on screen replaces
                // that notification.
                int m = random.nextInt(3000);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                      // Recreating an existing channel is allowed and leaves any settings the user
                      // changed intact, so this runs for every message.
                      setupChannels(notificationManager);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The request code 0 is reused for every message. FLAG_IMMUTABLE meets Android
                // 12's rule that each PendingIntent declare its mutability.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.e1);

        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // A missing title or message key gives null text, and the notification still
                // posts.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                        .setSmallIcon(R.drawable.e1)
                        .setLargeIcon(icon)
                        .setContentTitle(remoteMessage.getData().get("title"))
                        .setContentText(remoteMessage.getData().get("message"))
                        .setAutoCancel(true)
                        .setSound(notificationSoundUri)
                        .setContentIntent(pendingIntent);

        notificationBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));

        notificationManager.notify(m, notificationBuilder.build());

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels(NotificationManager notificationManager) {
        CharSequence adminChannelName = "New notification";
        String adminChannelDescription = "Device to device notification";

        NotificationChannel adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName,  NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.GREEN);
        adminChannel.enableVibration(true);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }

    @Override
    public void onNewToken(String token) {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // Without a signed-in user, the new token is not stored anywhere.
        if (firebaseAuth.getCurrentUser() != null){
            String uid = firebaseAuth.getCurrentUser().getUid();

            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Users").child(uid).child("token");
            databaseReference.setValue(token);
        }
    }
}
