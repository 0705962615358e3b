/*
 * Passes two callbacks on to MainActivity. A granted camera permission calls
 * onCameraPermissionGranted, and a denied one shows a toast and closes the screen. Each analysis
 * frame goes to analyzeFrame.
 */
package app.zoom;

import android.widget.Toast;

import com.example.zoomhundred.MainActivity;
import com.example.zoomhundred.R;

import androidx.activity.result.ActivityResultCallback;

import capture.ImageAnalysis;
import capture.ImageProxy;

import checks.Preconditions;

public final class ActivityCallbacks implements ActivityResultCallback<Object>, ImageAnalysis.Analyzer {
    public final MainActivity activity;

    public ActivityCallbacks(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    // Receives the camera permission result.
    @Override
    public final void onActivityResult(Object obj) {
        // The result is cast to Boolean, so a result of any other type throws ClassCastException.
        boolean granted = ((Boolean) obj).booleanValue();
        MainActivity mainActivity = this.activity;
        Preconditions.checkNotNullParameter(mainActivity, "this$0");
        if (granted) {
            mainActivity.onCameraPermissionGranted();
            return;
        }
        Toast.makeText(mainActivity, R.string.camera_permission_required, Toast.LENGTH_LONG).show();
        // The activity is finished only after the denial toast has been queued.
        mainActivity.finish();
    }

    // Analyzes one frame and always closes it.
    @Override
    public final void analyze(ImageProxy image) {
        MainActivity mainActivity = this.activity;
        Preconditions.checkNotNullParameter(mainActivity, "this$0");
        try {
            mainActivity.analyzeFrame(image);
        } finally {
            // Closing in finally releases the frame even when analyzeFrame throws.
            image.close();
        }
    }
}
