/*
 * Collection whose final size method delegates to computeSize, so subclasses supply the count only
 * there.
 */
package app.collection;

import app.markers.SizedMarker;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class SizedCollection extends AbstractCollection implements Collection, SizedMarker {
    public abstract int computeSize();

    public final int size() {
        return computeSize();
    }
}
