/*
 * Receives the outcome of one takePicture call in a capture sequence and hands control back to the
 * activity's handler. The error and success paths both post a DistanceTask with the same capture,
 * distances and index, differing only in mode 1 or 2. Either mode moves the sequence on to the
 * next index.
 */
package app.zoom;

import com.example.zoomhundred.MainActivity;

import capture.ImageCapture;
import capture.SaveError;
import capture.SaveResult;
import runtime.Preconditions;

public final class CaptureCallback implements capture.ImageCallback {
    public final float[] distances;
    public final MainActivity activity;
    public final int index;
    public final ImageCapture capture;

    public CaptureCallback(MainActivity activity, ImageCapture imageCapture, float[] distances, int index) {
        this.activity = activity;
        this.capture = imageCapture;
        this.distances = distances;
        this.index = index;
    }

    @Override
    public final void onError(SaveError exception) {
        Preconditions.checkParameter(exception, "exception");
        MainActivity mainActivity = this.activity;
        // Posting, rather than calling directly, moves the follow-up step off the capture callback
        // and onto the handler's thread.
        mainActivity.handler.post(new DistanceTask(mainActivity, this.capture, this.distances, this.index, 1));
    }

    @Override
    public final void onResult(SaveResult result) {
        Preconditions.checkParameter(result, "result");
        MainActivity mainActivity = this.activity;
        mainActivity.handler.post(new DistanceTask(mainActivity, this.capture, this.distances, this.index, 2));
    }
}
