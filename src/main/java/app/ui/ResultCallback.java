package app.ui;

import java.util.Objects;

/**
 * Activity result handler that only rejects a null result.
 */
public class ResultCallback implements androidx.activity.result.b_2<androidx.activity.result.a_2> {

    public ResultCallback(AlbumSongFragment albumSongFragment) {

    }

    @Override
    public void a(androidx.activity.result.a_2 result) {
        Objects.requireNonNull(result);
    }
}
