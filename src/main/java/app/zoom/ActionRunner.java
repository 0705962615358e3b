/*
 * Maps an integer action code to one MainActivity operation, so a single callback type can serve
 * several controls. invoke switches on the code fixed at construction, calls the matching handler
 * and returns the unit value. Codes 2, 3, 5 and 6 call movePan with (-1,0), (0,-1), (0,1) and
 * (1,0). Any code outside 0 to 8, negative ones included, takes the default branch.
 */
package app.zoom;

import com.example.zoomhundred.MainActivity;
import com.example.zoomhundred.R;

import core.UnitValue;
import databinding.MainActivityBinding;
import runtime.Preconditions;

public final class ActionRunner extends runtime.LambdaBase implements functions.ItemState {
    public final int action;
    public final MainActivity activity;

    public ActionRunner(MainActivity activity, int id) {
        super(0);
        this.action = id;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        MainActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.handleShortcut();
                break;
            case 1:
                activity.adjustStep(1);
                break;
            case 2:
                activity.movePan(-1, 0);
                break;
            case 3:
                activity.movePan(0, -1);
                break;
            case 4:
                // Both offsets are zeroed before applyPan runs, so it reads the reset values.
                activity.panX = 0.0f;
                activity.panY = 0.0f;
                activity.applyPan();
                break;
            case 5:
                activity.movePan(0, 1);
                break;
            case 6:
                activity.movePan(1, 0);
                break;
            case 7:
                activity.handleMenu();
                break;
            case 8:
                activity.handleExtraAction();
                break;
            default:
                // The hold flag set here is cleared again by ToastOrDismissTask mode 0.
                activity.holdActive = true;
                MainActivityBinding binding = activity.binding;
                // binding is assigned after construction. If it is still null, throwUninitialized
                // raises, and throw null ends the branch so binding is known non-null below.
                if (binding == null) {
                    Preconditions.throwUninitialized("binding");
                    throw null;
                }
                binding.stateHint.setText(activity.getString(R.string.hint_camera_state_release));
                break;
        }
        return UnitValue.INSTANCE;
    }
}
