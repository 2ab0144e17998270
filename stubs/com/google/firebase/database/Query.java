/*
 * Stand-in for Firebase Realtime Database's query (see FirebaseDatabase): the node at a path, narrowed by equalTo to
 * the children whose key (orderByKey) or whose child field (orderByChild) equals the value.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private final String orderByChild;
    private final String equalTo;

    Query(FirebaseDatabase database, String path, String orderByChild, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    public Query orderByKey() {
        return new Query(database, path, null, equalTo);
    }

    public Query orderByChild(String field) {
        return new Query(database, path, field, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, value);
    }

    /** Reads now and tells the listener on the main thread, as Firebase does. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(select(database.read(path)));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private Object select(Object node) {
        if (equalTo == null || !(node instanceof Map)) {
            return node;
        }
        Map<String, Object> matches = new HashMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
            Object value = child.getValue();
            Object compared = orderByChild == null ? child.getKey() : value instanceof Map ? ((Map<?, ?>) value).get(orderByChild) : null;
            if (equalTo.equals(compared)) {
                matches.put((String) child.getKey(), value);
            }
        }
        return matches.isEmpty() ? null : matches;
    }
}
