/*
 * A shared empty list whose size is always zero; AbstractList makes add and set throw.
 */
package collectionhelpers;

import java.util.AbstractList;
import java.util.RandomAccess;

/** The empty list. */
@SuppressWarnings("rawtypes")
public final class NoItems extends AbstractList implements RandomAccess {
    /**
     * This is the only instance, since the constructor is private.
     */
    public static final NoItems INSTANCE = new NoItems();

    private NoItems() {
    }

    @Override
    public Object get(int index) {
        // Every index throws, including 0.
        throw new IndexOutOfBoundsException("Empty list has no element at " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
