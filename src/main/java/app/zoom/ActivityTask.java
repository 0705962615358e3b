/*
 * Runs one of two main-thread jobs for MainActivity, picked by mode when the task runs. Mode 3
 * clears the activity's orientationPending flag and reapplies the display rotation to the image
 * capture. Every other mode shows a short toast saying the gallery copy failed.
 */
package app.zoom;

import android.widget.Toast;

import com.example.zoomhundred.MainActivity;
import com.example.zoomhundred.R;

/** Work posted to the activity's handler: 3 applies a pending orientation change, anything else (7) tells that the gallery copy failed. */
public final class ActivityTask implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public ActivityTask(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 3:
                // Cleared first so OrientationListener can queue the next change.
                activity.orientationPending = false;
                activity.applyOrientation();
                break;
            default:
                Toast.makeText(activity, R.string.gallery_copy_failed, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
