package model;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A JSON array: a list whose items are Strings, Numbers, Booleans, DataMaps and ItemLists.
 */
public class ItemList extends ArrayList {

    public ItemList() {
        super();
    }

    /** Adds every item of the collection; a null collection adds nothing. */
    public boolean appendAll(Collection items) {
        return items != null && addAll(items);
    }

    public String toJsonString() {
        return ItemWrapper.toJsonString(this);
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
