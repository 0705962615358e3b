package app.zoom;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.zoomhundred.MainActivity;

import runtime.Preconditions;

/**
 * Mode 0 hides a glow view. Mode 1 fades a view out over 180 ms and then hides it through mode 2.
 * Any other mode shows the soft keyboard for the view.
 */
public final class DelayedAction implements Runnable {
    public final int mode;
    public final View view;

    public DelayedAction(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (this.mode) {
            case 0:
                Preconditions.checkParameter(view, "$glow");
                view.setVisibility(8);
                break;
            case 1:
                Preconditions.checkParameter(view, "$view");
                // Chaining mode 2 as the end action keeps the view visible until the fade
                // finishes.
                view.animate().alpha(0.0f).setDuration(180L).withEndAction(new DelayedAction(view, 2)).start();
                break;
            case 2:
                Preconditions.checkParameter(view, "$view");
                view.setVisibility(8);
                break;
            default:
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
                imm.showSoftInput(view, 0);
                break;
        }
    }
}
