/*
 * Static helpers for closing a resource without hiding an earlier failure, and for bounding
 * numbers.
 */
package util;

// Closing and number-range helpers.
public final class IoUtils {
    private IoUtils() {
    }

    // Closes c. A failure while closing is added to cause as suppressed; with no cause it is thrown.
    public static void closeFinally(AutoCloseable c, Throwable cause) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable t) {
            if (cause == null) {
                // With no primary failure, the close error itself propagates. rethrow's unchecked
                // type parameter lets a checked exception, such as an IOException from close,
                // leave this method without being declared or wrapped.
                throw IoUtils.<RuntimeException>rethrow(t);
            }
            cause.addSuppressed(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }

    public static int coerceAtMost(int value, int max) {
        return value > max ? max : value;
    }

    public static float coerceIn(float value, float min, float max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        // E.g. coerceIn(1.5f, 0f, 1f) gives 1f; a NaN value fails both comparisons and comes back
        // unchanged.
        return value < min ? min : (value > max ? max : value);
    }

    public static float maxOf(float a, float b) {
        return Math.max(a, b);
    }

    // value into 0..max.
    public static int clamp(int value, int max) {
        // E.g. clamp(-3, 10) gives 0 and clamp(12, 10) gives 10.
        return value < 0 ? 0 : (value > max ? max : value);
    }
}
