/*
 * Set counterpart of SizedCollection: size is final and returns computeSize.
 */
package app.collection;

import app.markers.SizedMarker;

import java.util.AbstractSet;
import java.util.Set;

public abstract class SizedSet extends AbstractSet implements Set, SizedMarker {
    public abstract int computeSize();

    public final int size() {
        return computeSize();
    }
}
