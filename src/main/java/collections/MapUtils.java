/*
 * Sizing helper for hash maps: turns an expected entry count into an initial capacity, with
 * negative, small and huge counts handled apart.
 */
package collections;

public final class MapUtils {
    private MapUtils() {
    }

    // A HashMap capacity that holds n entries without rehashing (load factor 0.75).
    public static int mapCapacity(int n) {
        if (n < 0) {
            // A negative count is returned unchanged.
            return n;
        }
        if (n < 3) {
            return n + 1;
        }
        if (n < (1 << 30)) {
            // Example: n = 12 gives 12 / 0.75 + 1 = 17.
            return (int) (n / 0.75f + 1.0f);
        }
        // Counts of 2^30 or more get the largest int.
        return Integer.MAX_VALUE;
    }
}
