/*
 * Activity-result callback built with a PlaylistSongFragment it does not keep; it only requires
 * the result to be non-null.
 */
package app.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Objects;

public class ResultCallbackNoop implements ActivityResultCallback<ActivityResult> {
    public ResultCallbackNoop(PlaylistSongFragment fragment) {
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Objects.requireNonNull(result);
    }
}
