/*
 * Deferred start of one capture step. invoke posts a mode-0 DistanceTask to the activity's handler
 * with a 120 ms delay, passing the capture, distances and index through unchanged, and returns the
 * unit value.
 */
package app.zoom;

import android.os.Handler;

import com.example.zoomhundred.MainActivity;

import capture.ImageCapture;
import core.UnitValue;

public final class DelayedCapture extends runtime.LambdaBase implements functions.ItemState {
    public final float[] distances;
    public final MainActivity activity;
    public final int index;
    public final ImageCapture capture;

    public DelayedCapture(MainActivity activity, ImageCapture imageCapture, float[] distances, int index) {
        super(0);
        this.activity = activity;
        this.capture = imageCapture;
        this.distances = distances;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        Handler handler = mainActivity.handler;
        // invoke returns at once; the picture is taken only when the handler runs the task after
        // the delay.
        handler.postDelayed(new DistanceTask(mainActivity, this.capture, this.distances, this.index, 0), 120L);
        return UnitValue.INSTANCE;
    }
}
