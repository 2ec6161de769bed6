/*
 * Success callback for an update-info request, with two outcomes. An update that is already
 * downloaded makes the activity offer its install through a snackbar. An available update that
 * allows the flexible type starts a flexible update flow on the activity's update manager. Any
 * other state does nothing.
 */
package updatecheck;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import media.audio.musicplayer.activity.MainActivity;

/** Update check result: offers the install of a downloaded update, or starts a flexible update. */
public class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {
    public final MainActivity activity;

    public UpdateInfoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        // Install status is checked first, so a finished download is never fetched again.
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateSnackbar();
        } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            // 11 is passed as the request code under which the activity gets the flow's result.
            try {
                activity.updateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 11);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
