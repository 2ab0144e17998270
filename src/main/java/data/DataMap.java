package data;

import java.util.LinkedHashMap;
import java.util.Map;

import model.ItemWrapper;

/**
 * A JSON object: an insertion-ordered map whose values are Strings, Numbers, Booleans, DataMaps and ItemLists.
 */
public class DataMap<K, V> extends LinkedHashMap<K, V> {

    public DataMap() {
        super();
    }

    public DataMap(Map<? extends K, ? extends V> source) {
        super(source);
    }

    /** A DataMap holding the map's entries, nested maps and lists wrapped too. */
    public static DataMap<String, Object> fromMap(Map<String, ?> map) {
        return (DataMap<String, Object>) ItemWrapper.wrap(map);
    }

    public static DataMap<String, String> of(Map<String, String> map) {
        return map == null ? new DataMap<>() : new DataMap<>(map);
    }

    /** Puts every entry of the given map (other values are ignored). */
    public void copyFrom(Object source) {
        if (source instanceof Map) {
            putAll((Map<? extends K, ? extends V>) source);
        }
    }

    public String toJsonString() {
        return ItemWrapper.toJsonString(this);
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
