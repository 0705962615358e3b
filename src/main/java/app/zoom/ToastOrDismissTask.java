/*
 * Runnable that delivers a float value in one of two ways, chosen by mode. Mode 0 shows a short
 * toast on a MainActivity with the value formatted into the anti-shake message. Any other mode
 * passes the value to a LightSensorState's listener. The target's type must match the mode, or the
 * cast throws.
 */
package app.zoom;

import android.widget.Toast;

import com.example.zoomhundred.MainActivity;
import com.example.zoomhundred.R;

import functions.ItemSource;
import runtime.Preconditions;
import sensor.LightSensorState;

public final class ToastOrDismissTask implements Runnable {
    public final int mode;
    public final Object target;
    public final float value;

    public ToastOrDismissTask(Object obj, float f, int i) {
        this.mode = i;
        this.target = obj;
        this.value = f;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                Preconditions.checkParameter(mainActivity, "this$0");
                Toast.makeText(mainActivity, mainActivity.getString(R.string.toast_anti_shake, Float.valueOf(this.value)), Toast.LENGTH_SHORT).show();
                // Clearing holdActive undoes the flag set in ActionRunner's default branch.
                mainActivity.holdActive = false;
                break;
            default:
                LightSensorState lightSensorState = (LightSensorState) this.target;
                Preconditions.checkParameter(lightSensorState, "this$0");
                ItemSource itemSource = lightSensorState.listener;
                // With no listener registered, the value is dropped.
                if (itemSource != null) {
                    itemSource.handle(Float.valueOf(this.value));
                }
                break;
        }
    }
}
