/*
 * Builds a read-only list from an array by copying its elements into a private ArrayList and
 * returning an unmodifiable view of that copy.
 */
package net.caldalor.maksapp.adapter.recycler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class UnmodifiableListFactory {
    // Null elements are rejected with a NullPointerException.
    public static List toUnmodifiableList(Object[] objects) {
        // Because of this copy, later writes to the caller's array do not show up in the returned
        // list.
        List copy = new ArrayList(objects.length);
        for (Object object : objects) {
            // A null element stops the loop partway, so no list is returned.
            Objects.requireNonNull(object);
            copy.add( object );
        }
        return Collections.unmodifiableList(copy);
    }
}
