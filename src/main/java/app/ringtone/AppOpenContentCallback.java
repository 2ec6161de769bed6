/*
 * Ends the splash activity's full-screen ad in both outcomes, whether the ad failed to show or was
 * dismissed. Each path closes the progress dialog if it exists and is showing, then calls
 * openNextScreen with a code of its own.
 */
package app.ringtone;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import media.audio.musicplayer.Splesh.SpleshActivity;

public class AppOpenContentCallback extends FullScreenContentCallback {

    public final SpleshActivity activity;

    public AppOpenContentCallback(SpleshActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when a loaded ad cannot be displayed; this path continues with code 8.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        try {
            if (activity.progressDialog != null) {
                if (activity.progressDialog.isShowing())
                    activity.progressDialog.dismiss();
            }
        } catch (Exception ignored) {
            if (activity.progressDialog != null) {
                if (activity.progressDialog.isShowing())
                    activity.progressDialog.dismiss();
            }
        }

        activity.openNextScreen(8);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Nothing of the splash flow happens here; only the base behaviour runs while the ad is on
        // screen.
        super.onAdShowedFullScreenContent();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Same dialog cleanup as the failure path, but passes 7 instead of 8 to openNextScreen.
        try {
            if (activity.progressDialog != null) {
                if (activity.progressDialog.isShowing())
                    activity.progressDialog.dismiss();
            }
        } catch (Exception ignored) {
            if (activity.progressDialog != null) {
                if (activity.progressDialog.isShowing())
                    activity.progressDialog.dismiss();
            }
        }

        activity.openNextScreen(7);
    }
}
