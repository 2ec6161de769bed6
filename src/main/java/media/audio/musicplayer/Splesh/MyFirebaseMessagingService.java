/*
 * Turns each push message that carries a notification payload into a system notification that
 * opens the main activity, passing the message title and the data's "picture" value as extras.
 * When that picture value is non-empty, the image is downloaded on the calling thread and shown in
 * big-picture style. On Android O and newer the channel is created before posting. New
 * registration tokens are saved in private shared preferences.
 */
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

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Instance counter shown as the notification number; it starts from zero whenever a new
     * service object is created.
     */
    public int notificationId = 0;

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

        // Null for data-only messages, which show no notification.
        final RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification == null) return;

        // Collect the custom string data, skipping the reserved keys
        final Map<String, String> data = remoteMessage.getData();

        // Only the "picture" entry is read; a missing entry gives null.
        final String jpicture = data.get("picture");

        final Bundle param = new Bundle();
        param.putString("picture", jpicture);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(param);
        // If MainActivity is already in the task, activities above it are cleared and, being at
        // the top, it receives the intent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("notificationname", notification.getTitle());

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced by the latest message's.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Must be the same id as the channel created below, or the notification is not shown on
        // Android O and newer.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id));
        builder.setContentTitle(notification.getTitle());
        builder.setContentText(notification.getBody());
        builder.setAutoCancel(true);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setContentIntent(pendingIntent);
        builder.setContentInfo("Hello");
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification));
        builder.setColor(getResources().getColor(R.color.shimmer_item_color));
        builder.setLights(Color.RED, 1000, 300);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        // Pre-increment, so the first message shows 1.
        builder.setNumber(++notificationId);
        builder.setSmallIcon(R.drawable.ic_notification);


        try {
            // A null or empty picture skips the download and leaves a plain notification.
            if (jpicture != null && !"".equals(jpicture)) {
                URL url = new URL(jpicture);
                InputStream input = url.openConnection().getInputStream();
                // decodeStream returns null if the data is not a decodable image.
                Bitmap largeicon = BitmapFactory.decodeStream(input);
                input.close();

                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.bigPicture(largeicon);
                style.setSummaryText(notification.getBody());
                builder.setStyle(style);
            }

        } catch (IOException e) {
            // An IOException, including a malformed URL, is only printed, and the notification is
            // still posted without the picture.
            e.printStackTrace();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; on older releases the builder's sound, lights and
        // vibration settings apply instead.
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

        // Fixed id 0 makes each new notification replace the previous one rather than stack.
        notificationManager.notify(0, builder.build());
    }

    @Override
    public void onNewToken(String s) {
        // The token is stored under key "fb" in the preferences file named "_".
        getSharedPreferences("_", MODE_PRIVATE).edit().putString("fb", s).apply();
    }
}
