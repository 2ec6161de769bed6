package listeners;

import android.view.View;

import media.audio.musicplayer.activity.MainActivity;

/** "Install" on the update snackbar: installs the downloaded flexible update. */
public class InstallClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public InstallClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Delegates to updateManager.completeUpdate; this listener keeps no state of its own.
        activity.updateManager.completeUpdate();
    }
}
