/*
 * Interprets raw touch events for the camera screen, with mode choosing the behavior: 0 is the
 * main touch surface, 1 a hold control, 2 the panel, 3 the zoom button, 4 the action button, and
 * any other value a dropdown field. Modes 0 to 4 keep gesture state in MainActivity fields such as
 * down positions, pointer counts, long-press flags and the latched touch zone. Modes 0, 3 and 4
 * post a DelayedActionTask on DOWN, which later movement, UP or CANCEL remove. Distances are
 * compared against multiples of the system touch slop.
 */
package app.zoom;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Toast;

import com.example.zoomhundred.AppInfoActivity;
import com.example.zoomhundred.MainActivity;
import com.example.zoomhundred.R;
import com.example.zoomhundred.overlay.ExtremeZoomOverlayView;

import databinding.MainActivityBinding;
import model.ProSettings;

import textfield.DropdownMenuEndIconDelegate;

import checks.Preconditions;

/** Touch handlers for the main screen; {@code mode} selects which view the listener serves. */
public final class GestureTouchListener implements View.OnTouchListener {
    /**
     * Chooses the branch in onTouch. Modes 0 to 4 cast target to MainActivity and any other value
     * casts it to DropdownMenuEndIconDelegate, so a mismatched pair throws ClassCastException on
     * the first event.
     */
    public final int mode;
    public final Object target;

