/*
 * Robolectric tests of the main touch surface. A single finger's down point picks a TouchZone that
 * stays fixed while moving; on release the zone's action runs and touchZone returns to NONE. The
 * two- and three-finger helpers add pointers and release with only the first finger offset.
 * Results are read from activity state, the root view's last haptic constant and the shadow's next
 * started activity. Each row closes the panel, so the next row starts from the same state.
 */
package com.example.zoomhundred;

import android.graphics.Insets;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

import app.zoom.TouchZone;
import model.ProSettings;
import capture.Camera;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static app.zoom.TouchZone.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Touch surface (720x1520 px, edge 96 px, slop 16 px): zones, fingers, long press; hints, insets. */
public class TouchZoneTest extends AppTestBase {
    private void send(MotionEvent e) {
        activity.binding.touchSurface.dispatchTouchEvent(e);
    }

    /** One finger down, then n in all (60 px apart). */
    private void down(int n) {
        send(fingers(ACTION_DOWN, 1, 200, 700));
        // The pointer index n−1 is shifted into the action bits, so the last of the n pointers is
        // the one going down.
        send(fingers(MotionEvent.ACTION_POINTER_DOWN | ((n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT), n, 200, 700));
    }

    private void multi(int n, float dx, float dy) {
        down(n);
        // Only the release point is offset, and that offset is the gesture's dx and dy.
        send(fingers(ACTION_UP, 1, 200 + dx, 700 + dy));
    }

    private int haptic() {
        return shadowOf(activity.binding.root).lastHapticFeedbackPerformed();
    }

    private String started() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Rows: down at (x, y), move by (dx, dy); the zone fixed while moving, then what the release did. */
    @Test
    public void zonesAndTheirReleaseActions() throws Exception {
        start();
        var b = activity.binding;
        // Rows pair with zone[] and then[] by index. An x of 700 or a y of 1500 lies within 96 px
        // of the right or bottom edge, and 20 lies within the top or left edge, so (20,20) and
        // (700,20) are corners.
        int[][] at = {{700, 760, -100, 0}, {700, 760, -100, 0}, {700, 760, -400, 0}, {700, 760, -400, 0}, {700, 1000, 0, -760},
                {650, 760, 60, 0}, {360, 1500, -100, 0}, {360, 1500, 100, 0}, {360, 1450, 0, 50}, {360, 1500, 0, -100}, {360, 20, 0, 100},
                {20, 400, 100, 0}, {20, 1000, 0, -100}, {20, 20, 100, 100}, {700, 20, -100, 100}, {360, 760, 100, 0}, {360, 760, 10, 10}};
        TouchZone[] zone = {RIGHT_EDGE_LENS, RIGHT_EDGE_LENS, RIGHT_EDGE_LENS, RIGHT_EDGE_LENS, RIGHT_EDGE_ZOOM, PREVIEW_PAN, BOTTOM_RAIL,
                BOTTOM_RAIL, PREVIEW_PAN, BOTTOM_DRAWER, TOP_HUD, LEFT_FLASH, LEFT_INFO, CORNER_HEAT, CORNER_BRACKET, PREVIEW_PAN, NONE};
        Camera[] tele = new Camera[1];
        Runnable[] then = {
                () -> assertEquals("1 1", activity.lensIndex + " " + haptic()),  // short swipe: next lens, haptic 1
                () -> assertEquals(2, activity.lensIndex),
                () -> { assertEquals("3×", activity.lenses.get(activity.lensIndex).label); tele[0] = activity.camera; },  // long: telephoto
                () -> assertSame(tele[0], activity.camera),  // long swipe on the telephoto: no rebind
                () -> assertEquals(61f, activity.currentZoom, 0.01f),  // dragged up half the height: +60
                () -> assertEquals(1f, activity.currentZoom, 0f),
                () -> assertEquals(2f, activity.currentZoom, 0f),  // leftward: next quick stop
                () -> assertEquals(1f, activity.currentZoom, 0f),
                () -> assertFalse(activity.panelOpen),
                () -> assertTrue(activity.panelOpen),
                () -> assertFalse(ProSettings.load(activity).hudEnabled || b.histogram.isShown()),
                () -> assertEquals(1, activity.imageCapture.getFlashMode()),
                () -> assertEquals(AppInfoActivity.class.getName(), started()),
                () -> assertEquals(View.VISIBLE, b.heatHaze.getVisibility()),
                () -> assertTrue(activity.actionBlocked),
                () -> assertFalse(b.extremeZoomOverlay.markerActive),
                () -> assertTrue(b.extremeZoomOverlay.markerActive)};  // within slop: a tap
        for (int i = 0; i < at.length; i++) {
            int[] r = at[i];
            send(touch(ACTION_DOWN, r[0], r[1]));
            send(touch(ACTION_MOVE, r[0] + r[2], r[1] + r[3]));
            assertEquals("row " + i, zone[i], activity.touchZone);
            // Rows 4 and 9 also check their edge glow: shown while dragging and gone 300 ms after
            // release.
            View glow = i == 4 ? b.edgeGlowRight : i == 9 ? b.edgeGlowBottom : null;  // shown while dragging
            assertTrue(glow == null || glow.getVisibility() == View.VISIBLE);
            send(touch(ACTION_UP, r[0] + r[2], r[1] + r[3]));
            then[i].run();
            assertEquals(NONE, activity.touchZone);
            ShadowLooper.idleMainLooper(300, MILLISECONDS);
            assertTrue(glow == null || glow.getVisibility() == View.GONE);
            if (i == 4) {
                // Row 4 leaves zoom at 61, so the preview is reset for the later rows that expect
                // zoom 1.
                activity.resetPreview();
            }
            // Closes the panel after every row, since row 9 opens it and a tap on an open panel
            // only closes it.
            activity.setPanelVisible(false, false);
        }
    }

    @Test
    public void twoAndThreeFingerGestures() throws Exception {
        start();
        multi(2, 100, 20);
        assertEquals(0.1f, activity.panX, 1e-6f);
        assertEquals(4, haptic());
        multi(2, 0, 100);
        assertEquals(0.1f, activity.panY, 1e-6f);
        multi(2, 40, 0);  // under 3x slop: nothing
        assertEquals(0.1f, activity.panX, 1e-6f);
        activity.applyZoom(5f, true);
        multi(3, 0, 100);  // a mostly vertical three-finger swipe does nothing
        assertEquals(5f, activity.currentZoom, 0f);
        multi(3, 100, 0);
        // A mostly horizontal three-finger swipe resets zoom to 1 and pan to 0.
        assertEquals(1f, activity.currentZoom, 0f);
        assertEquals(0f, activity.panX, 0f);
        // A three-finger tap within slop turns the HUD off with haptic 1 and places no marker.
        multi(3, 10, 10);
        assertFalse(activity.proSettings.hudEnabled);
        assertEquals(1, haptic());
        assertFalse(activity.binding.extremeZoomOverlay.markerActive);
        down(2);  // a second finger cancels the long press
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 20, MILLISECONDS);
        assertFalse(activity.holdActive);
    }

