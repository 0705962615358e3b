/*
 * Runnable that drives one step of a sequence of captures indexed against a distance array. Mode 0
 * takes a picture on the activity's camera executor with a CaptureCallback for the same index.
 * That callback posts mode 1 on failure or mode 2 on success, and both call captureNext with index
 * + 1, so one failed frame does not stop the sequence. The activity, capture and array are shared
 * by every step of one sequence.
 */
package app.zoom;

import com.example.zoomhundred.MainActivity;

import java.util.concurrent.ExecutorService;

import capture.ImageCapture;
import output.CameraHandle;
import runtime.Preconditions;

public final class DistanceTask implements Runnable {
    public final float[] distances;
    public final MainActivity activity;
    public final int index;
    public final ImageCapture capture;
    public final int mode;

    public DistanceTask(MainActivity activity, ImageCapture capture, float[] distances, int index, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.capture = capture;
        this.distances = distances;
        this.index = index;
    }

    @Override
    public final void run() {
        int index = this.index;
        float[] distances = this.distances;
        ImageCapture imageCapture = this.capture;
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                Preconditions.checkParameter(activity, "this$0");
                Preconditions.checkParameter(imageCapture, "$capture");
                Preconditions.checkParameter(distances, "$distances");
                // Output options come from the activity's outputTarget as it stands when the task
                // runs, not when the task was created.
                CameraHandle cameraHandle = activity.createOutputOptions(activity.outputTarget);
                ExecutorService executorService = activity.cameraExecutor;
                // cameraExecutor must be set before a capture step runs. If it is null, the step
                // raises through throwUninitialized and no picture is taken.
                if (executorService != null) {
                    imageCapture.takePicture(cameraHandle, executorService, new CaptureCallback(activity, imageCapture, distances, index));
                    break;
                } else {
                    Preconditions.throwUninitialized("cameraExecutor");
                    throw null;
                }
            case 1:
                // Capture failed: continue with the next index.
                Preconditions.checkParameter(activity, "this$0");
                Preconditions.checkParameter(imageCapture, "$capture");
                Preconditions.checkParameter(distances, "$distances");
                // For index 3, captureNext receives 4. This task does no bounds check of its own.
                int newIdx = index + 1;
                activity.captureNext(imageCapture, distances, newIdx);
                break;
            // Mode 2, posted after a saved image, advances exactly as the failure branch does.
            default:
                Preconditions.checkParameter(activity, "this$0");
                Preconditions.checkParameter(imageCapture, "$capture");
                Preconditions.checkParameter(distances, "$distances");
                int newIdx2 = index + 1;
                activity.captureNext(imageCapture, distances, newIdx2);
                break;
        }
    }
}
