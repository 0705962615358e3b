/*
 * Static list helpers. listOf returns the shared empty list for a zero-length array, and otherwise
 * an unmodifiable fixed-size view backed by that array. throwIndexOverflow always throws
 * ArithmeticException.
 */
package collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    public static List listOf(Object[] items) {
        return items.length == 0 ? EmptyCollections.INSTANCE : Collections.unmodifiableList(Arrays.asList(items));
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
