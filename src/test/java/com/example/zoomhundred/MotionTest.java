/*
 * Robolectric tests of the main screen's motion handling, fed by fake gyroscope and
 * linear-acceleration sensors that are registered with the shadow SensorManager before each test.
 * Each gyro reading advances its own event clock and idles the main looper 20 ms, so it passes the
 * listener's throttle. Each acceleration reading advances the looper by a chosen gap, delivers the
 * event, then runs whatever it posted. The tests check overlay drift and trail from gyro angles,
 * the level meter from steadiness, and marker taps. They also check that the hold and the steady
 * shot save photos into outputTarget after about a second of stillness.
 */
package com.example.zoomhundred;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.zoom.LensOption;
import app.zoom.SensorListener;
import com.example.zoomhundred.overlay.ExtremeZoomOverlayView;
import model.ProSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gyro drift and steadiness, the marker taps, and the steady (hold) shot on linear acceleration.
 * app.zoom is instrumented so SensorListener's System.currentTimeMillis follows Robolectric's clock.
 */
@Config(instrumentedPackages = "app.zoom")
public class MotionTest extends AppTestBase {
    private final Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
    private final Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
    /**
     * Event time in nanoseconds. gyro() adds stepMs to it, so readings carry rising timestamps
     * apart from the looper clock.
     */
    private long gyroNs = 5_000_000_000L;

    @Before
    public void addSensors() {
        sensors().addSensor(gyro);
        sensors().addSensor(accel);
    }

