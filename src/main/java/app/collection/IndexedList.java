package app.collection;

import app.markers.ListMarker;

import java.util.AbstractList;
import java.util.List;

public abstract class IndexedList extends AbstractList implements List, ListMarker {

    public abstract Object getElement(int position);
    public abstract int computeSize();

    @Override
    public final Object remove(int i) {
        return getElement(i);
    }

    /**
     * Size is recomputed by computeSize on every call and never cached here.
     */
    public final int size() {
        return computeSize();
    }
}
