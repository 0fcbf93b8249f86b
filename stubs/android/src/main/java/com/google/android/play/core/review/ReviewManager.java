// Stand-in for Google Play In-App Review's com.google.android.play.core.review.ReviewManager: the review flow is
// written to the log (tag "PlayCore") instead of shown; like the real one it tells nothing about the outcome.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("PlayCore", "in-app review flow launched for " + activity.getPackageName());
        return Tasks.forResult(null);
    }
}
