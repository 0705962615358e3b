/*
 * Presents an int array as a read-only collection of boxed Integers. The array is kept by
 * reference, so later writes to it show through size and iteration. Each iterator walks its own
 * index from 0, throws NoSuchElementException past the end and has no remove.
 */
package collections;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.NoSuchElementException;

// A read-only Collection of Integer over an int[] (not copied).
public final class IntArrayCollection extends AbstractCollection {
    public final int[] values;

    public IntArrayCollection(int[] values) {
        this.values = values;
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            int index;

            @Override
            public boolean hasNext() {
                return index < values.length;
            }

            @Override
            public Object next() {
                if (index >= values.length) {
                    throw new NoSuchElementException();
                }
                return Integer.valueOf(values[index++]);
            }
        };
    }
}
