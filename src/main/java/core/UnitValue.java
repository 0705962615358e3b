/*
 * A singleton value whose private constructor makes INSTANCE the only instance, so callers can
 * compare it by identity.
 */
package core;

// The one "no result" value that callbacks return.
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
