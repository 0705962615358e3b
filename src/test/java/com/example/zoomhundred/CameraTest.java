/*
 * Robolectric tests that drive MainActivity through lens switching, the frame-fed histogram and
 * heat-haze overlays, flash and display orientation. They check both the views and the files the
 * app writes. Each test calls start, acts through views, gestures or activity methods, then runs
 * frames so the analyzer and posted tasks catch up before asserting. Helpers read back state: the
 * camera id, a histogram snapshot, a rendered pixel, a new photo's pixels or EXIF, and the
 * orientation messages waiting in the main queue.
 */
package com.example.zoomhundred;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.zoom.ActivityTask;
import model.ProSettings;
import capture.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: lenses, preview, frame analysis, flash, orientation. */
public class CameraTest extends AppTestBase {

    @Test
    public void lensButtonBindsNextCameraWithZoomInItsRange() throws Exception {
        start();
        // Zoom is set to 6× on the main lens, and two frames let the camera take that ratio.
        activity.applyZoom(6.0f, true);
        frames(2);
        assertEquals(6.0f, activity.camera.getZoomRatio(), 0.001f);
        Camera first = activity.camera;

        activity.binding.lensButton.performClick();
        frames(2);
        // A lens change binds a new Camera object rather than reconfiguring the old one.
        assertNotSame(first, activity.camera);
        assertEquals("1", cameraId());
        assertEquals("3×", activity.binding.lensButton.getText().toString());
        // The tele lens reaches 4×; the rest of the 6× is a crop of the preview.
        assertEquals(4.0f, activity.camera.getZoomRatio(), 0.001f);
        // 1.5 is 6 / 4: the preview scale makes up what the lens ratio lacks.
        assertEquals(1.5f, activity.binding.previewView.getScaleX(), 0.001f);

        activity.binding.lensButton.performClick();
        activity.binding.lensButton.performClick(); // front, then wraps to the main lens
        frames(2);
        assertEquals("0", cameraId());
        // Back on the main lens, the whole 6× is again the camera's own ratio, so the requested
        // zoom outlives the trip through the other lenses.
        assertEquals(6.0f, activity.camera.getZoomRatio(), 0.001f);
    }

    @Test
    public void framesFillHistogramAndBrightSceneShowsClipBand() throws Exception {
        start();
        // The exposure helper builds two presets, one giving a dim scene and one a bright scene.
        activity.applyPreset(exposure(false, 50));
        frames(3);
        int[] dim = histogram();
        // Each pixel of a 320×240 frame counts once, so the bins sum to 76,800.
        assertEquals(320 * 240, Arrays.stream(dim).sum());
        // stream(dim, 245, 256) covers bins 245 through 255 inclusive, and none of them may be
        // filled in the dim scene.
        assertEquals(0, Arrays.stream(dim, 245, 256).sum());
        assertFalse(redBand());

        activity.applyPreset(exposure(true, 100));
        frames(3);
        int[] bright = histogram();
        assertFalse(Arrays.equals(dim, bright));
        // The bright preset must push some pixels into those top bins and paint the red band.
        assertTrue(Arrays.stream(bright, 245, 256).sum() > 0);
        assertTrue(redBand());
    }

    @Test
    public void flashStateReachesCaptureAndBrightensPhoto() throws Exception {
        start();
        // The capture starts in flash mode 0; one click moves it to 1 and sets the on label.
        assertEquals(0, activity.imageCapture.getFlashMode());
        double plain = meanBrightness(shoot());

        activity.binding.flashButton.performClick();
        assertEquals(1, activity.imageCapture.getFlashMode());
        assertEquals(activity.getString(R.string.flash_on), activity.binding.flashButton.getText().toString());
        double flashed = meanBrightness(shoot());
        // Flash must raise the mean channel value by more than 10 on the 0..255 scale; on failure
        // the message shows both means.
        assertTrue(plain + " vs " + flashed, flashed > plain + 10);

        // A new lens gets a new capture use case with the same flash state.
        activity.binding.lensButton.performClick();
        // This is checked right after the click with no frames run, so the new capture already
        // carries flash mode 1.
        assertEquals(1, activity.imageCapture.getFlashMode());
        activity.binding.flashButton.performClick();
        assertEquals(0, activity.imageCapture.getFlashMode());
        assertEquals(activity.getString(R.string.flash_off), activity.binding.flashButton.getText().toString());
    }

