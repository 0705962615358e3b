/*
 * Concatenates two strings and writes a null first argument as "null", e.g. concat(null, "x")
 * gives "nullx".
 */
package text;

public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(String a, String b) {
        return String.valueOf(a) + b;
    }
}
