/*
 * Activity-result callback that throws NullPointerException for a null result and otherwise does
 * nothing; the album fragment argument is not kept.
 */
package app.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Objects;

public class ResultCallback implements ActivityResultCallback<ActivityResult> {

    public ResultCallback(AlbumSongFragment albumSongFragment) {

    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Objects.requireNonNull(result);
    }
}
