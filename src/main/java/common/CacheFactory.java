/*
 * Static helpers for a range-end check and a view lookup; the private constructor stops
 * instantiation.
 */
package common;

import android.view.View;

public final class CacheFactory {
    private CacheFactory() {
    }

    // For copyOfRange: end may not pass the array's size.
    public static void checkRangeEnd(int end, int size) {
        // An end equal to size passes, so only ends past the last position throw.
        if (end > size) {
            throw new IndexOutOfBoundsException("toIndex (" + end + ") is greater than size (" + size + ").");
        }
    }

    // The view with id under root, or null when there is none.
    public static View findRequiredView(View root, int id) {
        return root.findViewById(id);
    }
}
