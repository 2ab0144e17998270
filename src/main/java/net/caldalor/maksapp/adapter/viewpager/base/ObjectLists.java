/*
 * Wraps two objects into a list built by UnmodifiableListFactory; the tab adapter uses it to pass
 * an ordered pair of keys.
 */
package net.caldalor.maksapp.adapter.viewpager.base;

import java.util.List;

import net.caldalor.maksapp.adapter.recycler.UnmodifiableListFactory;

public abstract class ObjectLists {

    public static List listOf(Object item1, Object item2) {
        Object[] arrayOfObjects = new Object[] {item1, item2};

        return UnmodifiableListFactory.toUnmodifiableList(arrayOfObjects);
    }
}
