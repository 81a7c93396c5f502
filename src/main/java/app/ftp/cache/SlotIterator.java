/*
 * Walks the SlotList of a ButtonColors owner in index order, and can delete the entry it last
 * returned, which detaches that entry from its owner and blanks its slot.
 */
package app.ftp.cache;

import app.paths.PathSegmentSource;
import app.util.SlotList;
import app.util.SlotSentinel;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SlotIterator implements Iterator, PathSegmentSource {
    public final ButtonColors owner;
    public int index;
    public boolean canRemove;

    public SlotIterator(ButtonColors owner) {
        this.owner = owner;
        // Starting at -1 makes the first next() read slot 0; hasNext compares index plus one with
        // the list size.
        this.index = -1;
    }

    @Override
    public boolean hasNext() {
        return (this.index + 1) < owner.list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        canRemove = true;
        return owner.list.get(++index);
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException("You must call next() before you can remove an element");
        }
        ((NavBackStackEntry) owner.list.get(index)).owner = null;
        SlotList list = owner.list;
        int i = index;
        /* mark the slot as deleted; the list compacts itself later */
        if (list.items[i] != SlotSentinel.EMPTY) {
            list.items[i] = SlotSentinel.EMPTY;
            list.dirty = true;
        }
        // Because canRemove is cleared, a second remove() without a new next() throws; the
        // following next() reads position i again.
        index--;
        canRemove = false;
    }
}
