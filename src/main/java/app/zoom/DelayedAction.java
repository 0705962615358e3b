/*
 * Runnable that performs one deferred view operation chosen by mode. Modes 0 and 2 hide the view
 * with GONE. Mode 1 fades the view to transparent over 180 ms and then chains a mode-2 action to
 * hide it. Any other mode asks the input method manager to show the soft keyboard for the view.
 */
package app.zoom;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import runtime.Preconditions;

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
                view.setVisibility(View.GONE);
                break;
            case 1:
                Preconditions.checkParameter(view, "$view");
                // Hiding only at the end of the animation keeps the fade visible. The view's alpha
                // is left at 0 afterwards.
                view.animate().alpha(0.0f).setDuration(180L).withEndAction(new DelayedAction(view, 2)).start();
                break;
            case 2:
                Preconditions.checkParameter(view, "$view");
                view.setVisibility(View.GONE);
                break;
            default:
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 requests the keyboard with no extra options.
                imm.showSoftInput(view, 0);
                break;
        }
    }
}
