package model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import data.DataMap;

/**
 * Turns JSON text into the JSON model (DataMap, ItemList, String, Number, Boolean, null) and back, and wraps plain
 * maps and collections into that model.
 */
public final class ItemWrapper {

    private ItemWrapper() {
    }

    /** Parses JSON text; null or text that is no JSON gives null. */
    public static Object parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return fromOrgJson(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            return null;
        }
    }

    /** A Map becomes a DataMap and a Collection or array an ItemList, deeply; other values stay as they are. */
    public static Object wrap(Object value) {
        if (value instanceof Map) {
            DataMap<String, Object> map = new DataMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), wrap(e.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            ItemList list = new ItemList();
            for (Object item : (Collection<?>) value) {
                list.add(wrap(item));
            }
            return list;
        }
        if (value instanceof Object[]) {
            ItemList list = new ItemList();
            for (Object item : (Object[]) value) {
                list.add(wrap(item));
            }
            return list;
        }
        return value;
    }

    public static String toJsonString(Object value) {
        Object json = toOrgJson(value);
        return json == null ? "null" : json instanceof String ? JSONObject.quote((String) json) : json.toString();
    }

    private static Object fromOrgJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            DataMap<String, Object> map = new DataMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromOrgJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ItemList list = new ItemList();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromOrgJson(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static Object toOrgJson(Object value) {
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                try {
                    object.put(String.valueOf(e.getKey()), nullToJson(toOrgJson(e.getValue())));
                } catch (JSONException ignored) {
                    // a NaN or infinite number has no JSON form; the entry is left out
                }
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(nullToJson(toOrgJson(item)));
            }
            return array;
        }
        return value;
    }

    private static Object nullToJson(Object value) {
        return value == null ? JSONObject.NULL : value;
    }
}
