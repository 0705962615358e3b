/*
 * Runs one of several deferred steps for MainActivity, chosen by action, either posted through the
 * activity's Handler or run as an animation end action. The long-press cases 0 to 2 read and set
 * the same activity flags that GestureTouchListener resets on DOWN and checks on UP, so a long
 * press that fires changes what the release does. Cases 5 and 6 chain: case 5 fades the hint and
 * passes a new task with action 6 as the fade's end action.
 */
package app.zoom;

import android.view.View;
import android.widget.Toast;

import com.example.zoomhundred.MainActivity;
import com.example.zoomhundred.R;

import databinding.MainActivityBinding;

import checks.Preconditions;

/** Deferred actions posted for {@link MainActivity}; {@code action} selects which one runs. */
public final class DelayedActionTask implements Runnable {
    /**
     * Values 0 to 6 each pick a case in run; any other value shows the double-tap hint toast.
     */
    public final int action;
    public final MainActivity activity;

    public DelayedActionTask(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                MainActivity mainActivity = this.activity;
                Preconditions.checkNotNullParameter(mainActivity, "this$0");
                // The long press starts a hold only if it is still pending, no touch zone has been
                // chosen and at most one finger has touched. Movement past the slop, a second
                // finger or a release each clear one of these before the timeout.
                if (mainActivity.longPressPending) {
                    TouchZone touchZone = mainActivity.touchZone;
                    if (touchZone == TouchZone.NONE) {
                        if (mainActivity.maxPointerCount <= 1) {
                            mainActivity.longPressActive = true;
                            mainActivity.performHaptic(0);
                            mainActivity.startHoldAction();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                Preconditions.checkNotNullParameter(mainActivity, "this$0");
                // Setting actionButtonHandled makes the action button's UP skip its tap path.
                mainActivity.actionButtonHandled = true;
                mainActivity.performHaptic(0);
                // The long-press action needs a zoom of at least 15 and no block; otherwise it
                // falls back to the tap action, so at zoom 12 onActionButtonTap runs.
                if (mainActivity.currentZoom >= 15.0f && !mainActivity.actionBlocked) {
                    mainActivity.onActionButtonLongPress();
                } else {
                    mainActivity.onActionButtonTap();
                }
                return;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                Preconditions.checkNotNullParameter(mainActivity, "this$0");
                // zoomButtonLongPressed stops a later horizontal move from starting a zoom drag
                // and stops the release from clicking.
                mainActivity.zoomButtonLongPressed = true;
                mainActivity.performHaptic(0);
                mainActivity.setPanelVisible(true, true);
                return;
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                Preconditions.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.statusVisible = false;
                mainActivity.setStatusVisible(false);
                return;
            }
            case 4: {
                MainActivity mainActivity = this.activity;
                Preconditions.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.runDeferredUpdate();
                return;
            }
            case 5: {
                MainActivity mainActivity = this.activity;
                Preconditions.checkNotNullParameter(mainActivity, "this$0");
                MainActivityBinding binding = mainActivity.binding;
                if (binding == null) {
                    Preconditions.throwUninitialized("binding");
                    throw null;
                }
                // Fade out, then hide via action 6.
                binding.hintView.animate().alpha(0.0f).setDuration(260).withEndAction(new DelayedActionTask(mainActivity, 6)).start();
                return;
            }
            case 6: {
                MainActivity mainActivity = this.activity;
                Preconditions.checkNotNullParameter(mainActivity, "this$0");
                MainActivityBinding binding = mainActivity.binding;
                if (binding == null) {
                    Preconditions.throwUninitialized("binding");
                    throw null;
                }
                // Unlike the zero alpha left by the fade, GONE also removes the hint from layout.
                binding.hintView.setVisibility(View.GONE);
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                Preconditions.checkNotNullParameter(mainActivity, "this$0");
                Toast.makeText(mainActivity, R.string.hint_double_tap, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
