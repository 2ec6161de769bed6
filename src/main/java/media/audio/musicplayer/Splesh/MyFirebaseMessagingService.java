package media.audio.musicplayer.Splesh;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import b0.k_2;
import b0.n_2;

import com.google.firebase.messaging.FirebaseMessagingService;

import e8.x_2;
import e8.z_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;

import r.a_2;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Counter starts at 0 per service instance, so the first notification gets 1.
     */
    public int notificationId = 0;

    @Override
    public void c(final z_2 remoteMessage) {

        // Build the notification part lazily from the message extras
        if (remoteMessage.e == null && x_2.l(remoteMessage.c)) {
            remoteMessage.e = new z_2.b_2(new x_2(remoteMessage.c), null);
        }
        // This can be null for data-only messages, and the reads of its fields below then throw.
        final z_2.b_2 notification = remoteMessage.e;

        // Collect the custom string data, skipping the reserved keys
        if (remoteMessage.d == null) {
            Bundle extras = remoteMessage.c;
            a_2<String, String> dataMap = new a_2<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    String stringValue = (String) value;
                    // Keys added by the messaging transport are left out, so the map holds only
                    // the sender's own string values.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        dataMap.put(key, stringValue);
                    }
                }
            }
            remoteMessage.d = dataMap;
        }
        final Map<String, String> data = remoteMessage.d;

        remoteMessage.c.getString("from");

        final String jpicture = data.get("picture");

        final Bundle param = new Bundle();
        param.putString("picture", jpicture);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(param);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The title travels in the intent so MainActivity can read it under "notificationname".
        intent.putExtra("notificationname", notification.a);

        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, intent, PendingIntent.FLAG_IMMUTABLE);

        n_2 builder = new n_2(this, getString(R.string.notification_channel_id));
        builder.e(notification.a);
        builder.d(notification.b);
        builder.g(Notification.FLAG_AUTO_CANCEL, true);
        builder.j(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.g = pendingIntent;
        builder.j = n_2.c("Hello");
        builder.h(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification));
        builder.C = getResources().getColor(R.color.shimmer_item_color);
        builder.i(Color.RED, 1000, 300);
        builder.f(Notification.PRIORITY_MAX);
        // The counter value is stored on the builder, but notify below always posts with id 0, so
        // each new message replaces the previous one.
        builder.k = ++notificationId;
        builder.M.icon = R.drawable.ic_notification;


        try {
            // The picture is downloaded on the calling thread; a failed read is only logged, and
            // the notification is still posted without the big picture.
            if (jpicture != null && !"".equals(jpicture)) {
                URL url = new URL(jpicture);
                InputStream input = url.openConnection().getInputStream();
                Bitmap largeicon = BitmapFactory.decodeStream(input);

                k_2 style = new k_2();
                style.e = largeicon;
                style.c = n_2.c(notification.b);
                style.d = true;
                builder.k(style);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O onward a notification needs a channel; creating an existing channel again
        // is a no-op and keeps the settings it already has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_id), "FCM", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Firebase Cloud Messaging");
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(0, builder.a());
    }

    @Override
    public void d(String s) {
        // Stores the new messaging token under "fb" so other parts of the app can read it.
        getSharedPreferences("_", MODE_PRIVATE).edit().putString("fb", s).apply();
    }
}
