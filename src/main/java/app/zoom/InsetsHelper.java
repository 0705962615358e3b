/*
 * Static wrappers over window-insets APIs: building animation bounds and insets animations,
 * setting one inset type on a builder, and turning the light status bar appearance on or off.
 */
package app.zoom;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class InsetsHelper {
    public static WindowInsetsAnimation.Bounds newBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    public static void setInsets(WindowInsets.Builder b, int type, Insets i) {
        b.setInsets(type, i);
    }

    public static WindowInsetsAnimation newAnimation(
            int typeMask,
            Interpolator interpolator,
            long durationMs) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMs);
    }

    public static void setLightSystemBars(WindowInsetsController c) {
        // The first argument is the value and the second the mask, so passing the flag for both
        // turns light status bars on and leaves other appearance bits unchanged.
        c.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void clearLightSystemBars(WindowInsetsController c) {
        // Value 0 under the same mask clears only the light status bar flag.
        c.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void noOp() {}
}
