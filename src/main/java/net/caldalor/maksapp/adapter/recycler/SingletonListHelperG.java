/*
 * Wraps a single object in a one-element unmodifiable list; a null argument raises
 * NullPointerException.
 */
package net.caldalor.maksapp.adapter.recycler;

import java.util.List;

public abstract class SingletonListHelperG {
    public static List asSingletonList(Object theObject) {
        return UnmodifiableListFactory.toUnmodifiableList(new Object[]{ theObject });
    }

}
