package app.collection;

import app.markers.ListMarker;

import java.util.AbstractList;
import java.util.List;

public abstract class IndexedList extends AbstractList implements List, ListMarker {

    public abstract Object getElement(int position);
    public abstract int computeSize();

    /**
     * Elements are only read through getElement, so none can be removed.
     */
    @Override
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    /**
     * Size is recomputed by computeSize on every call and never cached here.
     */
    public final int size() {
        return computeSize();
    }
}
