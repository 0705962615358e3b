/*
 * Forwards orientation changes to the activity by posting a task to its handler. The
 * orientationPending flag makes sure no further task is posted until the flag is cleared again.
 * Readings are ignored while the activity is paused, finishing or destroyed, and when the
 * orientation is unknown.
 */
package app.zoom;

import android.view.OrientationEventListener;

import com.example.zoomhundred.MainActivity;

public final class OrientationListener extends OrientationEventListener {
    public final MainActivity activity;

    public OrientationListener(MainActivity mainActivity) {
        super(mainActivity);
        this.activity = mainActivity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        MainActivity mainActivity = this.activity;
        if (!mainActivity.paused) {
            // The orientation is unknown e.g. when the device lies flat.
            if (orientation != ORIENTATION_UNKNOWN) {
                if (!mainActivity.paused && !mainActivity.orientationPending && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    // The flag is set before posting, so readings that arrive before the task runs
                    // are dropped rather than queued.
                    mainActivity.orientationPending = true;
                    mainActivity.handler.post(new ActivityTask(mainActivity, 3));
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }
}
