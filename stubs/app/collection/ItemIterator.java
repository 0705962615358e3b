// Stand-in for a library sequence iterator; the source holds no items, so it yields none.
package app.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ItemIterator implements Iterator {
    public ItemIterator(ItemIterable sequence) {
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
