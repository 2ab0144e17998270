/*
 * Stand-in for Firebase Realtime Database (the real client needs Google Play services and Firebase's servers): one
 * in-memory tree per database URL, kept for the life of the process. The tree holds maps of strings, numbers and
 * booleans; a Java object is stored as the map of its public fields and read back into one (see DataSnapshot).
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> DATABASES = new HashMap<>();

    final Map<String, Object> root = new HashMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return getInstance("default");
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        return DATABASES.computeIfAbsent(url, key -> new FirebaseDatabase());
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** A copy of the node at path, or null where nothing is stored. */
    synchronized Object read(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
        }
        return toTree(node);
    }

    /** Stores value (converted to tree form) at path; null removes the node. */
    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        Map<String, Object> parent = root;
        String last = null;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (last != null) {
                Object child = parent.get(last);
                if (!(child instanceof Map)) {
                    child = new HashMap<String, Object>();
                    parent.put(last, child);
                }
                parent = (Map<String, Object>) child;
            }
            last = key;
        }
        Object node = toTree(value);
        if (last == null) {
            root.clear();
            if (node instanceof Map) {
                root.putAll((Map<String, Object>) node);
            }
        } else if (node == null) {
            parent.remove(last);
        } else {
            parent.put(last, node);
        }
    }

    /** Strings, numbers and booleans as they are; maps and objects (their public fields) as new maps without nulls. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> node = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(entry.getValue());
                if (child != null) {
                    node.put(String.valueOf(entry.getKey()), child);
                }
            }
        } else {
            for (Field field : value.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    Object child = toTree(field.get(value));
                    if (child != null) {
                        node.put(field.getName(), child);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return node.isEmpty() ? null : node;
    }
}
