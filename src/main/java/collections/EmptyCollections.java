/*
 * Singleton empty list: its size is always 0 and every get throws IndexOutOfBoundsException naming
 * the index. AbstractList supplies the other methods, and its default add rejects new elements.
 */
package collections;

import java.util.AbstractList;
import java.util.RandomAccess;

// The shared empty, immutable list.
public final class EmptyCollections extends AbstractList implements RandomAccess {
    public static final EmptyCollections INSTANCE = new EmptyCollections();

    private EmptyCollections() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