    public GestureTouchListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Each branch returns its own consumed flag. Modes 0, 3 and 4 always return true and keep
        // receiving the whole gesture, while 1, 2 and the default return false for events they
        // ignore.
        switch (this.mode) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.target;
                Preconditions.checkNotNullParameter(mainActivity, "this$0");
                Preconditions.checkNotNull(motionEvent);
                MainActivityBinding binding = mainActivity.binding;
                if (binding == null) {
                    Preconditions.throwUninitialized("binding");
                    throw null;
                }
                // Both sizes pass through maxOf with 1.0f. viewHeight later divides the vertical
                // zoom drag, and viewWidth scales the long edge-swipe threshold.
                float viewWidth = util.IoUtils.maxOf(binding.touchSurface.getWidth(), 1.0f);
                MainActivityBinding binding2 = mainActivity.binding;
                if (binding2 == null) {
                    Preconditions.throwUninitialized("binding");
                    throw null;
                }
                float viewHeight = util.IoUtils.maxOf(binding2.touchSurface.getHeight(), 1.0f);
                // Thresholds in this branch are multiples of this slop: 1.5x cancels the long
                // press, 2x bounds a three-finger tap, 3x starts a two-finger swipe and 4x closes
                // an open panel by dragging down.
                float scaledTouchSlop = (float) ViewConfiguration.get(mainActivity).getScaledTouchSlop();
                int actionMasked = motionEvent.getActionMasked();
                DelayedActionTask longPressTask = mainActivity.longPressRunnable;
                Handler handler = mainActivity.handler;
                // An extra finger cancels the pending long press and raises maxPointerCount. At UP
                // this count picks two- or three-finger handling, and DelayedActionTask action 0
                // refuses to start a hold when it exceeds 1.
                if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                    mainActivity.maxPointerCount = Math.max(mainActivity.maxPointerCount, motionEvent.getPointerCount());
                    handler.removeCallbacks(longPressTask);
                    mainActivity.longPressPending = false;
                } else if (actionMasked != MotionEvent.ACTION_DOWN) {
                    // UP removes any pending long press first. distance is the straight-line
                    // travel from the DOWN point; for example, dx 30 and dy 40 give 50 px.
                    if (actionMasked == MotionEvent.ACTION_UP) {
                        handler.removeCallbacks(longPressTask);
                        mainActivity.longPressPending = false;
                        float dx = motionEvent.getX() - mainActivity.downX;
                        float dy = motionEvent.getY() - mainActivity.downY;
                        float distance = (float) Math.sqrt((dy * dy) + (dx * dx));
                        // A hold started by the long press is ended here, and the release is then
                        // not classified as a tap or swipe.
                        if (mainActivity.longPressActive) {
                            mainActivity.stopHoldAction();
                            mainActivity.longPressActive = false;
                        } else if (!mainActivity.panelOpen || distance >= scaledTouchSlop) {
                            int pointers = mainActivity.maxPointerCount;
                            // For three or more fingers, travel under 2x slop on both axes is a
                            // tap. Otherwise only a mostly horizontal move counts as a swipe, and
                            // a mostly vertical one does nothing.
                            if (pointers >= 3) {
                                if (Math.abs(dx) < scaledTouchSlop * 2.0f && Math.abs(dy) < scaledTouchSlop * 2.0f) {
                                    mainActivity.onThreeFingerTap();
                                    mainActivity.performHaptic(1);
                                } else if (Math.abs(dx) > Math.abs(dy)) {
                                    mainActivity.onThreeFingerSwipe();
                                    mainActivity.performHaptic(4);
                                }
                            } else if (pointers >= 2) {
                                // Two fingers need at least 3x slop on one axis, and the larger
                                // axis picks the direction; for example, dx -200 and dy 50 call
                                // onTwoFingerSwipe(-1, 0).
                                if (Math.abs(dx) >= scaledTouchSlop * 3.0f || Math.abs(dy) >= scaledTouchSlop * 3.0f) {
                                    if (Math.abs(dx) > Math.abs(dy)) {
                                        mainActivity.onTwoFingerSwipe(dx > 0.0f ? 1 : -1, 0);
                                    } else {
                                        mainActivity.onTwoFingerSwipe(0, dy > 0.0f ? 1 : -1);
                                    }
                                    mainActivity.performHaptic(4);
                                }
                            } else {
                                // A single finger reuses the zone latched during MOVE. A touch
                                // that never latched one gets detectTouchZone on its final offset.
                                TouchZone touchZone = mainActivity.touchZone;
                                if (touchZone == TouchZone.NONE) {
                                    touchZone = mainActivity.detectTouchZone(dx, dy, scaledTouchSlop);
                                }
                                float tapX = motionEvent.getX();
                                float tapY = motionEvent.getY();
                                // Branches follow the zone's ordinal. Ordinal 1, and any value not
                                // listed, does nothing at UP; ordinal 1 acts live during MOVE.
                                switch (touchZone.ordinal()) {
                                    case 0:
                                        // Only travel within the slop counts as a tap here; a
                                        // longer move in this zone does nothing.
                                        if (!(distance > scaledTouchSlop)) {
                                            long uptimeMillis = SystemClock.uptimeMillis();
                                            // A second tap within 280 ms clears the marker; a single tap places it.
                                            if (uptimeMillis - mainActivity.lastTapTime <= 280) {
                                                // Resetting lastTapTime to 0 keeps a third quick tap
                                                // from counting as another double tap. For example,
                                                // taps at 1000 and 1200 ms clear the marker, and a
                                                // third at 1300 ms places a new one.
                                                mainActivity.lastTapTime = 0;
                                                mainActivity.panX = 0.0f;
                                                mainActivity.panY = 0.0f;
                                                mainActivity.applyPan();
                                                mainActivity.trackOffsetX = 0.0f;
                                                mainActivity.trackOffsetY = 0.0f;
                                                MainActivityBinding tapBinding = mainActivity.binding;
                                                if (tapBinding == null) {
                                                    Preconditions.throwUninitialized("binding");
                                                    throw null;
                                                }
                                                // Marker, drift and trail are reset on the overlay,
                                                // and invalidate schedules a redraw so the cleared
                                                // state shows.
                                                ExtremeZoomOverlayView overlay = tapBinding.extremeZoomOverlay;
                                                overlay.markerActive = false;
                                                overlay.driftX = 0.0f;
                                                overlay.driftY = 0.0f;
                                                overlay.trail.clear();
                                                overlay.invalidate();
                                                mainActivity.performHaptic(1);
                                            } else {
                                                // A single tap stores its time for the next
                                                // double-tap check and places the marker at the tap
                                                // point with zero drift and an empty trail.
                                                mainActivity.lastTapTime = uptimeMillis;
                                                mainActivity.trackOffsetX = 0.0f;
                                                mainActivity.trackOffsetY = 0.0f;
                                                MainActivityBinding tapBinding = mainActivity.binding;
                                                if (tapBinding == null) {
                                                    Preconditions.throwUninitialized("binding");
                                                    throw null;
                                                }
                                                ExtremeZoomOverlayView overlay = tapBinding.extremeZoomOverlay;
                                                overlay.markerActive = true;
                                                overlay.markerX = tapX;
                                                overlay.markerY = tapY;
                                                overlay.driftX = 0.0f;
                                                overlay.driftY = 0.0f;
                                                overlay.trail.clear();
                                                overlay.invalidate();
                                                Toast.makeText(mainActivity, R.string.panning_enabled, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        break;
                                    case 2: {
                                        // The threshold is the larger of 180 dp and 28% of the
                                        // surface width. With density 3 and width 1080 it is
                                        // max(540, 302.4) = 540, so a leftward travel of at least
                                        // 540 px is the long swipe.
                                        if (-dx >= Math.max(180 * mainActivity.getResources().getDisplayMetrics().density, 0.28f * viewWidth)) {
                                            mainActivity.onLongEdgeSwipe();
                                        } else {
                                            mainActivity.onShortEdgeSwipe();
                                        }
                                        MainActivityBinding currentBinding = mainActivity.binding;
                                        if (currentBinding == null) {
                                            Preconditions.throwUninitialized("binding");
                                            throw null;
                                        }
                                        View glow = currentBinding.edgeGlowRight;
                                        Preconditions.checkNotNullExpressionValue(glow, "edgeGlowRight");
                                        // fadeOutGlow hides the edge glow that MOVE may have shown
                                        // for this zone.
                                        MainActivity.fadeOutGlow(glow);
                                        mainActivity.performHaptic(1);
                                        break;
                                    }
                                    case 3: {
                                        // The direction is inverted from dx: a leftward move
                                        // passes 1, and anything else, including dx 0, passes -1.
                                        mainActivity.onBottomSwipe(dx < 0.0f ? 1 : -1);
                                        MainActivityBinding currentBinding = mainActivity.binding;
                                        if (currentBinding == null) {
                                            Preconditions.throwUninitialized("binding");
                                            throw null;
                                        }
                                        View glow = currentBinding.edgeGlowBottom;
                                        Preconditions.checkNotNullExpressionValue(glow, "edgeGlowBottom");
                                        MainActivity.fadeOutGlow(glow);
                                        mainActivity.performHaptic(1);
                                        break;
                                    }
                                    case 4:
                                        // MOVE also opens the panel once this zone is latched;
                                        // this call covers a zone first detected here at UP.
                                        mainActivity.setPanelVisible(true, true);
                                        break;
                                    case 5: {
                                        ProSettings settings = mainActivity.proSettings;
                                        if (settings == null) {
                                            Preconditions.throwUninitialized("proSettings");
                                            throw null;
                                        }
                                        // toggled is true only when both hudEnabled and
                                        // overlayEnabled are false, and the same value fills two
                                        // copyWith slots.
                                        boolean toggled = !settings.hudEnabled && !settings.overlayEnabled;
                                        mainActivity.proSettings = ProSettings.copyWith(settings, false, 0, 0, null, false, toggled, null, toggled, false, null, false, false, 0, false, 0, false, false, 523967);
                                        mainActivity.applyProSettings();
                                        // proSettings is read again after applyProSettings and
                                        // must still be non-null before it is saved.
                                        ProSettings proSettings = mainActivity.proSettings;
                                        if (proSettings != null) {
                                            proSettings.save(mainActivity);
                                            MainActivityBinding currentBinding = mainActivity.binding;
                                            if (currentBinding == null) {
                                                Preconditions.throwUninitialized("binding");
                                                throw null;
                                            }
                                            View glow = currentBinding.edgeGlowTop;
                                            Preconditions.checkNotNullExpressionValue(glow, "edgeGlowTop");
                                            MainActivity.fadeOutGlow(glow);
                                            break;
                                        } else {
                                            Preconditions.throwUninitialized("proSettings");
                                            throw null;
                                        }
                                    }
                                    case 6: {
                                        // Ordinals 6 to 9 fade their glow without haptic feedback,
                                        // unlike ordinals 2 and 3.
                                        mainActivity.onLeftZoneGesture();
                                        MainActivityBinding currentBinding = mainActivity.binding;
                                        if (currentBinding == null) {
                                            Preconditions.throwUninitialized("binding");
                                            throw null;
                                        }
                                        View glow = currentBinding.edgeGlowLeft;
                                        Preconditions.checkNotNullExpressionValue(glow, "edgeGlowLeft");
                                        MainActivity.fadeOutGlow(glow);
                                        break;
                                    }
                                    case 7: {
                                        // Launches AppInfoActivity and fades the left glow, as
                                        // ordinals 6 and 8 do.
                                        mainActivity.startActivity(new Intent(mainActivity, AppInfoActivity.class));
                                        MainActivityBinding currentBinding = mainActivity.binding;
                                        if (currentBinding == null) {
                                            Preconditions.throwUninitialized("binding");
                                            throw null;
                                        }
                                        View glow = currentBinding.edgeGlowLeft;
                                        Preconditions.checkNotNullExpressionValue(glow, "edgeGlowLeft");
                                        MainActivity.fadeOutGlow(glow);
                                        break;
                                    }
                                    case 8: {
                                        mainActivity.onLeftZoneAltGesture();
                                        MainActivityBinding currentBinding = mainActivity.binding;
                                        if (currentBinding == null) {
                                            Preconditions.throwUninitialized("binding");
                                            throw null;
                                        }
                                        View glow = currentBinding.edgeGlowLeft;
                                        Preconditions.checkNotNullExpressionValue(glow, "edgeGlowLeft");
                                        MainActivity.fadeOutGlow(glow);
                                        break;
                                    }
                                    case 9: {
                                        mainActivity.onRightZoneGesture();
                                        MainActivityBinding currentBinding = mainActivity.binding;
                                        if (currentBinding == null) {
                                            Preconditions.throwUninitialized("binding");
                                            throw null;
                                        }
                                        View glow = currentBinding.edgeGlowRight;
                                        Preconditions.checkNotNullExpressionValue(glow, "edgeGlowRight");
                                        MainActivity.fadeOutGlow(glow);
                                        break;
                                    }
                                }
                                // Only this single-finger path clears the zone and calls
                                // finishGesture.
                                mainActivity.touchZone = TouchZone.NONE;
                                mainActivity.finishGesture();
                            }
                        } else {
                            // A short tap while the panel is open closes it instead of being
                            // classified.
                            mainActivity.setPanelVisible(false, true);
                        }
                    } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                        // MOVE raises maxPointerCount too, so at UP it holds the most fingers seen
                        // during the gesture.
                        mainActivity.maxPointerCount = Math.max(mainActivity.maxPointerCount, motionEvent.getPointerCount());
                        float dx = motionEvent.getX() - mainActivity.downX;
                        float dy = motionEvent.getY() - mainActivity.downY;
                        // Moving past 1.5x slop cancels a pending long press and ends a hold that
                        // is already running, so a hold does not survive a drag.
                        if (((float) Math.sqrt((dy * dy) + (dx * dx))) > scaledTouchSlop * 1.5f) {
                            handler.removeCallbacks(longPressTask);
                            mainActivity.longPressPending = false;
                            if (mainActivity.longPressActive) {
                                mainActivity.stopHoldAction();
                                mainActivity.longPressActive = false;
                            }
                        }
                        // An open panel closes on a downward drag longer than 4x slop that is more
                        // vertical than horizontal; with slop 8, dy 40 and dx 10 close it.
                        if (mainActivity.panelOpen && dy > 4 * scaledTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                            mainActivity.setPanelVisible(false, true);
                            MainActivityBinding currentBinding = mainActivity.binding;
                            if (currentBinding == null) {
                                Preconditions.throwUninitialized("binding");
                                throw null;
                            }
                            View glow = currentBinding.edgeGlowBottom;
                            Preconditions.checkNotNullExpressionValue(glow, "edgeGlowBottom");
                            MainActivity.fadeOutGlow(glow);
                        } else {
                            // The zone is latched by the first MOVE where detectTouchZone returns
                            // something other than NONE. It is kept until UP, CANCEL or the next
                            // DOWN resets it, so later moves cannot switch zones mid-gesture.
                            if (mainActivity.touchZone == TouchZone.NONE) {
                                mainActivity.touchZone = mainActivity.detectTouchZone(dx, dy, scaledTouchSlop);
                            }
                            int ordinal = mainActivity.touchZone.ordinal();
                            if (ordinal != 1) {
                                // Ordinal 4 opens the panel while dragging and shows the bottom
                                // glow. Its animation is cancelled first so a running fade cannot
                                // override the 0.85 alpha.
                                if (ordinal == 4) {
                                    mainActivity.setPanelVisible(true, true);
                                    MainActivityBinding currentBinding = mainActivity.binding;
                                    if (currentBinding == null) {
                                        Preconditions.throwUninitialized("binding");
                                        throw null;
                                    }
                                    View glow = currentBinding.edgeGlowBottom;
                                    Preconditions.checkNotNullExpressionValue(glow, "edgeGlowBottom");
                                    glow.animate().cancel();
                                    glow.setAlpha(0.85f);
                                    glow.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ProSettings proSettings = mainActivity.proSettings;
                                if (proSettings == null) {
                                    Preconditions.throwUninitialized("proSettings");
                                    throw null;
                                } else if (!proSettings.zoomLocked) {
                                    // Vertical drag over the full view height changes zoom by 120.
                                    float zoomDelta = (-dy) / viewHeight * 120.0f;
                                    // A running zoom animation is cancelled so its updates do not
                                    // overwrite the zoom set by the finger.
                                    ValueAnimator animator = (ValueAnimator) mainActivity.zoomAnimation.animator;
                                    if (animator != null) {
                                        animator.cancel();
                                    }
                                    // Zoom is measured from downZoom on every move rather than
                                    // added step by step. Dragging up 250 px on a 1000 px surface
                                    // from zoom 5 requests 5 + 30 = 35.
                                    mainActivity.applyZoom(mainActivity.downZoom + zoomDelta, true);
                                    MainActivityBinding currentBinding = mainActivity.binding;
                                    if (currentBinding == null) {
                                        Preconditions.throwUninitialized("binding");
                                        throw null;
                                    }
                                    View glow = currentBinding.edgeGlowRight;
                                    Preconditions.checkNotNullExpressionValue(glow, "edgeGlowRight");
                                    glow.animate().cancel();
                                    glow.setAlpha(0.85f);
                                    glow.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
                        // CANCEL clears the same state a finished gesture does, including any
                        // hold, but classifies nothing.
                        handler.removeCallbacks(longPressTask);
                        mainActivity.longPressPending = false;
                        if (mainActivity.longPressActive) {
                            mainActivity.stopHoldAction();
                        }
                        mainActivity.longPressActive = false;
                        mainActivity.touchZone = TouchZone.NONE;
                        mainActivity.finishGesture();
                    }
                } else {
                    // DOWN starts a new gesture. It stores the origin and the zoom every drag is
                    // measured from, resets the zone, pointer count and hold flags, and posts the
                    // long-press task after the system long-press timeout.
                    mainActivity.touchZone = TouchZone.NONE;
                    mainActivity.downX = motionEvent.getX();
                    mainActivity.downY = motionEvent.getY();
                    mainActivity.downZoom = mainActivity.currentZoom;
                    mainActivity.maxPointerCount = motionEvent.getPointerCount();
                    mainActivity.longPressActive = false;
                    mainActivity.longPressPending = true;
                    // Movement past the slop, a second finger, UP or CANCEL remove this task and
                    // clear longPressPending.
                    handler.postDelayed(longPressTask, (long) ViewConfiguration.getLongPressTimeout());
                }
                // Returning true for every action keeps the surface receiving the rest of the
                // gesture.
                return true;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) this.target;
                Preconditions.checkNotNullParameter(mainActivity, "this$0");
                int actionMasked = motionEvent.getActionMasked();
                // DOWN starts the hold, and both UP and CANCEL stop it, so a cancelled touch does
                // not leave it running. Other actions return false.
                if (actionMasked != MotionEvent.ACTION_DOWN) {
                    if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                        mainActivity.stopHoldAction();
                        return true;
                    }
                } else {
                    mainActivity.startHoldAction();
                    return true;
                }
                return false;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) this.target;
                Preconditions.checkNotNullParameter(mainActivity, "this$0");
                Preconditions.checkNotNull(motionEvent);
                int actionMasked = motionEvent.getActionMasked();
                // Only DOWN and UP are read. DOWN stores the origin but returns false, leaving the
                // event to the view's own handling.
                if (actionMasked != MotionEvent.ACTION_DOWN) {
                    if (actionMasked != MotionEvent.ACTION_UP) {
                        return false;
                    }
                    float dx = motionEvent.getX() - mainActivity.panelDownX;
                    float dy = motionEvent.getY() - mainActivity.panelDownY;
                    // The panel closes only on downward travel above 4x slop that is more vertical
                    // than horizontal; any other release returns false.
                    if (dy <= ((float) ViewConfiguration.get(mainActivity).getScaledTouchSlop()) * 4.0f || Math.abs(dy) <= Math.abs(dx)) {
                        return false;
                    }
                    mainActivity.setPanelVisible(false, true);
                    return true;
                }
                mainActivity.panelDownX = motionEvent.getX();
                mainActivity.panelDownY = motionEvent.getY();
                return false;
            }
            case 3: {
                MainActivity mainActivity = (MainActivity) this.target;
                Preconditions.checkNotNullParameter(mainActivity, "this$0");
                Preconditions.checkNotNull(motionEvent);
                float scaledTouchSlop = (float) ViewConfiguration.get(mainActivity).getScaledTouchSlop();
                int actionMasked = motionEvent.getActionMasked();
                DelayedActionTask longPressTask = mainActivity.zoomButtonLongPress;
                Handler handler = mainActivity.handler;
                // requestDisallowInterceptTouchEvent(true) keeps ancestors from intercepting the
                // drag while the finger is on the button; UP and CANCEL release it.
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    MainActivityBinding currentBinding = mainActivity.binding;
                    if (currentBinding == null) {
                        Preconditions.throwUninitialized("binding");
                        throw null;
                    }
                    ViewParent parent = currentBinding.zoomButton.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    mainActivity.zoomButtonDownX = motionEvent.getX();
                    mainActivity.zoomButtonDownY = motionEvent.getY();
                    // The drag below is measured from this zoom, and both flags are reset so the
                    // new press starts as a possible click.
                    mainActivity.zoomButtonStartZoom = mainActivity.currentZoom;
                    mainActivity.zoomButtonLongPressed = false;
                    mainActivity.zoomButtonDragged = false;
                    handler.postDelayed(longPressTask, (long) ViewConfiguration.getLongPressTimeout());
                } else if (actionMasked == MotionEvent.ACTION_UP) {
                    MainActivityBinding currentBinding = mainActivity.binding;
                    if (currentBinding == null) {
                        Preconditions.throwUninitialized("binding");
                        throw null;
                    }
                    ViewParent parent = currentBinding.zoomButton.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    handler.removeCallbacks(longPressTask);
                    // The release becomes performClick only when the press was neither dragged nor
                    // long-pressed.
                    if (!mainActivity.zoomButtonDragged && !mainActivity.zoomButtonLongPressed) {
                        MainActivityBinding clickBinding = mainActivity.binding;
                        if (clickBinding == null) {
                            Preconditions.throwUninitialized("binding");
                            throw null;
                        }
                        clickBinding.zoomButton.performClick();
                    }
                } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                    float dx = motionEvent.getX() - mainActivity.zoomButtonDownX;
                    float dy = motionEvent.getY() - mainActivity.zoomButtonDownY;
                    // A drag starts only when no long press has fired and horizontal travel
                    // exceeds both the slop and 1.15 times the vertical travel. Otherwise,
                    // movement beyond 2x slop only cancels the pending long press.
                    if (mainActivity.zoomButtonLongPressed || Math.abs(dx) <= scaledTouchSlop || Math.abs(dx) <= Math.abs(dy) * 1.15f) {
                        if (((float) Math.sqrt((dy * dy) + (dx * dx))) > scaledTouchSlop * 2.0f) {
                            handler.removeCallbacks(longPressTask);
                        }
                    } else {
                        // zoomButtonDragged stays true for the rest of the press, so UP does not
                        // click even if later moves fail the drag test.
                        mainActivity.zoomButtonDragged = true;
                        handler.removeCallbacks(longPressTask);
                        ProSettings proSettings = mainActivity.proSettings;
                        if (proSettings == null) {
                            Preconditions.throwUninitialized("proSettings");
                            throw null;
                        } else if (!proSettings.zoomLocked) {
                            ValueAnimator animator = (ValueAnimator) mainActivity.zoomAnimation.animator;
                            if (animator != null) {
                                animator.cancel();
                            }
                            // Horizontal drag in dp; sensitivity grows with the zoom at touch-down.
                            float startZoom = mainActivity.zoomButtonStartZoom;
                            // With density 2, dx 100 px is 50 dp: from zoom 5 the 0.035 factor
                            // gives 6.75, from zoom 20 the 0.08 factor gives 24, and from zoom 40
                            // the 0.14 factor gives 47.
                            mainActivity.applyZoom(startZoom + ((dx / mainActivity.getResources().getDisplayMetrics().density) * (startZoom < 10.0f ? 0.035f : startZoom < 30.0f ? 0.08f : 0.14f)), true);
                        }
                    }
                } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
                    MainActivityBinding currentBinding = mainActivity.binding;
                    if (currentBinding == null) {
                        Preconditions.throwUninitialized("binding");
                        throw null;
                    }
                    ViewParent parent = currentBinding.zoomButton.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    // CANCEL releases the parent and drops the long press but never clicks.
                    handler.removeCallbacks(longPressTask);
                }
                return true;
            }
            case 4: {
                MainActivity mainActivity = (MainActivity) this.target;
                Preconditions.checkNotNullParameter(mainActivity, "this$0");
                Preconditions.checkNotNull(motionEvent);
                float scaledTouchSlop = (float) ViewConfiguration.get(mainActivity).getScaledTouchSlop();
                int actionMasked = motionEvent.getActionMasked();
                Handler handler = mainActivity.handler;
                DelayedActionTask longPressTask = mainActivity.actionButtonLongPress;
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    mainActivity.actionButtonDownX = motionEvent.getX();
                    mainActivity.actionButtonDownY = motionEvent.getY();
                    // actionButtonHandled is cleared on every DOWN. The swipe-up branch sets it,
                    // as does DelayedActionTask action 1, and UP then skips the tap.
                    mainActivity.actionButtonHandled = false;
                    handler.postDelayed(longPressTask, (long) ViewConfiguration.getLongPressTimeout());
                } else if (actionMasked == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(longPressTask);
                    if (!mainActivity.actionButtonHandled) {
                        MainActivityBinding currentBinding = mainActivity.binding;
                        if (currentBinding == null) {
                            Preconditions.throwUninitialized("binding");
                            throw null;
                        }
                        // A tap clicks the button, gives haptic feedback and then calls
                        // onActionButtonTap directly.
                        currentBinding.actionButton.performClick();
                        mainActivity.performHaptic(1);
                        mainActivity.onActionButtonTap();
                    }
                } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                    float dx = motionEvent.getX() - mainActivity.actionButtonDownX;
                    float dy = motionEvent.getY() - mainActivity.actionButtonDownY;
                    // Swipe-up needs upward travel above 3x slop and vertical travel over 1.2
                    // times the horizontal. It fires once per press because it sets
                    // actionButtonHandled; with slop 8, dy -30 and dx 10 it fires.
                    if (!mainActivity.actionButtonHandled && (-dy) > scaledTouchSlop * 3.0f && Math.abs(dy) > Math.abs(dx) * 1.2f) {
                        handler.removeCallbacks(longPressTask);
                        mainActivity.actionButtonHandled = true;
                        mainActivity.performHaptic(1);
                        mainActivity.onActionButtonSwipeUp();
                    } else if (((float) Math.sqrt((dy * dy) + (dx * dx))) > scaledTouchSlop * 3.0f) {
                        handler.removeCallbacks(longPressTask);
                    }
                } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(longPressTask);
                }
                return true;
            }
            default: {
                DropdownMenuEndIconDelegate owner = (DropdownMenuEndIconDelegate) this.target;
                // getClass() throws NullPointerException if target is null.
                owner.getClass();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long lastTime = owner.dropdownPopupActivatedAt;
                    // A release more than 300 ms after the last activation, or one timed before
                    // it, clears dropdownPopupDirty before the toggle. A release within the
                    // window, such as 200 ms later, leaves the flag set.
                    if (!(currentTimeMillis >= lastTime && currentTimeMillis <= lastTime + 300)) {
                        owner.dropdownPopupDirty = false;
                    }
                    owner.showHideDropdown();
                    // After showHideDropdown the flag is set and the time recorded, opening a new
                    // 300 ms window for the next release.
                    owner.dropdownPopupDirty = true;
                    owner.dropdownPopupActivatedAt = System.currentTimeMillis();
                }
                // Always returns false, so the field's own touch handling still runs.
                return false;
            }
        }
    }
}
