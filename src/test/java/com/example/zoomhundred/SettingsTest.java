/*
 * Robolectric tests of the settings panel and the presets on the main screen. Helpers find views
 * by id, click them, and drive sliders by calling the first registered SliderListener directly, so
 * values take the same path as a user drag. Image effects are judged by summing the RGB channels
 * of camera.render output before and after a change. Whether a change rebinds the camera is judged
 * by comparing the activity's camera object by identity. Settings are read from proSettings, or
 * after a new activity from ProSettings.load.
 */
package com.example.zoomhundred;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.slider.Slider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

import databinding.MainActivityBinding;
import model.GridMode;
import model.ImageFormat;
import model.ProSettings;
import model.WhiteBalanceMode;
import sliders.SliderListener;
import capture.Camera;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {
    private void open() { activity.binding.settingsButton.performClick(); }
    private ProSettings ps() { return activity.proSettings; }
    private <T extends View> T view(int id) { return activity.findViewById(id); }
    private void click(int id) { view(id).performClick(); }
    /**
     * The value is passed unrounded, so the listener's own conversion is tested: 42.9 stores 42,
     * and 5.7 stores ISO index 5.
     */
    private void slide(int id, float v) { Slider s = view(id); ((SliderListener) s.changeListeners.get(0)).onValueChange(s, v, true); }
    private String text(int id) { return ((TextView) view(id)).getText().toString(); }
    /**
     * Calls the view's touch listener directly and skips dispatch, so no child or parent can
     * intercept the event.
     */
    private static void on(View v, MotionEvent e) { shadowOf(v).getOnTouchListener().onTouch(v, e); }
    private static void swipe(View v, float x, float y, float x1, float y1) {
        on(v, touch(ACTION_DOWN, x, y));
        on(v, touch(ACTION_MOVE, x1, y1));
        on(v, touch(ACTION_UP, x1, y1));
    }

    private long[] rgb() {
        long[] s = new long[3];
        // Sums red, green and blue over a 64×48 render of packed ARGB ints. Shifting by 16, 8 and
        // 0 and masking with 255 extracts each channel.
        for (int p : activity.camera.render(64, 48, false)) { s[0] += (p >> 16) & 255; s[1] += (p >> 8) & 255; s[2] += p & 255; }
        return s;
    }

    private void assertPanel(boolean open) {
        // Advances 400 ms so any delayed show or hide has run before the open flag and visibility
        // are checked.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(open, activity.panelOpen);
        assertEquals(open ? View.VISIBLE : View.GONE, activity.binding.settingsPanel.getVisibility());
    }

    @Test
    public void panelOpensFromItsButtonsAndClosesByDownwardDrag() throws Exception {
        start();
        MainActivityBinding b = activity.binding;
        View p = b.settingsPanel;
        b.settingsButton.performClick();
        assertPanel(true);
        // A 295 px downward drag that starts here closes the panel.
        p.dispatchTouchEvent(touch(ACTION_DOWN, 100, 5)); // the panel's top padding, above its children
        p.dispatchTouchEvent(touch(ACTION_MOVE, 100, 300));
        p.dispatchTouchEvent(touch(ACTION_UP, 100, 300));
        assertPanel(false);
        b.menuButton.performClick();
        assertPanel(true);
        // A downward swipe on the touch surface closes it as well.
        swipe(b.touchSurface, 360, 400, 360, 700);
        assertPanel(false);
    }

    @Test
    public void eachControlIsStoredAndAppliedWithoutRestart() throws Exception {
        start();
        open();
        Camera cam = activity.camera;
        long[] a = rgb();
        click(R.id.exposure_switch);
        assertFalse(ps().exposureEnabled);
        // An alpha of 0.38 marks a disabled row, and the next render already reflects the change
        // without a new camera.
        assertEquals(0.38f, view(R.id.exposure_row).getAlpha(), 0);
        assertTrue(rgb()[0] < a[0]);
        click(R.id.exposure_switch);
        slide(R.id.exposure_slider, 42.9f);
        assertEquals(42, ps().exposureValue);
        assertEquals("42", text(R.id.exposure_value));
        a = rgb();
        click(R.id.tint_switch);
        slide(R.id.tint_slider, 100);
        assertTrue(ps().tintEnabled && ps().tintValue == 100);
        long[] c = rgb();
        // Tint at 100 leaves the red sum exactly unchanged while lowering green.
        assertEquals(a[0], c[0]);
        assertTrue(c[1] < a[1]);
        ((ViewGroup) view(R.id.wb_container)).getChildAt(4).performClick();
        // Child 4 of the white-balance container is TUNGSTEN. Compared with the tinted frame, red
        // rises and blue falls.
        assertEquals(WhiteBalanceMode.TUNGSTEN, ps().whiteBalance);
        a = rgb();
        assertTrue(a[0] > c[0] && a[2] < c[2]);
        click(R.id.desaturate_switch);
        assertTrue(ps().desaturateEnabled);
        // With desaturate on, every pixel has three equal channels, which is gray.
        for (int p : activity.camera.render(32, 24, false)) {
            assertTrue(((p >> 16) & 255) == (p & 255) && ((p >> 8) & 255) == (p & 255));
        }
        a = rgb();
        click(R.id.auto_switch);
        assertTrue(ps().manualControl);
        assertEquals(1f, view(R.id.iso_row).getAlpha(), 0);
        assertTrue(view(R.id.shutter_slider).isEnabled());
        slide(R.id.iso_slider, 5.7f);
        slide(R.id.shutter_slider, 11);
        // ISO index 5 displays as ISO 1600, and shutter index 11 displays as 1/4.
        assertEquals("ISO 1600", text(R.id.iso_value));
        assertEquals("1/4", text(R.id.shutter_value));
        assertTrue(ps().isoIndex == 5 && ps().shutterIndex == 11);
        assertTrue(rgb()[0] > a[0]);
        click(R.id.btn_aeb);
        // In this panel btn_aeb switches hudEnabled off and hides the histogram, and btn_burst
        // switches overlayEnabled off and hides the zoom overlay.
        assertFalse(ps().hudEnabled);
        assertEquals(View.GONE, activity.binding.histogram.getVisibility());
        click(R.id.btn_burst);
        assertFalse(ps().overlayEnabled);
        assertEquals(View.GONE, activity.binding.extremeZoomOverlay.getVisibility());
        // The camera object is the same after every change above, so none of them rebinds.
        assertSame(cam, activity.camera);
    }

    @Test
    public void cameraRestartsOnlyForHdrRawAstrophotoAndFormat() throws Exception {
        start();
        open();
        // Each of these four controls must replace the camera, checked against the object held
        // just before its click.
        for (int id : new int[]{R.id.btn_hdr, R.id.raw_switch, R.id.astrophoto_switch, R.id.btn_webp}) {
            Camera cam = activity.camera;
            click(id);
            assertNotSame(cam, activity.camera);
        }
        assertTrue(ps().hdrEnabled && ps().rawEnabled && ps().astrophotoEnabled && ps().imageFormat == ImageFormat.WEBP);
        assertEquals(activity.getString(R.string.format_webp), activity.binding.formatLabel.getText().toString());
        Camera cam = activity.camera;
        // Clicking btn_webp again and then btn_thermal keeps the current camera object.
        click(R.id.btn_webp);
        click(R.id.btn_thermal);
        assertSame(cam, activity.camera);
    }

    @Test
    public void manualRowsFollowTheBoundLensSupportWhileOpen() throws Exception {
        start();
        // Preset 1 carries manual control (see presetsKeepTheZoomLockAndStayUnchanged), so the
        // rows' state depends only on the lens.
        activity.binding.presetContainer.getChildAt(1).performClick();
        open();
        activity.binding.lensButton.performClick();
        activity.binding.lensButton.performClick(); // front: no manual control
        CompoundButton sw = view(R.id.auto_switch);
        // Auto is shown checked and locked while the bound lens lacks manual support.
        assertTrue(sw.isChecked());
        assertFalse(sw.isEnabled());
        assertEquals(0.38f, view(R.id.iso_row).getAlpha(), 0);
        assertFalse(view(R.id.shutter_slider).isEnabled());
        activity.binding.lensButton.performClick(); // the main lens again
        // The rows come back enabled from the stored manual setting without the panel being
        // reopened.
        assertTrue(view(R.id.auto_switch).isEnabled());
        assertEquals(1f, view(R.id.iso_row).getAlpha(), 0);
    }

    @Test
    public void settingsSurviveANewActivity() throws Exception {
        start();
        open();
        click(R.id.btn_ir);
        ((ViewGroup) view(R.id.wb_container)).getChildAt(3).performClick();
        slide(R.id.iso_slider, 7);
        click(R.id.btn_webp);
        // A fresh activity built with setup() loads the stored settings, and its grid view already
        // shows DIAGONAL.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProSettings s = next.proSettings;
        assertEquals(GridMode.DIAGONAL, s.gridMode);
        assertEquals(WhiteBalanceMode.SHADE, s.whiteBalance);
        assertEquals(7, s.isoIndex);
        assertEquals(ImageFormat.WEBP, s.imageFormat);
        assertEquals(GridMode.DIAGONAL, next.binding.gridOverlay.gridMode);
    }

    @Test
    public void presetButtonsApplyTheirSettings() throws Exception {
        start();
        ViewGroup pc = activity.binding.presetContainer;
        assertEquals(activity.presets.size(), pc.getChildCount());
        SensorManager sm = activity.getSystemService(SensorManager.class);
        // The acceleration sensor is added after start(), so the listener count below comes only
        // from applying the preset.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION));
        Camera cam = activity.camera;
        open();
        pc.getChildAt(1).performClick();
        assertEquals(GridMode.THIRDS, activity.binding.gridOverlay.gridMode);
        assertSame(cam, activity.camera);
        // Preset 1 registers one sensor listener without replacing the camera, and preset 0 later
        // leaves none.
        assertEquals(1, shadowOf(sm).getListeners().size());
        click(R.id.btn_ir); // the open panel follows the preset, so its next change keeps it
        assertTrue(ps().manualControl);
        // The open panel's IR click keeps preset 1's manual control while it changes the grid to
        // DIAGONAL.
        assertEquals(GridMode.DIAGONAL, ps().gridMode);
        pc.getChildAt(0).performClick();
        assertTrue(shadowOf(sm).getListeners().isEmpty());
        assertFalse(ps().manualControl);
    }

    @Test
    public void presetsKeepTheZoomLockAndStayUnchanged() throws Exception {
        start();
        ViewGroup pc = activity.binding.presetContainer;
        pc.getChildAt(1).performClick();
        activity.binding.zoomLabel.performLongClick(); // locked while Moon is applied
        pc.getChildAt(0).performClick();
        // Preset 0 keeps the lock set while Moon was applied. Unlocking and then applying preset 1
        // leaves it off, so presets neither set nor clear the lock.
        assertTrue(ps().zoomLocked);
        activity.binding.zoomLabel.performLongClick();
        pc.getChildAt(1).performClick();
        assertFalse(ps().zoomLocked);
        // Preset 1 still brings manual control, so applying other presets and locking zoom did not
        // alter it.
        assertTrue(ps().manualControl);
    }

    private void assertHud(boolean hud, boolean overlay) {
        MainActivityBinding b = activity.binding;
        assertEquals(hud, ps().hudEnabled);
        assertEquals(overlay, ps().overlayEnabled);
        int h = hud ? View.VISIBLE : View.GONE, o = overlay ? View.VISIBLE : View.GONE;
        assertEquals(h, b.histogram.getVisibility());
        assertEquals(h, b.levelMeter.getVisibility());
        // statusText is checked only when the HUD is off, because with the HUD on it may already
        // be hidden by its start-up timeout.
        if (!hud) assertEquals(View.GONE, b.statusText.getVisibility());
        assertEquals(o, b.gridOverlay.getVisibility());
        assertEquals(o, b.extremeZoomOverlay.getVisibility());
    }

    @Test
    public void hudFlipTurnsBothOnOnlyWhenBothAreOff() throws Exception {
        start();
        MainActivityBinding b = activity.binding;
        View s = b.touchSurface;
        b.hudButton.performClick();
        assertHud(false, false);
        // A downward swipe from the top strip turns both the HUD and the overlay back on, because
        // both were off.
        swipe(s, 360, 20, 360, 200);
        assertHud(true, true);
        b.settingsButton.performClick();
        click(R.id.btn_aeb);
        b.menuButton.performClick();
        assertHud(false, true);
        on(s, touch(ACTION_DOWN, 300, 700));
        // Pointer index 2 is packed above ACTION_POINTER_INDEX_SHIFT, with three pointers in all,
        // making a three-finger tap. Because only the HUD was off, both end up off.
        on(s, fingers(ACTION_POINTER_DOWN | (2 << ACTION_POINTER_INDEX_SHIFT), 3, 300, 0));
        on(s, touch(ACTION_UP, 300, 700));
        assertHud(false, false);
        // The result is persisted, so a fresh load also sees overlayEnabled false.
        assertFalse(ProSettings.load(activity).overlayEnabled);
    }

    @Test
    public void gridOverlayDrawsTheLinesOfEachMode() throws Exception {
        start();
        open();
        int[] ids = {R.id.btn_rgb, R.id.btn_thermal, R.id.btn_mono, R.id.btn_ir};
        // The ids select GridMode.values() in order. Each pair counts drawLine calls, then
        // drawRect calls: none, 6 lines, 6 lines with 1 rect, then 4 lines.
        int[][] expected = {{0, 0}, {6, 0}, {6, 1}, {4, 0}};
        for (int i = 0; i < 4; i++) {
            click(ids[i]);
            assertEquals(GridMode.values()[i], ps().gridMode);
            int[] n = new int[2];
            // The anonymous Canvas counts calls instead of drawing, so onDraw can be run without a
            // real surface.
            activity.binding.gridOverlay.onDraw(new Canvas() {
                @Override public void drawLine(float x0, float y0, float x1, float y1, Paint p) { n[0]++; }
                @Override public void drawRect(float l, float t, float r, float b, Paint p) { n[1]++; }
            });
            assertArrayEquals(expected[i], n);
        }
    }
}
