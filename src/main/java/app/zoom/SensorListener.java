/*
 * Serves two sensor uses, chosen by sensorType. Type 0 treats target as the activity: it
 * integrates gyroscope rates into drift values, tracks how long the device stays steady and
 * refreshes the activity at most every 16 ms. Any other type treats target as a LightSensorState:
 * it posts a motion level between 0 and 1 and posts a trigger task once motion stays below the
 * threshold for holdDuration. Accuracy changes are ignored.
 */
package app.zoom;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

import com.example.zoomhundred.MainActivity;

import util.IoUtils;
import sensor.LightSensorState;
import sensor.LightTask;

public final class SensorListener implements SensorEventListener {

    /**
     * Picks the branch and so the class target must have. A mismatch fails with a
     * ClassCastException on the first event.
     */
    public final int sensorType;

    public final Object target;

    public SensorListener(int type, Object target) {
        this.sensorType = type;
        this.target = target;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        switch (this.sensorType) {
            case 0:
                // Gyroscope: integrate drift and track how steady the device is held
                if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    long now = SystemClock.uptimeMillis();
                    MainActivity mainActivity = (MainActivity) this.target;
                    long gyroTS = mainActivity.lastGyroTimestamp;
                    if (gyroTS != 0) {
                        // Timestamps are in nanoseconds, so dt is in seconds. The first event only
                        // stores its timestamp, and a negative gap or one over 80 ms is not
                        // integrated, though the timestamp still moves on.
                        float dt = (event.timestamp - gyroTS) / 1.0E9f;
                        if (dt >= 0.0f && dt <= 0.08f) {
                            // Each step adds rate times dt, so 0.5 rad/s over 0.02 s adds 0.01 to
                            // the drift.
                            mainActivity.gyroDriftX = (-event.values[1] * dt) + mainActivity.gyroDriftX;
                            mainActivity.gyroDriftY = (event.values[0] * dt) + mainActivity.gyroDriftY;
                        }
                    }
                    mainActivity.lastGyroTimestamp = event.timestamp;
                    float[] fArr = event.values;
                    float x = fArr[0];
                    float y = fArr[1];
                    float z = fArr[2];
                    float sqrt = (float) Math.sqrt(z * z + (y * y + x * x));
                    mainActivity.gyroMagnitude = sqrt;
                    // The steady limit falls with the square root of the zoom and is clamped: zoom
                    // 1 gives 0.12, zoom 25 gives 0.038, and about zoom 111 and above gives 0.018.
                    if (sqrt < IoUtils.coerceIn(0.19f / ((float) Math.sqrt(IoUtils.maxOf(mainActivity.currentZoom, 1.0f))), 0.018f, 0.12f)) {
                        if (mainActivity.steadySince == 0) {
                            mainActivity.steadySince = now;
                        }
                    } else {
                        mainActivity.steadySince = 0L;
                    }
                    if (now - mainActivity.lastDriftUpdate >= 16) {
                        mainActivity.lastDriftUpdate = now;
                        mainActivity.updateDrift();
                        mainActivity.updateSteadiness();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Report the movement level and fire once after the device has been held still long enough
                float[] fArr2 = event.values;
                float f = fArr2[0];
                float f2 = fArr2[1];
                float f3 = fArr2[2];
                float sqrt2 = (float) Math.sqrt(f3 * f3 + (f2 * f2 + f * f));
                LightSensorState lightSensorState = (LightSensorState) this.target;
                // The level is the magnitude divided by ten times the threshold, clamped to 0..1.
                // With threshold 0.1, a magnitude of 0.5 gives 0.5.
                float coerceIn = IoUtils.coerceIn(sqrt2 / (lightSensorState.threshold * 10.0f), 0.0f, 1.0f);
                lightSensorState.handler.post(new ToastOrDismissTask(lightSensorState, coerceIn, 1));
                if (!(sqrt2 < lightSensorState.threshold)) {
                    lightSensorState.steadySince = 0L;
                    lightSensorState.triggered = false;
                    return;
                }
                if (lightSensorState.steadySince == 0) {
                    lightSensorState.steadySince = System.currentTimeMillis();
                }
                // Fires once after holdDuration ms of wall-clock stillness. The triggered flag is
                // cleared only when motion reaches the threshold again.
                if (System.currentTimeMillis() - lightSensorState.steadySince < lightSensorState.holdDuration || lightSensorState.triggered) {
                    return;
                }
                lightSensorState.triggered = true;
                lightSensorState.handler.post(new LightTask(lightSensorState, 1));
                return;
        }
    }

    private final void applySensorFilter(Sensor sensor, int accuracy) {
    }

    private final void applySensorCalibration(Sensor sensor, int accuracy) {
    }
}