    private static ShadowSensorManager sensors() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
    }

    /** One gyro reading stepMs (event time) after the last; the uptime clock moves 20 ms (past the throttle). */
    private void gyro(long stepMs, float x, float y, float z) {
        ShadowLooper.idleMainLooper(20, MILLISECONDS);
        // A stepMs of 0 repeats the previous timestamp, which the first call in a test uses to
        // seed the listener's last time.
        gyroNs += stepMs * 1_000_000L;
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyro).setTimestamp(gyroNs)
                .setValues(new float[]{x, y, z}).build(), gyro);
    }

    /** One linear-acceleration reading of the given magnitude, afterMs later; runs what it posted. */
    private void accel(long afterMs, float magnitude) {
        ShadowLooper.idleMainLooper(afterMs, MILLISECONDS);
        // The timestamp stays fixed at 1. Hold timing follows the looper clock that
        // idleMainLooper(afterMs) advances, as the class note explains.
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel).setTimestamp(1L)
                .setValues(new float[]{0f, magnitude, 0f}).build(), accel);
        // Runs the tasks the listener posted to the main thread, so the level meter, hint and
        // capture state are current when asserted.
        ShadowLooper.idleMainLooper();
    }

    /**
     * True when some registered SensorListener targets the activity's antiShake object, meaning
     * the hold detector is receiving acceleration.
     */
    private boolean holdListening() {
        for (SensorEventListener l : sensors().getListeners()) {
            if (l instanceof SensorListener && ((SensorListener) l).target == activity.antiShake) {
                return true;
            }
        }
        return false;
    }

    private int photos() {
        // File.list returns null when the directory is missing or unreadable, which counts here as
        // no photos.
        String[] names = activity.outputTarget.list();
        return names == null ? 0 : names.length;
    }

    private void tap(float x, float y) {
        activity.binding.touchSurface.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        activity.binding.touchSurface.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
    }

    @Test
    public void gyroDriftMovesMarkerByZoomAndFieldOfViewAndSkipsGaps() throws Exception {
        start();
        assertTrue(sensors().hasListener(activity.gyroListener, gyro));
        activity.applyZoom(10f, true);
        tap(360, 760);
        ExtremeZoomOverlayView overlay = activity.binding.extremeZoomOverlay;
        gyro(0, 0.3f, 0.5f, 0f);   // first reading only records its time
        assertEquals(0f, overlay.driftX, 0f);
        gyro(10, 0.3f, 0.5f, 0f);  // 10 ms: 0.005 rad about y (x drift, negated), 0.003 rad about x
        LensOption lens = activity.lenses.get(activity.lensIndex);
        // Pixels per radian at 10×. The lens's base field of view is divided by the zoom, so the
        // same rotation moves the marker ten times as far as at 1×.
        float pxPerRadX = overlay.getWidth() / (float) Math.toRadians(lens.baseHorizontalFovDeg / 10f);
        float pxPerRadY = overlay.getHeight() / (float) Math.toRadians(lens.baseVerticalFovDeg / 10f);
        // About y: 0.5 rad/s × 0.010 s = 0.005 rad, mapped to x and negated. About x: 0.3 × 0.010
        // = 0.003 rad, kept positive for y.
        assertEquals(-0.005f * pxPerRadX, overlay.driftX, 0.05f);
        assertEquals(0.003f * pxPerRadY, overlay.driftY, 0.05f);
        float x1 = overlay.driftX;
        gyro(100, 5f, 5f, 0f);     // a 100 ms gap is skipped
        assertEquals(x1, overlay.driftX, 0f);
        gyro(10, 0.3f, 0.5f, 0f);  // the next step counts again
        assertEquals(2 * x1, overlay.driftX, 0.05f);
        assertEquals(4, overlay.trail.size());
        // The newest trail point is the tap position shifted by the accumulated drift.
        assertEquals(360 + overlay.driftX, overlay.trail.get(3).x, 0.01f);
        assertEquals(760 + overlay.driftY, overlay.trail.get(3).y, 0.01f);
    }

    @Test
    public void gyroSteadinessShowsOnLevelMeterUnlessHolding() throws Exception {
        start();
        gyro(10, 0f, 0.2f, 0f);
        // Above the steady limit the meter shows four times the rate: 0.2 rad/s gives 0.8 here,
        // and 0.1 rad/s at 25× gives 0.4 below.
        assertEquals(0.8f, activity.binding.levelMeter.level, 0.001f);
        gyro(10, 0f, 0.1f, 0f);    // under 0.12 at 1×: steady, meter empty
        assertEquals(0f, activity.binding.levelMeter.level, 0f);
        activity.applyZoom(25f, true);
        gyro(10, 0f, 0.1f, 0f);    // the limit shrinks with zoom (0.038 at 25×): moving
        assertEquals(0.4f, activity.binding.levelMeter.level, 0.001f);
        // Pressing the hold button starts a hold, and the level set right after must survive the
        // next gyro reading.
        activity.binding.holdButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        activity.binding.levelMeter.setLevel(0.5f);
        gyro(10, 0f, 0.2f, 0f);    // a running hold owns the meter
        assertEquals(0.5f, activity.binding.levelMeter.level, 0f);
    }

    @Test
    public void singleTapPlacesMarkerHintsOnceAndDoubleTapClears() throws Exception {
        start();
        ExtremeZoomOverlayView overlay = activity.binding.extremeZoomOverlay;
        tap(300, 700);
        assertTrue(overlay.markerActive);
        assertEquals(300f, overlay.markerX, 0f);
        assertEquals(700f, overlay.markerY, 0f);
        assertEquals(activity.getString(R.string.panning_enabled), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        tap(300, 700);
        assertFalse(overlay.markerActive);
        assertTrue(overlay.trail.isEmpty());
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        assertEquals(activity.getString(R.string.hint_double_tap), ShadowToast.getTextOfLatestToast());
        tap(400, 800);
        assertTrue(overlay.markerActive);
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        assertEquals(activity.getString(R.string.panning_enabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void holdButtonTakesOnePhotoAfterHoldTimeAndMovementResetsHold() throws Exception {
        start();
        View hold = activity.binding.holdButton;
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        assertTrue(activity.holdActive);
        assertTrue(holdListening());
        assertEquals(View.VISIBLE, activity.binding.stateHint.getVisibility());
        accel(0, 0.01f);
        accel(600, 0.01f);
        // Still readings fall at 0 and 600 ms, movement comes at 700, and stillness restarts at
        // 800.
        accel(100, 0.5f);          // movement: the hold starts over
        accel(100, 0.01f);
        accel(600, 0.01f);         // 600 ms still (1400 ms since the first still reading)
        flush();
        assertEquals(0, photos());
        // At 1900 ms the readings have been still for 1100 ms since 800, which is enough for a
        // shot.
        accel(500, 0.01f);         // 1100 ms still: one photo
        // Further still readings while the button stays down leave the count at one photo.
        accel(500, 0.01f);
        accel(500, 0.01f);
        flush();
        assertEquals(1, photos());
        // Releasing stops listening, clears holdActive and hides the state hint.
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        assertFalse(holdListening());
        assertFalse(activity.holdActive);
        assertEquals(View.GONE, activity.binding.stateHint.getVisibility());
    }

    @Test
    public void shutterSteadyShotTakesOnePhotoThenEnds() throws Exception {
        start();
        activity.applyZoom(20f, true);
        View shutter = activity.binding.actionButton;
        shutter.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // Holding the shutter past the long-press timeout makes it a steady shot, whose detector
        // keeps listening after the finger lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 10, MILLISECONDS);
        shutter.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
        assertTrue(holdListening());
        accel(0, 0.01f);
        // 1100 ms of stillness at 20× takes the shot, after which the detector unregisters and the
        // hint hides.
        accel(1100, 0.01f);
        flush();
        assertEquals(1, photos());
        assertFalse(holdListening());
        assertEquals(View.GONE, activity.binding.stateHint.getVisibility());
        // With no hold listener registered, these readings reach nothing, so the count stays at 1.
        accel(100, 0.5f);
        accel(100, 0.01f);
        accel(1100, 0.01f);
        flush();
        assertEquals(1, photos());
    }

    @Test
    public void antiShakeSettingKeepsDetectorOnFromStartResumeAndAfterHold() throws Exception {
        // Settings are saved to the application before start(), so the new activity loads them.
        // With them the detector runs without any hold.
        ProSettings.copy(ProSettings.defaults(), false, 0, 0, null, false, false, null, false, false, null, false, false, 0,
                false, 0, true, false, 0x7FFFF & ~(1 << 17)).save(RuntimeEnvironment.getApplication());
        start();
        assertTrue(holdListening());
        // controller drives the activity's lifecycle: pausing unregisters the detector and
        // resuming registers it again.
        controller.pause();
        assertFalse(holdListening());
        controller.resume();
        assertTrue(holdListening());
        View hold = activity.binding.holdButton;
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        // With this setting, ending a hold leaves the detector registered, unlike the plain hold
        // test.
        assertTrue(holdListening());
    }

    @Test
    public void holdLevelAndHintFollowReading() throws Exception {
        start();
        activity.binding.holdButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        String release = activity.getString(R.string.hint_camera_state_release);
        String holdHint = activity.getString(R.string.hint_camera_state_hold);
        // Each level is the reading divided by ten times the 0.05 threshold, capped at 1. So 0.25
        // gives 0.5, 0.05 gives 0.1, and 5 gives 1.
        float[][] cases = {{0.25f, 0.5f}, {0.05f, 0.1f}, {5f, 1f}, {0.1f, 0.2f}};  // reading, level (threshold 0.05)
        for (float[] c : cases) {
            accel(20, c[0]);
            assertEquals(c[1], activity.binding.levelMeter.level, 0.001f);
            // Below a level of 0.2 the hint asks to release, otherwise to hold. So 0.1 shows
            // release and 0.2 shows hold.
            assertEquals(c[1] < 0.2f ? release : holdHint, activity.binding.stateHint.getText().toString());
        }
    }
}
