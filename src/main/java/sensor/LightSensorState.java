/*
 * Holds the settings and shared state of a steady-hold detector on the linear-acceleration sensor,
 * and owns that sensor registration. start resets the hold state and registers a SensorListener
 * built with mode 1 and this object, whose public fields carry the threshold, hold time, level
 * listener, handler and onSteady callback. stop unregisters it and does nothing when nothing is
 * registered. Call start again to restart with a fresh hold.
 */
package sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;

import app.zoom.SensorListener;
import functions.ItemSource;

/**
 * The steady-hold detector: listens to linear acceleration, reports the movement level (0..1) to
 * listener and runs onSteady once the device has stayed below threshold for holdDuration ms.
 * SensorListener (type 1) does the per-event work.
 */
public final class LightSensorState {
    public float threshold;
    public long holdDuration;
    /** Wall-clock start of the current still stretch; 0 while moving. */
    public volatile long steadySince;
    /** Set once onSteady has been posted for the current still stretch. */
    public volatile boolean triggered;
    public ItemSource listener;
    public final Handler handler;
    public Runnable onSteady;

    private final SensorManager sensorManager;
    private SensorListener sensorListener;

    public LightSensorState(Context context, Handler handler, float threshold, long holdDurationMs, ItemSource listener, Runnable onSteady) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.handler = handler;
        this.threshold = threshold;
        this.holdDuration = holdDurationMs;
        this.listener = listener;
        this.onSteady = onSteady;
    }

    /** Starts (or restarts) listening with a fresh hold. Does nothing on a device without the sensor. */
    public void start() {
        // Any earlier listener is unregistered first, so a restart never leaves two listeners
        // registered.
        stop();
        steadySince = 0L;
        triggered = false;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        // Without the sensor no listener is registered and the hold never triggers; steadySince
        // stays 0 and triggered stays false.
        if (sensor == null) {
            return;
        }
        sensorListener = new SensorListener(1, this);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        if (sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
            sensorListener = null;
        }
    }
}
