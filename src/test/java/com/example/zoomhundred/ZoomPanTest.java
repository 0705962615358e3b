/*
 * Drives the zoom screen under Robolectric and checks the zoom, pan, slider, status and settings
 * state after each input. The helpers feed values straight to the slider's change listeners,
 * dispatch synthetic touch events on views, and run the main looper for animations and long-press
 * delays. Each test calls start() first and then reads the activity's fields and bound views. The
 * tests cover the 1× to 100× clamp, sending one camera zoom request at a time, edge drags,
 * zoom-button gestures, the zoom lock on the label, the quick actions and the pan pad.
 */
package com.example.zoomhundred;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.slider.Slider;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.zoom.ClickAction;
import model.ProSettings;
import sliders.SliderListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ZoomPanTest extends AppTestBase {
    /**
     * Calls each registered change listener directly with fromUser true rather than setting the
     * slider's value, so the value the slider shows afterwards is whatever the activity writes
     * back to it.
     */
    private void slide(float v) {
        Slider s = activity.binding.zoomSlider;
        for (Object l : s.changeListeners) {
            ((SliderListener) l).onValueChange(s, v, true);
        }
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due in that window, such
     * as animation steps and long-press timeouts.
     */
    private void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static void send(View v, int action, float x, float y) {
        v.dispatchTouchEvent(touch(action, x, y));
    }

    /**
     * Sends a down, then a pointer-down that brings the count to n, then an up at toX, with no
     * move events between them; the pointer index n - 1 sits in the action's bits from 8 up, so n
     * = 3 gives ACTION_POINTER_DOWN | 0x200.
     */
    private void swipe(int n, float fromX, float toX, float y) {
        View s = activity.binding.touchSurface;
        send(s, MotionEvent.ACTION_DOWN, fromX, y);
        s.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | ((n - 1) << 8), n, fromX, y));
        send(s, MotionEvent.ACTION_UP, toX, y);
    }

    @Test
    public void zoomStaysWithinOneToHundredAndStatusShowsZoomAndLens() throws Exception {
        start();
        slide(20f);
        // The status shows the zoom to one decimal, then the lens factor, here 1×.
        assertEquals("20.0× · 1×", activity.binding.statusText.getText().toString());
        View surface = activity.binding.touchSurface;
        send(surface, MotionEvent.ACTION_DOWN, 700, 1400);
        send(surface, MotionEvent.ACTION_MOVE, 700, 100); // right edge up 1300 px: +103
        send(surface, MotionEvent.ACTION_UP, 700, 100);
        // 20 + 103 would be 123, so the drag result is clamped to the 100× ceiling.
        assertEquals(100f, activity.currentZoom, 0f);
        // A value below the floor is clamped to 1×, and the preview's view scale falls back to 1
        // with it.
        slide(0.2f);
        assertEquals(1f, activity.currentZoom, 0f);
        assertEquals(1f, activity.binding.previewView.getScaleX(), 0f);
    }

    @Test
    public void oneRequestInFlightThenLatestPendingValue() throws Exception {
        start();
        slide(2f);
        slide(3f);
        slide(6f);
        // The first value, 2, is sent to the camera at once; 3 and then 6 only overwrite
        // pendingZoom while that request is in flight, so 3 is never sent.
        assertTrue(activity.zoomRequestInFlight);
        assertEquals(6f, activity.pendingZoom, 0f);
        // One frame lets the camera complete the 2× request; the activity then sends the pending 6
        // and clears pendingZoom, so a request is still in flight.
        frames(1);
        assertEquals(2f, activity.camera.getZoomRatio(), 0f);
        assertEquals(2f, activity.appliedZoom, 0f);
        assertNull(activity.pendingZoom);
        assertTrue(activity.zoomRequestInFlight);
        // The next frame applies 6×, and with nothing pending the in-flight flag clears.
        frames(1);
        assertEquals(6f, activity.camera.getZoomRatio(), 0f);
        assertFalse(activity.zoomRequestInFlight);
    }

    @Test
    public void edgeDragButtonDragToggleAndButtonLongPress() throws Exception {
        start();
        View surface = activity.binding.touchSurface;
        View button = activity.binding.zoomButton;
        send(surface, MotionEvent.ACTION_DOWN, 700, 1000);
        send(surface, MotionEvent.ACTION_MOVE, 700, 620);
        // A 380 px upward drag on the right edge takes 1× to 31×, and the slider already holds
        // that value before the finger lifts.
        assertEquals(31f, activity.currentZoom, 0.01f);
        assertEquals(31f, activity.binding.zoomSlider.getValue(), 0.01f);
        send(surface, MotionEvent.ACTION_UP, 700, 620);
        // Dragging the button 100 px to the right (50 dp at this density) adds 7, so 31 + 7 = 38;
        // a drag does not count as a click, so no animation starts.
        send(button, MotionEvent.ACTION_DOWN, 20, 20);
        send(button, MotionEvent.ACTION_MOVE, 120, 20);
        send(button, MotionEvent.ACTION_UP, 120, 20);
        assertEquals(38f, activity.currentZoom, 0.01f); // 50 dp × 0.14
        assertNull(activity.zoomAnimation.animator);
        // A plain click animates to 1×, the next back to 38×; a slider move cancels the animation.
        send(button, MotionEvent.ACTION_DOWN, 20, 20);
        send(button, MotionEvent.ACTION_UP, 20, 20);
        assertNotNull(activity.zoomAnimation.animator);
        // 500 ms of looper time is enough for the animation to finish and drop its animator.
        idle(500);
        assertNull(activity.zoomAnimation.animator);
        assertEquals(1f, activity.currentZoom, 0.01f);
        // performClick goes through the same toggle and returns to the 38× held before the first
        // click.
        button.performClick();
        idle(500);
        assertEquals(38f, activity.currentZoom, 0.01f);
        button.performClick();
        // The slider move cancels the running animation, and the idle afterwards shows that
        // nothing resumes and overwrites 5×.
        slide(5f);
        assertNull(activity.zoomAnimation.animator);
        idle(500);
        assertEquals(5f, activity.currentZoom, 0.01f);
        // Long press opens the settings panel and no click follows.
        send(button, MotionEvent.ACTION_DOWN, 20, 20);
        // Holding for 600 ms passes the long-press delay before the up event arrives.
        idle(600);
        send(button, MotionEvent.ACTION_UP, 20, 20);
        assertTrue(activity.panelOpen);
        assertNull(activity.zoomAnimation.animator);
    }

    @Test
    public void labelLongPressLocksSliderAndDrags() throws Exception {
        start();
        slide(10f);
        // performLongClick returns true only when a long-click listener handled the press, so this
        // also proves that one is set.
        assertTrue(activity.binding.zoomLabel.performLongClick());
        assertEquals("Zoom locked", ShadowToast.getTextOfLatestToast());
        // The lock is persisted, so settings loaded fresh from the activity see it.
        assertTrue(ProSettings.load(activity).zoomLocked);
        assertTrue(activity.binding.zoomLabel.getText().toString().endsWith("Zoom locked"));
        // While the zoom is locked, the slider, an edge drag and a button drag all leave the zoom
        // at 10.
        slide(50f);
        View surface = activity.binding.touchSurface;
        send(surface, MotionEvent.ACTION_DOWN, 700, 1000);
        send(surface, MotionEvent.ACTION_MOVE, 700, 300);
        send(surface, MotionEvent.ACTION_UP, 700, 300);
        View button = activity.binding.zoomButton;
        send(button, MotionEvent.ACTION_DOWN, 20, 20);
        send(button, MotionEvent.ACTION_MOVE, 200, 20);
        send(button, MotionEvent.ACTION_UP, 200, 20);
        assertEquals(10f, activity.currentZoom, 0f);
        activity.binding.zoomLabel.performLongClick();
        assertEquals("Zoom unlocked", ShadowToast.getTextOfLatestToast());
        assertFalse(ProSettings.load(activity).zoomLocked);
        // Once unlocked, the same slider input applies again.
        slide(50f);
        assertEquals(50f, activity.currentZoom, 0f);
    }

    @Test
    public void quickStopsAndResets() throws Exception {
        start();
        View shortcut = activity.binding.shortcutButton;
        // From 1× the shortcut goes to 2×, from 60× it goes to 100×, and from 100× it goes back to
        // 1×.
        shortcut.performClick();
        assertEquals(2f, activity.currentZoom, 0f);
        slide(60f);
        shortcut.performClick();
        assertEquals(100f, activity.currentZoom, 0f);
        shortcut.performClick();
        assertEquals(1f, activity.currentZoom, 0f);
        slide(7f);
        View surface = activity.binding.touchSurface;
        // A 200 px leftward drag low on the surface takes 7× to 10×, and the same drag rightward
        // then takes 10× to 5×.
        send(surface, MotionEvent.ACTION_DOWN, 400, 1500);
        send(surface, MotionEvent.ACTION_MOVE, 200, 1500);
        send(surface, MotionEvent.ACTION_UP, 200, 1500);
        assertEquals(10f, activity.currentZoom, 0f);
        send(surface, MotionEvent.ACTION_DOWN, 200, 1500);
        send(surface, MotionEvent.ACTION_MOVE, 400, 1500);
        send(surface, MotionEvent.ACTION_UP, 400, 1500);
        assertEquals(5f, activity.currentZoom, 0f);
        // Reset restores both the zoom and the pan after the pad has moved the view.
        activity.binding.panRight.performClick();
        activity.binding.resetButton.performClick();
        assertEquals(1f, activity.currentZoom, 0f);
        assertEquals(0f, activity.panX, 0f);
        slide(30f);
        activity.binding.panDown.performClick();
        // A three-finger swipe also resets: the zoom, the vertical pan and the slider all return
        // to 1.
        swipe(3, 100, 400, 700);
        assertEquals(1f, activity.currentZoom, 0f);
        assertEquals(0f, activity.panY, 0f);
        assertEquals(1f, activity.binding.zoomSlider.getValue(), 0f);
    }

    @Test
    public void panPadStepTwoFingerDoubleTapClampAndCropWindow() throws Exception {
        start();
        View preview = activity.binding.previewView;
        slide(16f); // crop 2 on the 8× lens
        // At the starting step each pad press moves the pan by 0.1 and presses add up, so the two
        // axes end at 0.1, 0.1 and then at 0, -0.1.
        activity.binding.panRight.performClick();
        activity.binding.panDown.performClick();
        assertEquals(0.1f, activity.panX, 1e-5f);
        assertEquals(0.1f, activity.panY, 1e-5f);
        activity.binding.panLeft.performClick();
        activity.binding.panUp.performClick();
        activity.binding.panUp.performClick();
        assertEquals(0f, activity.panX, 1e-5f);
        assertEquals(-0.1f, activity.panY, 1e-5f);
        // The step becomes 25%, so six right presses would reach 1.5, but panX stops at 1.
        activity.binding.stepButton.performClick();
        assertEquals("Pan step 25%", activity.binding.statusText.getText().toString());
        for (int i = 0; i < 6; i++) {
            activity.binding.panRight.performClick();
        }
        assertEquals(1f, activity.panX, 0f);
        // At panX 1 the preview is shifted left by half its width.
        assertEquals(-preview.getWidth() / 2f, preview.getTranslationX(), 0.01f);
        // Center zeroes both pan axes, including the earlier -0.1 on Y, and removes the
        // translation.
        activity.binding.panCenter.performClick();
        assertEquals(0f, activity.panY, 0f);
        assertEquals(0f, preview.getTranslationX(), 0f);
        // A two-finger swipe from x 300 to x 100 leaves panX at -0.25, which is one step at the
        // current 25%.
        swipe(2, 300, 100, 700);
        assertEquals(-0.25f, activity.panX, 1e-5f);
        idle(1000);
        View surface = activity.binding.touchSurface;
        // Two quick taps recentre the pan and remove the preview translation.
        for (int i = 0; i < 2; i++) {
            send(surface, MotionEvent.ACTION_DOWN, 360, 700);
            send(surface, MotionEvent.ACTION_UP, 360, 700);
        }
        assertEquals(0f, activity.panX, 0f);
        assertEquals(0f, preview.getTranslationX(), 0f);
        new ClickAction(1, new MaterialCalendar()).onClick(preview); // kind 1: the toggle, no throw
    }
}
