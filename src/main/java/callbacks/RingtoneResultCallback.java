package callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import media.audio.musicplayer.activity.SavedRingtonesActivity;

/** Result of the system delete request; the row was already removed when the delete started. */
public class RingtoneResultCallback implements ActivityResultCallback<ActivityResult> {

    public RingtoneResultCallback(SavedRingtonesActivity activity) {
    }

    /**
     * The result is ignored whether the user approves or cancels; the list is not restored on
     * cancel.
     */
    @Override
    public void onActivityResult(ActivityResult result) {
    }
}
