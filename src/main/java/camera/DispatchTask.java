/*
 * Main-thread task that shows a long toast with the save-failed text, filled in with the message
 * of arg. run never reads mode and always casts arg to Throwable, so arg must be one or the cast
 * throws.
 */
package camera;

import android.widget.Toast;

import com.example.zoomhundred.MainActivity;
import com.example.zoomhundred.R;

/** Work posted to the activity's handler with an argument: 20 tells that saving a photo failed (arg is the SaveError). */
public final class DispatchTask implements Runnable {
    public final MainActivity activity;
    public final Object arg;
    public final int mode;

    public DispatchTask(MainActivity activity, Object arg, int mode) {
        this.activity = activity;
        this.arg = arg;
        this.mode = mode;
    }

    @Override
    public void run() {
        Toast.makeText(activity, activity.getString(R.string.save_failed, ((Throwable) arg).getMessage()), Toast.LENGTH_LONG).show();
    }
}
