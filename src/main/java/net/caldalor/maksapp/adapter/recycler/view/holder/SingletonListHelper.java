/*
 * Wraps one object in a single-element list built by UnmodifiableListFactory.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

import java.util.List;

import net.caldalor.maksapp.adapter.recycler.UnmodifiableListFactory;

public abstract class SingletonListHelper {

    public static List wrapInList(Object obj) {
        return UnmodifiableListFactory.toUnmodifiableList(new Object[]{obj});
    }
}
