/*
 * Static helpers and shared state for the ringtone feature: checking and requesting the system
 * write-settings permission, setting the default phone ringtone, and testing for a network
 * connection. requestWriteSettings also toggles the canShowAd flag on AppOpenManager. The flag is
 * switched off when the user is sent to the system settings screen and set to true otherwise. The
 * static fields hold a target folder under the public Downloads directory, the current song and
 * two public flags.
 */
package app.ringtone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import media.audio.musicplayer.NewAds.admob.AppOpenManager;
import media.audio.musicplayer.R;
import media.audio.musicplayer.models.Song;

public class RingtoneUtils2 {

    /**
     * Computed once when the class loads; the folder is only named here and never created.
     */
    public static File ringtoneDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "My Ringtones");

    public static Song currentSong;
    public static boolean isRingtoneSet = false;

    public static boolean wasPlayingBeforeAd = false;

    /**
     * Below API level M it returns true without prompting, since no runtime check applies there.
     * On newer versions it returns the current permission state at once. When that state is false
     * it also shows a dialog that cannot be cancelled, so the return value never reflects the
     * user's later choice. Callers must check again after the user comes back.
     */
    public static boolean requestWriteSettings(final Context context) {
        boolean canWrite = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWrite = Settings.System.canWrite(context);
            if (canWrite) {
                AppOpenManager.getInstance().canShowAd = true;
            } else {
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.set_as_ringtone))
                        .setMessage(context.getString(R.string.set_ringtone_permission_description))
                        .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // Cleared before the system screen opens; the cancel button and an
                                // already granted permission both set it back to true.
                                AppOpenManager.getInstance().canShowAd = false;
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                // The package: URI points the settings screen at this app's own
                                // entry.
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppOpenManager.getInstance().canShowAd = true;
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }
        return canWrite;
    }
    /** Makes uri the default phone ringtone; a failure is swallowed like the menu's own path. */
    public static void setRingtone(Activity activity, Uri uri) {
        try {
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
            // The toast appears only when the call above did not throw.
            Toast.makeText(activity, activity.getString(R.string.ringtone_set_success), Toast.LENGTH_SHORT).show();
        } catch (Throwable t) {
            t.getMessage();
        }
    }

    /**
     * Returns false for a null context or a missing ConnectivityManager. From API 29 it counts
     * only an active network with a cellular, Wi-Fi or Ethernet transport, so a network with none
     * of these three reads as not connected. Older versions rely on NetworkInfo.isConnected for
     * the active network.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (networkCapabilities != null && (
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                    return true;
                }
            } else { // For SDK < 29 (older versions)
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    static {
        new ArrayList<>();
    }
}
