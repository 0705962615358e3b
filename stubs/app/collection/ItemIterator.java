// Stand-in for a library sequence iterator; the source holds no items, so it yields none.
package app.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ItemIterator implements Iterator {
    public final ItemIterable sequence;

    public ItemIterator(ItemIterable sequence) {
        this.sequence = sequence;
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
