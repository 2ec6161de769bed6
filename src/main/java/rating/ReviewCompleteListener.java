/*
 * Completion callback for a review-info request. It opens the review flow on the activity that
 * created it.
 */
package rating;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import media.audio.musicplayer.activity.SavedRingtonesActivity;

/** Launches the in-app review flow once the review info has been obtained. */
public class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final SavedRingtonesActivity activity;

    public ReviewCompleteListener(SavedRingtonesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<ReviewInfo> task) {
        // A failed task carries no ReviewInfo, so nothing is launched and the failure is dropped.
        if (task.isSuccessful()) {
            // activity.reviewManager must already be set when this callback runs.
            activity.reviewManager.launchReviewFlow(activity, task.getResult());
        }
    }
}
