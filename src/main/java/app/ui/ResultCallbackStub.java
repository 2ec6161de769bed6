/*
 * Result callback for ArtistSongFragment's intent-sender delete launcher; it keeps no fragment
 * reference and only requires a non-null result.
 */
package app.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Objects;

public class ResultCallbackStub implements ActivityResultCallback<ActivityResult> {
    public ResultCallbackStub(ArtistSongFragment fragment) {
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Objects.requireNonNull(result);
    }
}
