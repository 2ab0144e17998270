package json;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import data.DataMap;
import model.ItemList;
import model.ItemWrapper;

/**
 * Null-safe, typed readers over the JSON model (DataMap, ItemList, plain maps and lists). A key looks a value up in
 * the source map; a null key means the source itself.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The value under the key, cast to what the caller expects; null when absent. */
    public static <T> T getObject(String key, Object src) {
        if (key == null) {
            return (T) src;
        }
        return src instanceof Map ? (T) ((Map<?, ?>) src).get(key) : null;
    }

    /** The value as text (numbers and booleans too); null when absent. */
    public static String getString(String key, Object src) {
        Object value = getObject(key, src);
        return value == null ? null : value.toString();
    }

    public static String getStringOrDefault(String key, Object src, String defaultValue) {
        String value = getString(key, src);
        return value == null ? defaultValue : value;
    }

    /** The text of the first key that has a non-empty value. */
    public static String getFirstString(List<String> keys, Object src) {
        for (String key : keys) {
            String value = getString(key, src);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    /** Follows the keys through nested maps and returns the last one's text. */
    public static String getStringAtPath(List<String> path, Object src) {
        Object value = src;
        for (String key : path) {
            value = getObject(key, value);
        }
        return value == null ? null : value.toString();
    }

    /** The value as int; Integer.MIN_VALUE when it is absent or no number. */
    public static int getInt(String key, Object src) {
        return getInt(key, src, Integer.MIN_VALUE);
    }

    public static int getInt(String key, Object src, int defaultValue) {
        Object value = getObject(key, src);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** The value as long; Long.MIN_VALUE when it is absent or no number. */
    public static long getLong(String key, Object src) {
        Object value = getObject(key, src);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return Long.MIN_VALUE;
            }
        }
        return Long.MIN_VALUE;
    }

    /** True for true, "true", "1" and non-zero numbers; false when absent. */
    public static boolean getBoolean(String key, Object src) {
        Object value = getObject(key, src);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            return text.equalsIgnoreCase("true") || text.equals("1");
        }
        return false;
    }

    /** The value as ItemList (a plain collection is wrapped); null when absent or no list. */
    public static ItemList getList(String key, Object src) {
        Object value = getObject(key, src);
        if (value instanceof ItemList) {
            return (ItemList) value;
        }
        return value instanceof Collection || value instanceof Object[] ? (ItemList) ItemWrapper.wrap(value) : null;
    }

    /** The list's items of the given type; an empty list when absent. */
    public static <T> List<T> getList(String key, Class<T> type, Object src) {
        List<T> out = new ArrayList<>();
        ItemList list = getList(key, src);
        if (list != null) {
            for (Object item : list) {
                if (type.isInstance(item)) {
                    out.add(type.cast(item));
                }
            }
        }
        return out;
    }

    /** The value as DataMap (a plain map is wrapped); null when absent or no map. */
    public static DataMap getMap(String key, Object src) {
        Object value = getObject(key, src);
        if (value instanceof DataMap) {
            return (DataMap) value;
        }
        return value instanceof Map ? (DataMap) ItemWrapper.wrap(value) : null;
    }

    /** A sorted copy of the map under the key; empty when absent. */
    public static <V> TreeMap<String, V> getTreeMap(String key, Object src) {
        TreeMap<String, V> out = new TreeMap<>();
        Object value = getObject(key, src);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(String.valueOf(e.getKey()), (V) e.getValue());
            }
        }
        return out;
    }
}
