/*
 * Uses the running platform's API level to report whether screens should lock to portrait: true
 * through API 35 and false from 36.
 */
package util;

import android.os.Build;

public final class MediaStoreUtils {
    private MediaStoreUtils() {
    }

    /** Whether screens lock to portrait. From API 36 the platform ignores fixed orientation on large screens, so it is only asked for below that. */
    public static boolean shouldForcePortrait() {
        return Build.VERSION.SDK_INT < 36;
    }
}