    @Test
    public void longPressHoldsUntilReleaseAndTapClosesOpenPanel() throws Exception {
        start();
        // 20 ms past the platform long-press timeout, so the posted long press has fired.
        long press = ViewConfiguration.getLongPressTimeout() + 20;
        send(touch(ACTION_DOWN, 360, 760));
        ShadowLooper.idleMainLooper(press, MILLISECONDS);
        assertTrue(activity.holdActive);
        assertEquals(0, haptic());
        send(touch(ACTION_UP, 360, 760));
        assertFalse(activity.holdActive);
        // Releasing a long press ends the hold without placing a marker, unlike a tap.
        assertFalse(activity.binding.extremeZoomOverlay.markerActive);
        send(touch(ACTION_DOWN, 360, 760));
        send(touch(ACTION_MOVE, 400, 760));  // past 1.5x slop: no long press
        ShadowLooper.idleMainLooper(press, MILLISECONDS);
        assertFalse(activity.holdActive);
        // CANCEL ends the aborted gesture before the next one.
        send(touch(ACTION_CANCEL, 400, 760));
        activity.setPanelVisible(true, true);
        send(touch(ACTION_DOWN, 360, 760));
        send(touch(ACTION_UP, 360, 760));
        // With the panel open, a tap closes it instead of placing a marker, and the panel becomes
        // GONE 300 ms later.
        assertFalse(activity.panelOpen || activity.binding.extremeZoomOverlay.markerActive);
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        assertEquals(View.GONE, activity.binding.settingsPanel.getVisibility());
    }

    @Test
    public void statusHidesAndHintFadesAfterStart() throws Exception {
        start();
        View status = activity.binding.statusText, hint = activity.binding.hintView;
        assertTrue(status.getVisibility() == View.VISIBLE && hint.getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(2100, MILLISECONDS);
        // By 2.1 s the status text has hidden while the hint is still shown.
        assertTrue(status.getVisibility() == View.GONE && hint.getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(2200, MILLISECONDS);
        // By 4.3 s in total the hint has faded out as well.
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void topBarPaddingAddsStatusBarInsetWhenEdgeToEdge() throws Exception {
        start();
        View bar = activity.binding.topBar;
        WindowInsets insets = new WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 50, 0, 0)).build();
        bar.dispatchApplyWindowInsets(insets);
        // Edge to edge, the padding is the stored base plus the 50 px status-bar inset. Clearing
        // the system UI flags then drops the inset from the next pass.
        assertEquals(activity.topBarPaddingTop + 50, bar.getPaddingTop());
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        bar.dispatchApplyWindowInsets(insets);
        assertEquals(activity.topBarPaddingTop, bar.getPaddingTop());
    }
}
