/*
 * Static forwarders to checks.Preconditions for parameter null checks, uninitialized-property
 * errors and equality; the private constructor blocks instances.
 */
package runtime;

// Hands on to checks.Preconditions.
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkParameter(Object value, String name) { checks.Preconditions.checkNotNullParameter(value, name); }

    public static void throwUninitialized(String property) { checks.Preconditions.throwUninitialized(property); }

    public static boolean areEqual(Object a, Object b) { return checks.Preconditions.areEqual(a, b); }
}