    @Test
    public void heatHazeMapOnlyWhileToggledOn() throws Exception {
        start();
        frames(2);
        // Before any toggle, no haze bitmap exists and the overlay is gone.
        assertNull(activity.binding.heatHaze.hazeBitmap);
        assertEquals(View.GONE, activity.binding.heatHaze.getVisibility());

        swipe(20, 20, 80, 80); // top-left corner
        assertEquals(View.VISIBLE, activity.binding.heatHaze.getVisibility());
        frames(2);
        Bitmap still = activity.binding.heatHaze.hazeBitmap;
        assertNotNull(still);
        // The map is 40×30, and a still scene leaves zero alpha everywhere.
        assertEquals(40, still.getWidth());
        assertEquals(30, still.getHeight());
        assertEquals(0, maxAlpha(still));
        // A brightness change between frames shows up in the map.
        activity.applyPreset(exposure(false, 50));
        frames(1);
        assertTrue(maxAlpha(activity.binding.heatHaze.hazeBitmap) > 0);

        // The alternate left-zone gesture hides the overlay, and two frames later the bitmap is
        // released to null.
        activity.onLeftZoneAltGesture();
        assertEquals(View.GONE, activity.binding.heatHaze.getVisibility());
        frames(2);
        assertNull(activity.binding.heatHaze.hazeBitmap);
    }

    @Test
    public void orientationChangesQueueOneTaskThatReachesCapture() throws Exception {
        start();
        // The shadow display reports ROTATION_90, which the EXIF check further down expects as
        // ORIENTATION_ROTATE_90.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // -1 is OrientationEventListener's unknown orientation and must queue nothing.
        activity.orientationListener.onOrientationChanged(-1);
        assertFalse(activity.orientationPending);
        assertEquals(0, orientationTasks());

        // Two changes in a row set orientationPending but still queue only one task.
        activity.orientationListener.onOrientationChanged(90);
        activity.orientationListener.onOrientationChanged(180);
        assertTrue(activity.orientationPending);
        assertEquals(1, orientationTasks());
        // Idling runs that task, which clears the flag and leaves nothing queued.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.orientationPending);
        assertEquals(0, orientationTasks());

        File photo = shoot();
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90,
                new ExifInterface(photo.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        // With the flag cleared, the next change queues a fresh task.
        activity.orientationListener.onOrientationChanged(270);
        assertEquals(1, orientationTasks());
    }

    private String cameraId() {
        return activity.camera.getCameraInfo().characteristics.cameraId;
    }

    /**
     * Sends down, move and up to the touch surface, then runs one frame so the gesture's effect is
     * applied.
     */
    private void swipe(float x0, float y0, float x1, float y1) throws Exception {
        View surface = activity.binding.touchSurface;
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x0, y0));
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x1, y1));
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x1, y1));
        frames(1);
    }

    /**
     * Copies the current settings with the exposure flag and value set as given; the mask and the
     * other arguments are the same for every call.
     */
    private ProSettings exposure(boolean enabled, int value) {
        return ProSettings.copy(activity.proSettings, false, 0, 0, null, false, false, null, false, false, null,
                false, enabled, value, false, 0, false, false, 0x7FFFF & ~(3 << 13));
    }

    private int[] histogram() {
        // The clone is taken while holding the array's monitor, so it can't interleave with a
        // writer that synchronizes on the same array.
        synchronized (activity.binding.histogram.histogram) {
            return activity.binding.histogram.histogram.clone();
        }
    }

    /** Draws the histogram view and looks at its top-right corner (the 245..255 band). */
    private boolean redBand() {
        View view = activity.binding.histogram;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Takes the pixel 3 px in from the top-right corner; red must beat green by more than 60
        // for it to count as the band.
        int p = bitmap.getPixel(view.getWidth() - 3, 3);
        return Color.red(p) - Color.green(p) > 60;
    }

    private File shoot() throws Exception {
        // File names are recorded before the tap, so the one new name after flush is this shot; if
        // no new name appears, an AssertionError is thrown.
        Set<String> before = new HashSet<>(Arrays.asList(activity.outputTarget.list()));
        activity.onActionButtonTap();
        flush();
        for (File f : activity.outputTarget.listFiles()) {
            if (!before.contains(f.getName())) {
                return f;
            }
        }
        throw new AssertionError("no photo written");
    }

    private static double meanBrightness(File jpeg) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding at one eighth per side, e.g. 1600×1200 down to 200×150, keeps the work small
        // while the mean stays comparable.
        options.inSampleSize = 8;
        long sum = 0;
        int[] px = pixels(BitmapFactory.decodeFile(jpeg.getAbsolutePath(), options));
        for (int p : px) {
            sum += Color.red(p) + Color.green(p) + Color.blue(p);
        }
        // Mean of R, G and B over all pixels, on a 0..255 scale.
        return sum / (3.0 * px.length);
    }

    private static int maxAlpha(Bitmap b) {
        // getAsInt throws on a bitmap with no pixels.
        return Arrays.stream(pixels(b)).map(Color::alpha).max().getAsInt();
    }

    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    /** ActivityTask(…, 3) callbacks waiting in the main queue. */
    private static int orientationTasks() {
        int n = 0;
        // Walks the main queue's private linked list through its mMessages and next fields by
        // reflection.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            // Only ActivityTask callbacks with mode 3 are counted.
            if (m.getCallback() instanceof ActivityTask && ((ActivityTask) m.getCallback()).mode == 3) {
                n++;
            }
        }
        return n;
    }
}
