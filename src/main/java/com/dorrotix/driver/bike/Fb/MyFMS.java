/*
 * Handles incoming Firebase data messages for a logged-in driver. Each message is read into the
 * instance fields, and the stored driver id decides whether anything happens at all. An "order"
 * message marks the driver unavailable, both in the realtime database and in local preferences,
 * and opens NotifPekerjaan with the order fields as extras. Every accepted message then posts a
 * notification. sendNotification reads jenis from the field set in onMessageReceived, so it must
 * only run after that field is assigned for the current message.
 */
package com.dorrotix.driver.bike.Fb;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorrotix.driver.bike.MainActivity;
import com.dorrotix.driver.bike.MapsActivity;
import com.dorrotix.driver.bike.NotifPekerjaan;
import com.dorrotix.driver.bike.R;

public class MyFMS extends FirebaseMessagingService {

    public PendingIntent pendingIntent;
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;
    /**
     * These fields are overwritten on every message and hold the values of the latest one only.
     */
    public String s_id_driver, jenis, headtitle, title, message;
    public Bitmap bitmap;
    public Context mContext;

    public static int notificationCount = 0;

    // Writes the driver's "available" flag under Driver/<id> in the realtime database
    private void UpdateFireAvailable(String sIdDriver, Boolean cAvail) {
        // The write is asynchronous. Both listeners run on the main thread and take no action, so
        // the caller continues without knowing the outcome.
        FirebaseDatabase.getInstance()
                .getReference("Driver")
                .child(sIdDriver)
                .child("available")
                .setValue(cAvail).addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        }).addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Precondition: jenis is already set. An "order" message opens MapsActivity when tapped; any
     * other type, or none, opens MainActivity.
     */
    private void sendNotification(String Title, String Message) {
        PendingIntent pendingIntent;
        Intent intent;
        if ("order".equals(jenis)) {
            intent = new Intent(this, MapsActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The pending intent has request code 0 and FLAG_ONE_SHOT, so each one can be fired only
        // once.
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The custom sound is addressed as an app resource URI built from the package name and the
        // raw resource id.
        Uri soundUri = Uri.parse("android.resource://com.dorrotix.driver.bike/" + R.raw.notification);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // This pattern is used only below Android O. Values alternate wait and vibrate in
        // milliseconds, starting with a 500 ms wait.
        long[] pattern = {500,500,500,500,500,500,500,500,500,};
        // From Android O, sound, lights and vibration belong to the channel, not to the
        // notification, so they are set there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

            String NOTIFICATION_CHANNEL_ID = "com.dorrotix.driver.bike.test";
            String channelName = "Notification";
            String channelDescription = "NOTIFICATION RIDE DRIVER BIKE";

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    channelName, NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setDescription(channelDescription);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            // The pattern starts vibrating at once (0 ms delay), buzzes 1000 ms, pauses 500 ms,
            // then buzzes 1000 ms again.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationChannel.setSound(soundUri, audioAttributes);

            // Creating a channel whose id already exists does not change its sound or vibration on
            // Android. New settings therefore need a new channel id or a reinstall.
            notificationManager.createNotificationChannel(notificationChannel);
            String group_id = "ride_driver_bike";
            String group_name = "ride_driver_bike";
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(group_id, group_name));

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

            builder.setAutoCancel(true);
            builder.setLargeIcon(bitmap);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(Title);
            builder.setContentText(Message);
            builder.setAutoCancel(true);
            builder.setGroup(group_id);
            builder.setContentInfo("info notif ride_driver_bike");
            builder.setContentIntent(pendingIntent);

            // The fixed id 0 means each new notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(0, builder.build());
        } else {
            // Below Android O the builder ignores the channel id, so this value has no effect
            // there.
            String CHANNEL_ID = "Notification";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);

            builder.setLargeIcon(bitmap);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(Title);
            builder.setContentText(Message);
            builder.setAutoCancel(true);
            builder.setVibrate(pattern);
            builder.setSound(soundUri);
            builder.setGroup("ride_driver_bike");
            builder.setContentIntent(pendingIntent);

            notificationManager.notify(0 /* ID of notification */, builder.build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        remoteMessage.getData();
        // getData() is a string map, so any key the sender omits comes back as null.
        headtitle = remoteMessage.getData().get("HEADTITLE");
        title = remoteMessage.getData().get("TITLE");
        message = remoteMessage.getData().get("MESSAGE");
        // A missing key yields null. A message without JENIS is not an order offer.
        jenis = remoteMessage.getData().get("JENIS");

        pref = PreferenceManager.getDefaultSharedPreferences(MyFMS.this);
        editor = pref.edit();
        s_id_driver = pref.getString("id_driver", "");

        // With no stored driver id, the message is dropped entirely: no status change and no
        // notification.
        if (!s_id_driver.equals("")) {

            if ("order".equals(jenis)) {
                // An order offer marks the driver as unavailable and opens the offer screen
                UpdateFireAvailable(s_id_driver, false);
                // The local "available" flag mirrors the value just written to the database.
                editor.putBoolean("available", false);
                editor.apply();

                // Each of these values may be null if the sender leaves the key out; the nulls are
                // passed on as extras unchanged.
                String jenis_order = remoteMessage.getData().get("JENIS_ORDER");
                String s_jenis_order = remoteMessage.getData().get("S_JENIS_ORDER");
                String id_order = remoteMessage.getData().get("ID_ORDER");
                String nama_mitra = remoteMessage.getData().get("NAMA_MITRA");
                String alamat_mitra = remoteMessage.getData().get("ALAMAT_MITRA");
                String alamat_pengantaran = remoteMessage.getData().get("ALAMAT_PENGANTARAN");
                String detail_alamat_pengantaran = remoteMessage.getData().get("DETAIL_ALAMAT_PENGANTARAN");

                String harga_pesanan = remoteMessage.getData().get("HARGA_PESANAN");
                String pendapatan = remoteMessage.getData().get("PENDAPATAN");
                String metod_bayar = remoteMessage.getData().get("METOD_BAYAR");
                String distance = remoteMessage.getData().get("DISTANCE");

                String autobid = remoteMessage.getData().get("AUTOBID");
                String token_fire_order = remoteMessage.getData().get("TOKEN_FIRE_ORDER");

                Intent intent = new Intent(MyFMS.this, NotifPekerjaan.class);
                intent.putExtra("jenis_order", jenis_order);
                intent.putExtra("s_jenis_order", s_jenis_order);
                intent.putExtra("id_order", id_order);
                intent.putExtra("nama_mitra", nama_mitra);
                intent.putExtra("alamat_mitra", alamat_mitra);
                intent.putExtra("alamat_pengantaran", alamat_pengantaran);
                intent.putExtra("detail_alamat_pengantaran", detail_alamat_pengantaran);

                intent.putExtra("harga_pesanan", harga_pesanan);
                intent.putExtra("pendapatan", pendapatan);
                intent.putExtra("metod_bayar", metod_bayar);
                intent.putExtra("distance", distance);

                intent.putExtra("autobid", autobid);
                intent.putExtra("token_fire_order", token_fire_order);

                // NEW_TASK is required to start an activity from a service context. SINGLE_TOP
                // plus CLEAR_TOP reuse an existing NotifPekerjaan instance if one is in the task,
                // delivering the new order to it instead of stacking screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }

            // This runs for order and non-order messages alike, once the driver id check has
            // passed.
            sendNotification(title, message);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Only the arrival is logged; the token itself is neither stored nor sent anywhere here.
        Log.e("Refreshed token:", "new token received");
    }
}
