/*
 * Removes an audio file and its MediaStore entry, then calls the listener back on the main thread.
 * delete looks the entry up by absolute path, deletes the file directly when the device runs a
 * release older than Android 10 or no entry exists, and hands any entry it finds to LatestDelete
 * together with the launcher.
 */
package app.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import java.io.File;

import media.audio.musicplayer.models.LatestDelete;

/**
 * Deletes a song file through the MediaStore, asking the user through the launcher when needed.
 */
public class SongDeleter {
    private final Activity activity;
    private final File file;
    private final ActivityResultLauncher<IntentSenderRequest> launcher;
    private final DeleteCompleteListener listener;

    public interface DeleteCompleteListener {
        void onComplete();
    }

    public SongDeleter(Activity activity, File file, ActivityResultLauncher<IntentSenderRequest> launcher,
                       DeleteCompleteListener listener) {
        this.activity = activity;
        this.file = file;
        this.launcher = launcher;
        this.listener = listener;
    }

    public void delete() {
        Uri uri = null;
        // The DATA column holds the file path, so the first matching row's _ID becomes the content
        // uri; no matching row leaves uri null.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?",
                new String[]{file.getAbsolutePath()}, null)) {
            if (cursor != null && cursor.moveToFirst())
                uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        }
        // On pre-Q devices with an entry, both this direct delete and the LatestDelete request
        // run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || uri == null) file.delete();
        if (uri != null) LatestDelete.getInstance().with(activity).delete(launcher, uri);
        // Posted unconditionally, so onComplete runs after delete returns, whatever each deletion
        // did.
        new Handler(Looper.getMainLooper()).post(listener::onComplete);
    }
}
