package K1;

// Short names for checks.Preconditions: e = checkNotNullParameter, b = checkNotNull,
// d = checkNotNullExpressionValue, g = throwUninitialized.
public final class d_2 {
    private d_2() {
    }

    public static void e(Object value, String name) { checks.Preconditions.checkNotNullParameter(value, name); }

    public static void b(Object value) { checks.Preconditions.checkNotNull(value); }

    public static void d(Object value, String expression) { checks.Preconditions.checkNotNullExpressionValue(value, expression); }

    public static void g(String property) { checks.Preconditions.throwUninitialized(property); }
}
