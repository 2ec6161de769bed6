/*
 * Deletes a media item by content Uri and falls back to the system's user-consent dialog when the
 * app may not delete it directly. Callers get an instance with getInstance(), set the Context with
 * with(), then call delete or newdelete with an ActivityResultLauncher, which receives the user's
 * answer. delete tries a plain ContentResolver delete first, while newdelete always asks through
 * MediaStore.createDeleteRequest and does nothing below Android 11.
 */
package media.audio.musicplayer.models;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import java.util.ArrayList;

public class LatestDelete {

    /**
     * Set only through with(); delete and newdelete dereference it, so with() must be called
     * first.
     */
    private Context context;


    /**
     * Returns this so calls chain, as in getInstance().with(ctx).delete(launcher, uri).
     */
    public LatestDelete with(Context context) {

        this.context = context;
        return this;
    }


    /**
     * Each call returns a fresh instance, so no context is shared between callers.
     */
    public static LatestDelete getInstance() {

        return new LatestDelete();
    }

    public void delete(ActivityResultLauncher<IntentSenderRequest> activityResultLauncher, Uri uri) {
        PendingIntent pendingIntent = null;
        ContentResolver contentResolver = context.getContentResolver();
        // On success nothing is launched and the returned row count is ignored; exceptions other
        // than SecurityException reach the caller.
        try {
            contentResolver.delete(uri, null, null);

        } catch (SecurityException securityException) {
            // On Android 11 and later, a system delete request for this one Uri is built, whatever
            // kind of SecurityException was thrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> urilist = new ArrayList<Uri>();
                urilist.add(uri);
                pendingIntent = MediaStore.createDeleteRequest(contentResolver,
                        urilist);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ArrayList<Uri> urilist = new ArrayList<Uri>();
                urilist.add(uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    pendingIntent = MediaStore.createDeleteRequest(contentResolver,
                            urilist);
                }
                if (securityException instanceof RecoverableSecurityException) {
                    RecoverableSecurityException recoverableSecurityException =
                            (RecoverableSecurityException) securityException;
                    pendingIntent = recoverableSecurityException.getUserAction().getActionIntent();
                }
            }
            // Both branches launch the same way, with an IntentSenderRequest carrying no fill-in
            // intent and zero flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (pendingIntent != null) {
                    IntentSender intentSender = pendingIntent.getIntentSender();
                    activityResultLauncher.launch(new IntentSenderRequest(intentSender, null, 0, 0), null);
                }
            } else {
                if (pendingIntent != null) {
                    IntentSender intentSender = pendingIntent.getIntentSender();
                    activityResultLauncher.launch(new IntentSenderRequest(intentSender, null, 0, 0), null);
                }
            }
        }
    }

    /**
     * Skips the direct delete and goes straight to the system consent request.
     */
    public void newdelete(ActivityResultLauncher<IntentSenderRequest> activityResultLauncher, Uri uri) {
        PendingIntent pendingIntent = null;
        ContentResolver contentResolver = context.getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ArrayList<Uri> urilist = new ArrayList<Uri>();
            urilist.add(uri);
            pendingIntent = MediaStore.createDeleteRequest(contentResolver,
                    urilist);

        }

        // Below Android 11, pendingIntent is still null here, so nothing is launched and the Uri
        // is left in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (pendingIntent != null) {
                IntentSender intentSender = pendingIntent.getIntentSender();
                activityResultLauncher.launch(new IntentSenderRequest(intentSender, null, 0, 0), null);
            }
        } else {
            if (pendingIntent != null) {
                IntentSender intentSender = pendingIntent.getIntentSender();
                activityResultLauncher.launch(new IntentSenderRequest(intentSender, null, 0, 0), null);
            }
        }
    }
}
