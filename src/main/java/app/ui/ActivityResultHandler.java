/*
 * Activity result callback that only rejects a null result with a NullPointerException; the
 * constructor ignores its fragment.
 */
package app.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Objects;

public class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {

      public ActivityResultHandler(FavoriteFragment fragment) {
      }

      @Override
      public void onActivityResult(ActivityResult result) {
          Objects.requireNonNull(result);
}
}
