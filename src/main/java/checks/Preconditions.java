/*
 * Static checks that throw instead of returning. The three null checks throw NullPointerException,
 * each with a more detailed message than the last. throwUninitialized and its alias always throw
 * IllegalStateException naming an unset property. areEqual compares without failing on null, so
 * two nulls are equal and a null never equals a non-null.
 */
package checks;

// Kotlin-style null checks; messages name the parameter or property.
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void throwUninitialized(String property) {
        throw new IllegalStateException("lateinit property " + property + " has not been initialized");
    }

    public static void throwUninitializedPropertyAccessException(String property) {
        throwUninitialized(property);
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
