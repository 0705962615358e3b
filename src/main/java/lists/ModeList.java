/*
 * Backs a fixed, read-only List with a cloned array; AbstractList makes add, set and remove throw
 * UnsupportedOperationException.
 */
package lists;

import java.util.AbstractList;

/** A read-only list over an enum's values, in declaration order. */
public final class ModeList<E> extends AbstractList<E> {
    private final E[] values;

    public ModeList(E[] values) {
        // Cloning means later writes to the caller's array do not change this list.
        this.values = values.clone();
    }

    @Override
    public E get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}
